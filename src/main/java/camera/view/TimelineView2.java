package camera.view;

import androidx.annotation.StringRes;

import java.util.List;

import app.api.model.Camera2;

import mvp.BaseView;

/**
 * Zone settings screen callbacks: the zone's name and its errors, its cameras and the network
 * state.
 */
public interface TimelineView2 extends BaseView {

    void showZoneNameError(@StringRes int messageRes);

    void restoreZoneName(String zoneName);

    void showOnline();

    void showCameras(List<Camera2> cameras);

    void showZoneName(String zoneName);

    void showOffline();

    void showServerDown();
}
