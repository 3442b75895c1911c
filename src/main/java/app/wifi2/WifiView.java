/*
 * Lists the screen operations a presenter drives during Wi-Fi setup: listing and selecting
 * networks, reporting a connection, showing credentials, and switching among searching, scanning,
 * empty, error and message states.
 */
package app.wifi2;

import com.norlenex.nubo.data.model.WifiStatus;

import java.util.List;

import mvp.BaseView;

public interface WifiView extends BaseView {

    void setWifiEnabled(boolean enabled);

    void showCredentials(String deviceId, String encryptionKey);

    void showWifiList(List<WifiStatus> networkList, boolean includeHiddenNetwork);

    void onWifiSelected(WifiStatus status);

    void onWifiConnected(WifiStatus status);

    void showSearching();

    void hideProgress();

    void showEmpty();

    void showScanning();

    void showError(Throwable error);

    void showMessage(String message);
}
