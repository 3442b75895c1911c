package app.setup.navigation;

import app.api.model.Subscription;

/**
 * Accepts a Subscription through setSubscription.
 */
public interface Listenable {

    void setSubscription(Subscription subscription);

}
