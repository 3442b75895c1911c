/*
 * Maps a product id to a subscription type by comparing it, in a fixed order, with the five
 * product ids the current environment supplies. A null id or one matching none of them gives
 * Unknown.
 */
package subscriptions;

import app.api.model.Subscription.SubscriptionType;
import app.config2.EnvironmentHolder;
import app.config2.ProductIds;

/**
 * Tells the subscription type from a product id, by the product ids of the server the app uses.
 */
public final class SubscriptionTypes {

    private SubscriptionTypes() {
    }

    public static SubscriptionType fromProductId(String productId) {
        // A null id returns before the environment is read. Calling equals on the given id means a
        // null id from the environment simply never matches.
        if (productId == null) {
            return SubscriptionType.Unknown;
        }
        ProductIds products = EnvironmentHolder.getEnvironment();
        if (productId.equals(products.getStreamForFreeProductId())) {
            return SubscriptionType.StreamForFree;
        }
        if (productId.equals(products.getBasicProductId())) {
            return SubscriptionType.Basic;
        }
        if (productId.equals(products.getPremiumProductId())) {
            return SubscriptionType.Premium;
        }
        if (productId.equals(products.getProfessionalProductId())) {
            return SubscriptionType.Professional;
        }
        if (productId.equals(products.getProfessionalPlusProductId())) {
            return SubscriptionType.ProfessionalPlus;
        }
        // If two products shared one id, the earlier check would win.
        return SubscriptionType.Unknown;
    }
}
