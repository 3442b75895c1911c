/*
 * Connects a setup screen's try-again button to the player. Construction sets the player's
 * previous screen to 30 before binding the button, and each click moves the player to screen 36.
 * stop2 drops the view and player references, while pause and resume do nothing. No state is kept
 * apart from these two references.
 */
package app.ui.setup;

import android.view.View;

import com.norlenex.nubo.R;

import app.setup.navigation.Player;
import app.setup.navigation.PlaybackControl;

public class TryAgainController implements PlaybackControl {
    private View rootView;

    private Player screenChanger;

    public TryAgainController(View rootView, Player screenChanger) {
        this.rootView = rootView;
        this.screenChanger = screenChanger;

        screenChanger.setPreviousScreen(30);

        bindTryAgainButton();
    }

    private void bindTryAgainButton() {
        rootView.findViewById(R.id.try_again_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToTryAgainScreen();
            }
        });
    }

    @Override
    public void stop2() {
        rootView = null;
        screenChanger = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    private void goToTryAgainScreen() {
        screenChanger.goToScreen(36);
    }
}
