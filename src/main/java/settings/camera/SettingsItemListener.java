/*
 * Click callbacks for the settings camera list; the add row uses onAddCameraClicked.
 */
package settings.camera;

import app.player.StateListener2;

public interface SettingsItemListener extends StateListener2 {
    void onAddCameraClicked();
}
