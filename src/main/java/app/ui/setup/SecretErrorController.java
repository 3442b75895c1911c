/*
 * The error button is wired in the constructor, and a click acts only when the Player reports step
 * index 22. stop2 clears the Player, context and view references, so the controller must not
 * receive clicks after that.
 */
package app.ui.setup;

import android.content.Context;
import android.view.View;

import com.norlenex.nubo.R;

import app.setup.navigation.PlaybackControl;
import app.setup.navigation.Player;

/**
 * Error screen whose button goes back to the previous screen.
 */
public class SecretErrorController implements PlaybackControl {

    public Context context;
    public Player screenChanger;
    public View rootView;
    public static final String SEARCH_TITLE = "LOOKING FOR NUBO";

    public SecretErrorController(Context context, View view, Player screenChanger) {
        this.context = context;
        this.screenChanger = screenChanger;
        rootView = view;
        bindErrorButton();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop2() {

        screenChanger = null;
        context = null;
        rootView = null;
    }

    public final void onRetryClicked(final View v) {
        boolean isRetryScreen = isRetryScreen();
        // A click on any step other than 22 is ignored, so the button acts only while this error
        // step is current.
        if (!isRetryScreen) {
            return;
        }
        screenChanger.previousScreen();
    }

    public void bindErrorButton() {
        View errorButton = rootView.findViewById(R.id.controller_secret_error_button);
        errorButton.setOnClickListener(this::onRetryClicked);
    }

    public final boolean isRetryScreen() {
        return screenChanger.getStepIndex() == 22;
    }
}
