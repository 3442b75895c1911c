/*
 * Contract for a presenter bound to one view type: attach a view, then later detach it.
 */
package mvp;

public interface MvpPresenter<V extends BaseView> {

    void attachView(V v);

    void detachView();
}
