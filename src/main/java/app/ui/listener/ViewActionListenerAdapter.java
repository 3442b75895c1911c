/*
 * Empty onShow and onHide, so subclasses need only implement onClick.
 */
package app.ui.listener;

public abstract class ViewActionListenerAdapter implements ViewActionListener {
    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }
}
