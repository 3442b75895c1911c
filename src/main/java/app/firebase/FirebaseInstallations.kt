/*
 * Adds Firebase extensions that return the installations instance, either for the default app or
 * for a given FirebaseApp.
 */
package app.firebase

import com.google.firebase.FirebaseApp
import com.google.firebase.Firebase
import com.google.firebase.installations.FirebaseInstallations

val Firebase.installations: FirebaseInstallations
    get() = FirebaseInstallations.getInstance()

fun Firebase.installationsFor(app: FirebaseApp): FirebaseInstallations =
    FirebaseInstallations.getInstance(app)
