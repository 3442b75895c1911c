package mvp;

/**
 * Marker for the views that presenters attach to.
 */
public interface BaseView {
}
