/*
 * Pairs a destination format template with a subscription id unique within the process, and
 * formats that template with an account id, plus a job id for job destinations. StompClientImpl
 * creates the cameras and zones environments and subscribes to their formatted destinations.
 */
package app.stomp;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public final class StompEnvironment {

    public static final String EXCHANGE_PREFIX = "/exchange/cameramanager/";

    public static final String CAMERAS_TEMPLATE = EXCHANGE_PREFIX + "%d.cameras.#";

    public static final String ZONES_TEMPLATE = EXCHANGE_PREFIX + "%d.zones.#";

    public static final String JOBS_TEMPLATE = EXCHANGE_PREFIX + "%d.jobs.%s.#";

    public static final String SUBSCRIPTION_PREFIX = "sub-";

    /**
     * Shared by every nextSubscriptionId call, so ids run sub-0, sub-1 and so on in call order.
     */
    public static final AtomicInteger ID_COUNTER = new AtomicInteger();

    public final String template;

    public final String subscriptionId;

    public StompEnvironment(String template, String subscriptionId) {
        this.template = template;
        this.subscriptionId = subscriptionId;
    }

    public static String nextSubscriptionId() {
        return SUBSCRIPTION_PREFIX + ID_COUNTER.getAndIncrement();
    }

    public static StompEnvironment createCamerasEnvironment() {
        return create(CAMERAS_TEMPLATE);
    }

    public static StompEnvironment create(String template) {
        return new StompEnvironment(template, nextSubscriptionId());
    }

    public static StompEnvironment createJobsEnvironment() {
        return create(JOBS_TEMPLATE);
    }

    public static StompEnvironment createZonesEnvironment() {
        return create(ZONES_TEMPLATE);
    }

    /**
     * Locale.ENGLISH keeps the account id in ASCII digits whatever the device locale.
     * JOBS_TEMPLATE needs getJobDestination, because its %s would have no argument here.
     */
    public String getDestination(int accountId) {
        return String.format(Locale.ENGLISH, template, accountId);
    }

    public String getJobDestination(int accountId, String jobId) {
        return String.format(Locale.ENGLISH, template, accountId, jobId);
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }
}
