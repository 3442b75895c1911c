package app.cameras.view;

import mvp.BaseView;

/**
 * View for one zone's camera list, with a zone-name label and error messages.
 */
public interface CameraListView extends BaseView {
    void showZoneName(long zoneId, String zoneName);

    void showErrorResource(int resId);
}
