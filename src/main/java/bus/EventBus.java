package bus;

/**
 * Holds the one event bus the app posts its events on.
 */
public final class EventBus {

    public static final org.greenrobot.eventbus.EventBus BUS = org.greenrobot.eventbus.EventBus.getDefault();

    private EventBus() {
    }
}
