/*
 * Displays a fixed unsecure Wi-Fi screen. newInstance passes no arguments, and onCreateView only
 * inflates the layout, attaching no listeners and adding nothing beyond what CameraFragment
 * provides.
 */
package app.wifi.unsecure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.camera.ui.CameraFragment;

import com.norlenex.nubo.R;

public class UnsecureWifiFragment extends CameraFragment {
    public static UnsecureWifiFragment newInstance() {
        return new UnsecureWifiFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_unsecure_wifi, container, false);
    }
}
