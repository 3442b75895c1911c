/*
 * Wraps a list of subscriptions under the key "subscriptions" for JSON. The constructor and setter
 * store the given list reference as it is.
 */
package app.api.model;

import java.util.List;

public class SubscriptionListWrapper
{
    public List<Subscription> subscriptions;

    public SubscriptionListWrapper(final List<Subscription> subscriptions)
    {
        this.subscriptions = subscriptions;
    }

    public List<Subscription> getSubscriptions()
    {
        return subscriptions;
    }

    public void setSubscriptions(final List<Subscription> subscriptions)
    {
        this.subscriptions = subscriptions;
    }

    @Override
    public String toString()
    {
        // The label differs from the field name, and the list prints through its own toString.
        return "SubscriptionListWrapper{" +
                "_subscriptionList=" + subscriptions +
                '}';
    }
}
