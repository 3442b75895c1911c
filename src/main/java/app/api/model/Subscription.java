/*
 * Maps one subscription from JSON and works out its SubscriptionType from productId on demand.
 * getSubscriptionType, isKnownType, isPaidType and isFreeStream each resolve the type first if it
 * is still null and then read the cached value. After that, only an explicit call to
 * resolveSubscriptionType recomputes it.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import subscriptions.SubscriptionTypes;

public class Subscription
{
    public static final String TYPE_NAME = "Subscription";
    @SerializedName("cameraId")
    public long cameraId;
    @SerializedName("mobileEvents")
    public int mobileEvents;
    /**
     * Read from the JSON key "nrCloudRecordingHours".
     */
    @SerializedName("nrCloudRecordingHours")
    public int cloudRecordingHours;

    @SerializedName("productId")
    public String productId;
    @SerializedName("productName")
    public String productName;
    @SerializedName("subscriptionId")
    public String subscriptionId;
    @SerializedName("userId")
    public int userId;

    /**
     * Has no annotation and is not transient, so Gson maps it by its field name. Usually it is
     * derived from productId rather than read.
     */
    public SubscriptionType subscriptionType;

    /**
     * Does not set productId, so the type resolved later depends on whatever productId is set
     * afterwards.
     */
    public Subscription(final String productName, final String subscriptionId, final int cameraId)
    {
        this.productName = productName;
        this.subscriptionId = subscriptionId;
        this.cameraId = cameraId;
    }

    /**
     * Parses the subscription type from product ID.
     */
    public final void resolveSubscriptionType()
    {
        // This is the only place the type is derived. Call it again after productId changes,
        // because the lazy getters do not recompute a cached type.
        subscriptionType = SubscriptionTypes.fromProductId(productId);
    }

    public long getCameraId()
    {
        return cameraId;
    }

    public int getMobileEvents()
    {
        return mobileEvents;
    }

    public int getCloudRecordingHours() { return cloudRecordingHours; }

    public String getProductId()
    {
        return productId;
    }

    public String getProductName()
    {
        return productName;
    }

    public String getSubscriptionId()
    {
        return subscriptionId;
    }

    public SubscriptionType getSubscriptionType()
    {
        if (subscriptionType == null)
        {
            resolveSubscriptionType();
        }

        return subscriptionType;
    }

    public int getUserId()
    {
        return userId;
    }

    public boolean hasMobileEvents()
    {
        return mobileEvents > 0;
    }

    public boolean hasNoCamera()
    {
        // A camera id of 0 means the subscription is not attached to any camera.
        return cameraId == 0;
    }

    public boolean isKnownType()
    {
        if (subscriptionType == null)
        {
            resolveSubscriptionType();
        }

        return subscriptionType != SubscriptionType.Unknown;
    }

    public boolean isPaidType()
    {
        if (subscriptionType == null)
        {
            resolveSubscriptionType();
        }

        // Any type other than StreamForFree counts as paid, including Unknown.
        return subscriptionType != SubscriptionType.StreamForFree;
    }

    public boolean isFreeStream()
    {
        if (subscriptionType == null)
        {
            resolveSubscriptionType();
        }

        return subscriptionType == SubscriptionType.StreamForFree;
    }

    public void setCameraId(final long cameraId)
    {
        this.cameraId = cameraId;
    }

    public void setMobileEvents(final int mobileEvents)
    {
        this.mobileEvents = mobileEvents;
    }

    public void setProductName(final String productName)
    {
        this.productName = productName;
    }

    public void setSubscriptionId(final String subscriptionId)
    {
        this.subscriptionId = subscriptionId;
    }

    @Override
    public String toString()
    {
        // Prints the cached subscriptionType as it is, so it shows null when no getter has
        // resolved it yet.
        return "Subscription{" +
                "_productName='" + productName + '\'' +
                ", _productId='" + productId + '\'' +
                ", _subscriptionType='" + subscriptionType + '\'' +
                ", _subscriptionId='" + subscriptionId + '\'' +
                ", _cameraId=" + cameraId +
                ", _mobileEvents=" + mobileEvents +
                '}';
    }

    public enum SubscriptionType
    {
        StreamForFree,

        Basic,
        Premium,

        Professional,
        ProfessionalPlus,

        Unknown
    }
}
