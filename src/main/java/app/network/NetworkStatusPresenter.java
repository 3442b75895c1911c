/*
 * Watches the device network state while a dashboard view is attached and turns each state code
 * into a view callback. attachView opens the subscription and detachView disposes it, so the two
 * must be called in pairs. Each notify method checks isViewAttached first, so an event that
 * arrives after detach is dropped.
 */
package app.network;

import com.norlenex.nubo.receivers.NetworkChangeReceiver;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import dashboard.ZonesDashboardView;
import mvp.WeakViewPresenter;

public class NetworkStatusPresenter extends WeakViewPresenter<ZonesDashboardView> {

    public static final int DEBOUNCE_MS = 500;
    public Disposable subscription;

    @Override
    public void detachView() {
        super.detachView();
        if (this.subscription != null) {
            this.subscription.dispose();
        }

    }

    @Override
    public void attachView(ZonesDashboardView view) {
        super.attachView(view);
        // Repeated identical states are filtered out first. The debounce then sends only the last
        // state of a burst: for example, lost then restored within 500 ms delivers only restored.
        this.subscription = NetworkChangeReceiver.observeNetworkState().distinctUntilChanged().debounce(500L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe(this::onNetworkStateChanged);
    }

    public final void onNetworkStateChanged(int state) {
        // Code 1 means restored, 2 means lost and 3 means unknown, which is shown as a server
        // error. Any other code is ignored.
        switch (state) {
            case 1:
                this.notifyConnectionRestored();
                break;
            case 2:
                this.notifyConnectionLost();
                break;
            case 3:
                this.notifyConnectionUnknown();
        }
    }

    public final void notifyConnectionLost() {
        if (this.isViewAttached()) {
            this.getView().onNoInternetConnection();
        }
    }

    public final void notifyConnectionUnknown() {
        if (this.isViewAttached()) {
            this.getView().onServerError();
        }
    }

    public final void notifyConnectionRestored() {
        if (this.isViewAttached()) {
            this.getView().onConnectionRestored();
        }
    }
}
