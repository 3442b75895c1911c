package app.jaldatra.view;

import mvp.BaseView;

/**
 * An Interface that represents the view
 */
public interface JaldaTraView extends BaseView {

    void showLoading();

    void hideLoading();

    /**
     * Enables or disables this view's buttons together in one call.
     */
    void setButtonsEnabled(boolean enabled);
}
