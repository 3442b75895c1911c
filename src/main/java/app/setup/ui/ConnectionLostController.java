/*
 * Makes itself the click listener for the continue button on the connection-lost troubleshooting
 * screen, and moves the Player to screen 10 when that button is tapped.
 */
package app.setup.ui;

import android.content.Context;
import android.view.View;

import com.norlenex.nubo.R;

import app.setup.navigation.Player;

public class ConnectionLostController implements View.OnClickListener{
    public Context context;
    public Player screenChanger;
    public View rootView;

    public ConnectionLostController(Context context, View rootView, Player screenChanger) {
        this.context = context;
        this.screenChanger = screenChanger;
        this.rootView = rootView;
        bindContinueButton();
    }

    public void reset() {

    }


    public void bindContinueButton(){
        rootView.findViewById(R.id.troubleshoot_connection_lost_continue).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks from views with any other id are ignored, because only the continue button's id
        // is checked.
        if(id == R.id.troubleshoot_connection_lost_continue){
            screenChanger.goToScreen(10);
        }
    }
}
