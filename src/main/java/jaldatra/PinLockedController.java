package jaldatra;

import android.view.View;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

import app.camera.state.DeviceInfo;
import app.setup.navigation.PlaybackControl;
import app.setup.navigation.Player;

import navigation.ScreenNavigator;

/**
 * A class which holds the logic when displaying the view which tells that the SIM card in the
 * camera is locked by a PIN. The setup cannot go on from here, so the button leaves for the
 * dashboard.
 */
public class PinLockedController implements PlaybackControl {
    public static final String TAG = "PinLockedController";

    public DeviceInfo cameraPropertiesHolder;
    public View rootView;
    public LoadingButtonView continueButton;
    public Player screenChanger;

    /**
     * Creates the controller of the "SIM PIN locked" step.
     *
     * @param rootView    the root view which holds the views of this step.
     * @param screenChanger the screen changer of the setup process.
     * @param cameraPropertiesHolder the camera being set up.
     */
    public PinLockedController(View rootView, Player screenChanger, DeviceInfo cameraPropertiesHolder) {
        this.rootView = rootView;
        this.screenChanger = screenChanger;
        this.cameraPropertiesHolder = cameraPropertiesHolder;

        bindViews();
    }

    /**
     * Binds the views on the layout.
     */
    private void bindViews() {
        continueButton = rootView.findViewById(R.id.sim_locked_button);
        continueButton.setOnClickListener(this::onContinueClicked);
    }

    /**
     * The callback which is called when the user taps the button after reading that the SIM is
     * locked.
     *
     * @param view the view which was tapped
     */
    private void onContinueClicked(View view) {
        continueButton.startLoading();
        ScreenNavigator.INSTANCE.goToDefaultDashboard();
    }

    @Override
    public void stop2() {
        continueButton.stopLoading(false);
    }

    @Override
    public void pause() {
        continueButton.stopLoading(false);
    }

    @Override
    public void resume() {
    }
}
