/*
 * Base for bottom-screen Wi-Fi dialogs. It applies the BottomScreenDialog style and keeps a
 * connected flag that starts false and changes only through setConnected. Subclasses must expose
 * the network status.
 */
package wifi;

import android.app.Dialog;
import android.content.Context;

import com.norlenex.nubo.R;
import com.norlenex.nubo.data.model.WifiStatus;

public abstract class BaseWifiDialog extends Dialog {

    public boolean connected;

    public BaseWifiDialog(Context context) {
        super(context, R.style.BottomScreenDialog);
        connected = false;
    }

    public abstract WifiStatus getStatus();

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

}
