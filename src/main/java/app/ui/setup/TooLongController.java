/*
 * Wires a link and a button, each of which acts only when the Player's current step index is 24
 * and otherwise ignores the click. The link opens the CONNECTION_TOO_LONG website URL through the
 * application context, and the button steps back. pause, resume and stop2 do nothing, so the
 * Player reference stays set.
 */
package app.ui.setup;

import android.content.Context;
import android.view.View;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import app.setup.navigation.PlaybackControl;
import app.setup.navigation.Player;
import app.help.WebsiteUrlType;
import app.help.WebsiteUrls;
import app.util3.AppUtils;

public class TooLongController implements PlaybackControl {

    public Context context;
    public Player screenChanger;
    public View rootView;

    public TooLongController(Context context, View view, Player screenChanger) {
        this.context = context;
        this.screenChanger = screenChanger;
        rootView = view;
        bindLinks();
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

    public final boolean isScreen24() {
        // Both click handlers call this, so the link and the button apply the same step check.
        return screenChanger.getStepIndex() == 24;
    }

    public void bindLinks() {

        View link = rootView.findViewById(R.id.controller_too_long_link);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isTooLongScreen = isScreen24();
                if (!isTooLongScreen) {
                    return;
                }
                Context appContext = M2Application.getContext();
                // The application context from M2Application is used both to look up the URL and
                // to open it, rather than the screen's context.
                AppUtils.openUrl2(appContext, WebsiteUrls.getWebsiteUrl(appContext, WebsiteUrlType.CONNECTION_TOO_LONG));
            }
        });

        View button = rootView.findViewById(R.id.controller_too_long_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isTooLongScreen = isScreen24();
                if (!isTooLongScreen) {
                    return;
                }
                // Retrying goes back to the previous screen rather than moving to a fixed screen.
                screenChanger.previousScreen();
            }
        });
    }
}
