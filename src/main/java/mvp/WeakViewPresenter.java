/*
 * Presenter base that holds its view through a weak reference, so a view that is still attached
 * can be garbage collected.
 */
package mvp;

import java.lang.ref.WeakReference;

public class WeakViewPresenter<V extends BaseView> implements MvpPresenter<V> {

    public WeakReference<V> view;

    @Override
    public void attachView(V mvpView) {
        view = new WeakReference<>(mvpView);
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view == null ? null : view.get();
    }

    public boolean isViewAttached() {
        // False after detachView or once the view has been collected.
        return view != null && view.get() != null;
    }
}
