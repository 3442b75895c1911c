package app.cameras.view;

import mvp.BaseView;

/**
 * View for one camera's settings: the name of its zone and its detection mask.
 */
public interface CameraListView extends BaseView {
    void showZoneName(long zoneId, String zoneName);

    void showDetectionMask(int mask);
}
