package app.push;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google's host: the Play services app, which a Robolectric device lacks, answers as installed
 * (ConnectionResult.SUCCESS), as it does on a phone with Play services.
 */
@Implements(GoogleApiAvailability.class)
public class PlayServicesHost {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
