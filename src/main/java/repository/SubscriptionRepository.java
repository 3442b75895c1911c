/*
 * Keeps the account's subscriptions in a copy-on-write list and answers questions about which of
 * them are tied to a camera. findUnassigned, findUnassignedOfType, hasUnassigned and
 * unassignCamera treat a camera id of exactly 0 as unassigned. findUnpaidSubscription,
 * countUnassigned and countDistinctTypes accept 0 or less. replaceSubscriptions swaps in a new
 * list that keeps only known types.
 */
package repository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import app.logging.LogUtil;
import app.api.model.Subscription;

/**
 * Most queries hold lock. getSubscriptionForCamera, findUnassigned, hasUnassigned and
 * getSubscriptions do not, and rely only on the CopyOnWriteArrayList snapshot.
 */
public class SubscriptionRepository {

    public static final String TAG = "SUBSCRIPTION REPOSITORY";

    public final Object lock = new Object();

    public List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    /**
     * True when some paid subscription has no camera; both tests are left to isPaidType and
     * hasNoCamera.
     */
    public boolean hasActiveSubscription() {
        synchronized (lock) {
            for (Subscription subscription : subscriptions) {
                if (subscription.isPaidType() && subscription.hasNoCamera()) return true;
            }

            return false;
        }
    }

    public void clearSubscriptions() {
        synchronized (lock) {
            subscriptions.clear();
        }
    }

    /**
     * Keeps only subscriptions without a camera, one per type; when two share a type, the later
     * one in the list wins.
     */
    public Map<Subscription.SubscriptionType, Subscription> getSubscriptionsByType() {
        Map<Subscription.SubscriptionType, Subscription> unassignedSubscriptions = new HashMap<>();

        synchronized (lock) {
            for (Subscription subscription : subscriptions) {
                if (subscription.hasNoCamera()) {
                    unassignedSubscriptions.put(subscription.getSubscriptionType(), subscription);
                }
            }
        }

        return unassignedSubscriptions;
    }

    /**
     * Returns the first subscription with a camera id of 0 or less whose type is neither
     * StreamForFree nor Basic, or null.
     */
    public Subscription findUnpaidSubscription() {
        synchronized (lock) {
            for (Subscription subscription : subscriptions) {
                if ((subscription.getCameraId() <= 0) && (subscription.getSubscriptionType() !=
                        Subscription.SubscriptionType.StreamForFree) && (subscription.getSubscriptionType() !=
                        Subscription.SubscriptionType.Basic)) {

                    return subscription;
                }
            }

            return null;
        }
    }

    /**
     * Counts paid subscriptions that do have a camera.
     */
    public int countPending() {
        synchronized (lock) {
            int count = 0;
            for (Subscription subscription : subscriptions) {
                if (!subscription.hasNoCamera() && subscription.isPaidType()) {
                    count++;
                }
            }

            return count;
        }
    }

    /**
     * Unlike findUnpaidSubscription, this count includes Basic subscriptions; only StreamForFree
     * is left out.
     */
    public int countUnassigned() {
        synchronized (lock) {
            int count = 0;
            for (Subscription subscription : subscriptions) {
                if ((subscription.getSubscriptionType() != Subscription.SubscriptionType.StreamForFree) &&
                        (subscription.getCameraId() <= 0)) {

                    count ++;
                }
            }

            return count;
        }
    }

    /**
     * Counts each type once, however many unassigned subscriptions share it. The TreeSet is filled
     * under the lock but sized after it.
     */
    public int countDistinctTypes() {
        Set<Subscription.SubscriptionType> unassignedSubscriptionTypes = new TreeSet<>();

        synchronized (lock) {
            for (Subscription subscription : subscriptions) {
                if (subscription.getCameraId() <= 0) {
                    unassignedSubscriptionTypes.add(subscription.getSubscriptionType());
                }
            }
        }

        return unassignedSubscriptionTypes.size();
    }

    /**
     * Returns the first match or null; no lock is taken, so it reads whatever list is current when
     * iteration starts.
     */
    public Subscription getSubscriptionForCamera(long cameraId) {
        for (Subscription subscription : subscriptions) {
            if (subscription.getCameraId() == cameraId) {
                return subscription;
            }
        }

        return null;
    }

    /**
     * Returns the live list; callers can change it without taking the lock.
     */
    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }

    public Subscription findUnassigned() {
        for (Subscription subscription : subscriptions) {
            if (subscription.getCameraId() == 0) return subscription;
        }

        return null;
    }

    /**
     * A null type returns null without taking the lock.
     */
    public Subscription findUnassignedOfType(Subscription.SubscriptionType subscriptionType) {
        if (subscriptionType != null) {
            synchronized (lock) {
                for (Subscription subscription : subscriptions) {
                    if ((subscription.getSubscriptionType() == subscriptionType) &&
                            subscription.getCameraId() == 0) {
                        return subscription;
                    }
                }
            }
        }

        return null;
    }

    public boolean hasUnassigned() {
        for (Subscription subscription : subscriptions) {
            if (subscription.getCameraId() == 0) return true;
        }

        return false;
    }

    /**
     * Detaches every subscription on that camera by setting its camera id to 0, the value
     * findUnassigned looks for.
     */
    public void unassignCamera(long cameraId) {
        synchronized (lock) {
            for (Subscription subscription : subscriptions) {
                if (subscription.getCameraId() == cameraId) {
                    subscription.setCameraId(0L);
                }
            }
        }
    }

    /**
     * Logs the incoming list at warning level, then drops each subscription whose isKnownType is
     * false; this filtering runs outside the lock, on the caller's list.
     */
    public void replaceSubscriptions(List<Subscription> subscriptions) {
        LogUtil.logWarning(TAG, subscriptions.toString());

        List<Subscription> knownSubscriptions = new ArrayList<>();
        for (Subscription subscription : subscriptions) {
            if (subscription.isKnownType()) {
                knownSubscriptions.add(subscription);
            }
        }

        // Clear and add run together under lock, and the whole new list is added in one step.
        synchronized (lock) {
            this.subscriptions.clear();
            this.subscriptions.addAll(knownSubscriptions);
        }
    }

    @Override
    public String toString() {
        return "SubscriptionRepository{" +
                "_subscriptions=" + subscriptions +
                '}';
    }

}
