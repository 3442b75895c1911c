package app.troubleshoot.view;

import i.g1_2;

import mvp.BaseView;

public interface TroubleshootView extends BaseView {
    /**
     * Takes a resource id, not literal text.
     */
    void showMessage(@g1_2 int resId);

    void showProgress();

    void hideProgress();
}
