package dashboard;

import mvp.BaseView;

/**
 * The zones dashboard as the network status presenter sees it.
 */
public interface ZonesDashboardView extends BaseView {

    void onNoInternetConnection();

    void onConnectionRestored();

    void onServerError();
}
