/*
 * The single action the changelog presenter needs from its screen: closing it.
 */
package app.firmware.changelog;

public interface FirmwareChangelogView {
    void finish();
}
