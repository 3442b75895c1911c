package callback;

/**
 * Callback that takes a label and two timestamps, and supplies a timestamp.
 */
public interface IdCallback {
    void setLabel(String label);
    void setLastSeen(long ts);
    void setLastUpdate(long ts);
    long getTimestamp();
}
