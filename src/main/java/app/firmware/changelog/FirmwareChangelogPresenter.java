/*
 * Lifecycle and install actions that drive the firmware changelog screen.
 */
package app.firmware.changelog;

public interface FirmwareChangelogPresenter {
    void onStart();

    void onStop();

    void installFirmware();
}
