package camera.view;

import i.g1_2;

import java.util.List;

import app.api.model.Camera2;

import mvp.BaseView;

/**
 * Timeline screen callbacks; messages arrive either as a resource id or as text.
 */
public interface TimelineView2 extends BaseView {

    void showMessage(@g1_2 int messageRes);

    void showMessage(String message);

    void showLoading();

    void showZones(List<Camera2> zones);

    void showToast(String message);

    void hideLoading();

    void close();
}
