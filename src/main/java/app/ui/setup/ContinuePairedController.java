/*
 * Binds the continue button of a setup screen. On a click it asks the hosting SetupActivity where
 * the flow came from, and uses that to pick the next step through the Player. The pause, resume
 * and stop2 hooks do nothing, so the controller keeps its context, view and Player for as long as
 * it exists.
 */
package app.ui.setup;

import android.content.Context;
import android.view.View;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.setup.SetupActivity;

import app.setup.navigation.PlaybackControl;
import app.setup.navigation.Player;

public class ContinuePairedController implements PlaybackControl, View.OnClickListener {

    public Context context;
    public Player screenChanger;
    public View rootView;

    public ContinuePairedController(Context context, View view, Player screenChanger) {
        this.context = context;
        this.screenChanger = screenChanger;
        rootView = view;

        bindViews();
        bindContinueButton();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop2() {

    }

    public void bindViews() {

    }

    public void bindContinueButton() {
        // The layout must contain continue_btn_nubo_paired, because a null result here would make
        // setOnClickListener throw during construction.
        View view = rootView.findViewById(R.id.continue_btn_nubo_paired);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continue_btn_nubo_paired:
                // The cast requires the Context given to the constructor to be a SetupActivity;
                // any other Context throws ClassCastException when the button is clicked.
                SetupActivity setupActivity = (SetupActivity) context;
                int id = setupActivity.getComingFrom();
                // A value of 2 jumps with goToScreen(30). Every other value moves to the next
                // screen instead.
                if (id == 2) {
                    screenChanger.goToScreen(30);
                } else {
                    screenChanger.nextScreen();
                }
                break;
        }
    }
}
