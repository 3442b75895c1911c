/*
 * A setup screen controller that wires two taps when it is created: the main button asks the
 * Player to switch to screen 20, and the bottom view opens the support page about waiting for the
 * green light. Its resume, pause and stop hooks do nothing.
 */
package app.ui.setup;

import android.content.Context;
import android.view.View;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import app.util3.AppUtils;
import app.setup.navigation.PlaybackControl;
import app.setup.navigation.Player;
import app.help.WebsiteUrlType;
import app.help.WebsiteUrls;

public class ConnectionController implements PlaybackControl {

    public Player screenChanger;
    public View rootView;
    public Context context;

    public ConnectionController(Context context, Player player, View view) {
        this.context = context;
        screenChanger = player;
        rootView = view;
        // Listeners are attached in the constructor, so the view passed in must already contain
        // both target ids.
        initListeners();
    }

    public void initListeners() {
        rootView.findViewById(R.id.controller_connection_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        screenChanger.goToScreen(20);
                    }
                });

        rootView.findViewById(R.id.controller_connection_bottom_view)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The URL is opened with the application context from M2Application, not
                        // the context stored in this controller.
                        Context context = M2Application.getContext();
                        AppUtils.openUrl2(context, WebsiteUrls.getWebsiteUrl(context, WebsiteUrlType.WAIT_FOR_GREEN_LIGHT_SUPPORT));
                    }
                });
    }


    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop2() {
    }
}
