/*
 * Shows the locked-mobile screen, whose continue button acts like the back button of the hosting
 * activity.
 */
package melvito;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.camera.ui.CameraFragment;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;

public class MobileLockedFragment extends CameraFragment {


    private void onContinueClicked( View v ) {
        // Leaving goes through the activity's own back handling rather than a direct fragment
        // transaction.
        getActivity().onBackPressed();
    }

    public static MobileLockedFragment newInstance() {
        return new MobileLockedFragment();
    }

    @Override
    public View onCreateView( @NonNull LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState ) {
        // The view is inflated without attaching, since the fragment manager adds the returned
        // view to the container.
        final View view = inflater.inflate( R.layout.fragment_mobile_locked, container, false );
        view.findViewById( R.id.continue_button ).setOnClickListener( this::onContinueClicked );
        return view;
    }
}
