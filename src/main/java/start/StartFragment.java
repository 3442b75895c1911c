/*
 * Start screen with two choices. The default button passes 25 to the inherited listener's
 * goToScreen, while the lite button shows its loading state and runs whatever action the creator
 * supplied.
 */
package start;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.camera.ui.CameraFragment;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

import androidx.annotation.NonNull;

public class StartFragment extends CameraFragment {

    /**
     * A plain field, not in the arguments bundle, so a fragment recreated by the system starts
     * without it; while it is null, the lite button only shows loading.
     */
    public Runnable continueAction;

    private void onDefaultPathClicked(View v) {
        listener.goToScreen(25);
    }

    private void onLitePathClicked(LoadingButtonView v, View view) {
        v.startLoading();
        if (continueAction != null) continueAction.run();
    }

    public static StartFragment newInstance() {
        return new StartFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start, container, false);

        view.findViewById(R.id.btn_default_path)
                .setOnClickListener(v -> this.onDefaultPathClicked(v));

        LoadingButtonView liteButton = view.findViewById(R.id.btn_lite_path);
        liteButton.setOnClickListener(v -> this.onLitePathClicked(liteButton, v));
        return view;
    }

    public StartFragment setContinueAction(Runnable action) {
        this.continueAction = action;
        return this;
    }
}
