package jaldatra;

import android.view.View;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

import app.setup.navigation.PlaybackControl;
import app.setup.navigation.Player;

import navigation.ScreenNavigator;

/**
 * A class which holds the logic when displaying the notes about the camera's SIM card that follow
 * a successful carrier setup. Done ends the setup on the dashboard.
 */
public class SuccessAltController implements PlaybackControl {
    public static final String TAG = "SuccessAltController";

    public View rootView;
    public LoadingButtonView doneButton;
    public Player screenChanger;

    /**
     * Creates the controller of the SIM card notes step.
     *
     * @param rootView    the root view which holds the views of this step.
     * @param screenChanger the screen changer of the setup process.
     */
    public SuccessAltController(View rootView, Player screenChanger) {
        this.rootView = rootView;
        this.screenChanger = screenChanger;

        bindViews();
    }

    /**
     * Binds the views on the layout.
     */
    private void bindViews() {
        doneButton = rootView.findViewById(R.id.carrier_success_notes_button);
        doneButton.setOnClickListener(this::onDoneClicked);
    }

    /**
     * The callback which is called when the user taps "Done".
     *
     * @param view the view which was tapped
     */
    private void onDoneClicked(View view) {
        doneButton.startLoading();
        ScreenNavigator.INSTANCE.goToDefaultDashboard();
    }

    @Override
    public void stop2() {
        doneButton.stopLoading(false);
    }

    @Override
    public void pause() {
        doneButton.stopLoading(false);
    }

    @Override
    public void resume() {
    }
}
