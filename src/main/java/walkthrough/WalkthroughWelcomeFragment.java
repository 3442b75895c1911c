/*
 * Inflates the static welcome layout for the walkthrough; it has no arguments or state, so
 * newInstance only constructs it.
 */
package walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;

/**
 * Welcome fragment shown in the walkthrough.
 */
public class WalkthroughWelcomeFragment extends Fragment {

    public static WalkthroughWelcomeFragment newInstance() {
        return new WalkthroughWelcomeFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_walkthrough_welcome, container, false);
    }
}
