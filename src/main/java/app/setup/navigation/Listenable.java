package app.setup.navigation;

import app.api.model.Subscription;

/**
 * Accepts a Subscription through setListener2.
 */
public interface Listenable {

    void setListener2(Subscription subscription);

}
