package camera.view;

import androidx.annotation.StringRes;

import java.util.List;

import app.api.model.Camera2;

import mvp.BaseView;

/**
 * Zone settings screen callbacks; the title arrives either as a resource id or as text.
 */
public interface TimelineView2 extends BaseView {

    void setTitleRes(@StringRes int titleRes);

    void setTitle(String title);

    void showLoading();

    void showZones(List<Camera2> zones);

    void showToast(String message);

    void hideLoading();

    void close();
}
