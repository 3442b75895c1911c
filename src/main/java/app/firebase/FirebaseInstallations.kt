package app.firebase

import com.google.firebase.FirebaseApp
import app.firebase.FirebaseInstallations
import hi.b_2

/**
 * getInstance is called on every read; the property caches nothing.
 */
val b_2.installations: FirebaseInstallations
    get() = FirebaseInstallations.getInstance()

fun b_2.installationsFor(app: FirebaseApp): FirebaseInstallations =
    FirebaseInstallations.getInstance(app)
