package jaldatra;

import android.view.View;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

import app.setup.navigation.PlaybackControl;
import app.setup.navigation.Player;

/**
 * A class which holds the logic when displaying the view which tells that the camera came online
 * with the chosen carrier settings. Continue goes on to the next step, the SIM card notes.
 */
public class SuccessController implements PlaybackControl {
    public static final String TAG = "SuccessController";

    public View rootView;
    public LoadingButtonView continueButton;
    public Player screenChanger;

    /**
     * Creates the controller of the carrier success step.
     *
     * @param rootView    the root view which holds the views of this step.
     * @param screenChanger the screen changer which is used to move to the next step of the setup process.
     */
    public SuccessController(View rootView, Player screenChanger) {
        this.rootView = rootView;
        this.screenChanger = screenChanger;

        bindViews();
    }

    /**
     * Binds the views on the layout.
     */
    private void bindViews() {
        continueButton = rootView.findViewById(R.id.carrier_success_button);
        continueButton.setOnClickListener(this::onContinueClicked);
    }

    /**
     * The callback which is called when the user taps "Continue".
     *
     * @param view the view which was tapped
     */
    private void onContinueClicked(View view) {
        // nextScreen moves one screen forward, to the notes step right after this one.
        screenChanger.nextScreen();
    }

    @Override
    public void stop2() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
