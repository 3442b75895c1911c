/*
 * Binds one view on the troubleshooting screen so that a tap opens a help web page through
 * AppUtils.openUrl2.
 */
package app.setup.ui;

import android.content.Context;
import android.view.View;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import app.util3.AppUtils;

import app.help.WebsiteUrls;

public class ConsultFaqController {
    public Context context;
    public View rootView;

    public ConsultFaqController(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        bindListeners();
    }

    public void bindListeners() {
        rootView.findViewById(R.id.troubleshoot_consult_faq).setOnClickListener(view -> onFaqClick(view));

    }

    /**
     * Static and independent of the controller's fields: it ignores the clicked view and uses the
     * M2Application context, not the stored one.
     */
    public static void onFaqClick(View view){
        Context context = M2Application.getContext();
        AppUtils.openUrl2(context, WebsiteUrls.getWebsiteUrl(context, 1));
    }
}
