package app.connection.ui;

import mvp.BaseView;

/**
 * View for the connection step: loading, status text, retry, and the final outcome.
 */
public interface ConnectionView extends BaseView {
    void showRetry();

    void showMessage(String message);

    void showConnected();

    void showFailed();

    void showLoading();

    void showStatus(int statusResId);
}
