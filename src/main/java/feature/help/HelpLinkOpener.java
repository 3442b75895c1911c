/*
 * Runnable that opens the account web page outside the app: it builds the URL from the context,
 * the application's base URL and the session's current access token, then starts an ACTION_VIEW
 * intent.
 */
package feature.help;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norlenex.nubo.application.M2Application;

import app.help.WebsiteUrls;

public class HelpLinkOpener implements Runnable {

    public final Context context;

    public HelpLinkOpener(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The token is read at run time, not at construction, so each run uses the session's
        // current token.
        Uri webpage = Uri.parse(WebsiteUrls.buildAccountUrl(context, M2Application.getBaseUrl(),
                M2Application.getSessionManager().getAccessToken()));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
        // NEW_TASK lets startActivity succeed when context is not an Activity, such as an
        // application context.
        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(webIntent);
    }
}
