/*
 * A controller for the setup screen shown after a connection failure. The constructor sets the
 * previous screen to 0 and enables back on the Player, then builds the views and attaches
 * listeners. A support button opens the contact-support page. When at least one camera is cached,
 * a bottom link appears that restarts HomeActivity as a fresh task.
 */
package app.ui.setup;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.home.view.HomeActivity;

import app.util3.AppUtils;
import app.setup.navigation.PlaybackControl;
import app.setup.navigation.Player;
import app.help.WebsiteUrlType;
import app.help.WebsiteUrls;
import ui.widgets.LoadingButton;

public class ConnectionFailedController implements PlaybackControl {

    /**
     * Holder for this screen's views, filled in by initViews.
     */
    public static class Views {
        public View root;
        public LoadingButton supportButton;
        public View bottomText;
    }
    public Views views;
    public Context context;
    public Player screenChanger;

    public ConnectionFailedController(Context context, View view, Player player) {
        this.context = context;
        views = new Views();
        views.root = view;

        screenChanger = player;
        // Navigation is set up before the views are built.
        screenChanger.setPreviousScreen(0);
        screenChanger.enableBack();

        initViews();
        setClickListeners();
    }

    public void initViews() {
        ViewGroup supportContainer = views.root.findViewById(R.id.controller_setup_connection_failed_button_container);
        // LoadingButton is built around the container view found on the previous line, and the
        // button text is set right after.
        views.supportButton = new LoadingButton(supportContainer);
        views.supportButton.setText(context.getString(R.string.ContactSupport));

        views.bottomText = views.root.findViewById(R.id.controller_setup_connection_failed_bottom_text);

        // The bottom link is made visible only when the camera cache count is above zero; with no
        // cameras, it keeps the visibility set in the layout.
        if (M2Application.getCameraCache().getCameraCount() > 0) {
            views.bottomText.setVisibility(View.VISIBLE);
        }
    }

    public void setClickListeners() {
        views.supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = M2Application.getContext();
                AppUtils.openUrl2(context, WebsiteUrls.getWebsiteUrl(context, WebsiteUrlType.CONTACT_SUPPORT));
            }
        });

        views.bottomText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Uses the stored context; NEW_TASK lets it start from a context that is not an
                // activity.
                Intent intent = new Intent(
                        context,
                        HomeActivity.class
                );
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // CLEAR_TASK with NEW_TASK removes the existing task, so HomeActivity becomes its
                // only activity and the back stack is empty.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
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
