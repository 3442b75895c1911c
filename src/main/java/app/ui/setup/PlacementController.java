/*
 * Wraps the placement screen's button container in a LoadingButton labelled Continue and drives
 * that button from clicks and playback events. A click calls show(). pause and stop2 post
 * hide(true) to the main thread, and resume calls hide(true) directly after checking that the
 * button is not null.
 */
package app.ui.setup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlenex.nubo.R;

import app.setup.navigation.Listenable;
import app.setup.navigation.PlaybackControl;
import app.setup.navigation.Player;
import app.logging.LogUtil;
import executor.BackgroundExecutor;
import ui.widgets.LoadingButton;

public class PlacementController implements PlaybackControl {

    public Context context;
    public LoadingButton button;

    public View rootView;

    public static final String TAG = "PlacementController";

    public PlacementController(Context context, View view, Player screenChanger, Listenable subscriptionSetter) {
        this.context = context;
        rootView = view;
        bindButton();
    }

    @Override
    public void pause() {
        showButtonOnUiThread();
    }

    @Override
    public void resume() {

        LogUtil.logWarning(TAG, "resume: " + button);
        if (button != null) {
            button.hide(true);
        }
    }

    @Override
    public void stop2() {
        showButtonOnUiThread();
    }

    public void bindButton() {
        ViewGroup container = rootView.findViewById(R.id.controller_placement_button_layout);
        // controller_placement_button_layout must be a ViewGroup inside rootView, because the
        // LoadingButton is built around that existing container.
        button = new LoadingButton(container);
        button.setText(context.getString(R.string.Continue));
        button.setOnClickListener(this::onButtonClicked);
    }

    public final void onButtonClicked(final View view) {
        button.show();
    }


    public final void showButton() {
        button.hide(true);
    }

    public final void showButtonOnUiThread() {
        // Routing through BackgroundExecutor.runOnMainThread changes the view on the main thread,
        // as Android requires for view updates, whichever thread pause or stop2 is called on.
        BackgroundExecutor.runOnMainThread(this::showButton);
    }
}
