package app.connection.ui;

import mvp.BaseView;

/**
 * View for the daily summary: download progress, job status, a login retry, and the outcome.
 */
public interface ConnectionView extends BaseView {
    void onAuthorizationRequired();

    void onSummaryStatus(String status);

    void showNotEnoughEvents();

    void showSummaryReady();

    void showSummaryFailed();

    void updateProgress(int progress);
}
