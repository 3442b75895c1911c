/*
 * View contract for showing a message from a string resource and showing or hiding a progress
 * indicator.
 */
package app.troubleshoot.view;

import androidx.annotation.StringRes;

import mvp.BaseView;

public interface TroubleshootView extends BaseView {
    void showMessage(@StringRes int resId);

    void showProgress();

    void hideProgress();
}
