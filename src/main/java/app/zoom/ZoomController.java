/*
 * Steps a zoom selection in or out and restores it.
 */
package app.zoom;

public interface ZoomController {

    void zoomOut();

    void restoreSelection(boolean defaultValueNeeded);

    void zoomIn();
}
