/*
 * Callbacks through which the dashboard presenter delivers camera lists, upgradable cameras and
 * connectivity changes.
 */
package dashboard;

import java.util.List;

import app.api.model.Camera2;

import mvp.BaseView;

public interface DashboardView extends BaseView {

    void onUpgradableCamerasFound(List<Camera2> cameras);

    void onCameraListUpdated(List<Camera2> cameras);

    void onNetworkStateChanged(boolean isOnline);
}
