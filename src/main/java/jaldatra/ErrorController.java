package jaldatra;

import android.view.View;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

import app.setup.navigation.PlaybackControl;
import app.setup.navigation.Player;

/**
 * A class which holds the logic when displaying the view which tells that the carrier settings
 * could not be applied to the camera's SIM card (the update failed, or the camera did not come
 * online over the mobile network).
 */
public class ErrorController implements PlaybackControl {
    public static final String TAG = "ErrorController";

    /**
     * The carrier selection step (SetupActivity.SCREEN_CARRIER_CHOICE_C), where every country,
     * carrier and APN, or a manual APN, can be chosen again.
     */
    public static final int CARRIER_SELECTION_STEP = 58;

    public View rootView;
    public LoadingButtonView tryAgainButton;
    public Player screenChanger;

    /**
     * Creates the controller of the carrier error step.
     *
     * @param rootView    the root view which holds the views of this step.
     * @param screenChanger the screen changer which is used to move to the next step of the setup process.
     */
    public ErrorController(View rootView, Player screenChanger) {
        this.rootView = rootView;
        this.screenChanger = screenChanger;

        bindViews();
    }

    /**
     * Binds the views on the layout.
     */
    private void bindViews() {
        tryAgainButton = rootView.findViewById(R.id.sim_error_button);
        tryAgainButton.setOnClickListener(this::onTryAgainClicked);
    }

    /**
     * The callback which is called when the user taps "Try again": the carrier is chosen again.
     *
     * @param view the view which was tapped
     */
    private void onTryAgainClicked(View view) {
        screenChanger.goToScreen(CARRIER_SELECTION_STEP);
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
