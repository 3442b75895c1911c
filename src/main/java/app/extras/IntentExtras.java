/*
 * Groups string keys and numeric limits as public static final fields so other classes can refer
 * to them by name; the class holds no state and has no methods.
 */
package app.extras;

/**
 * Compile-time constants.
 */
public final class IntentExtras {

    /**
     * Each key's value is the same as its field name, so a value looked up by key reads the same
     * as the constant it came from.
     */
    public static final String CAMERA_ID    = "CAMERA_ID";
    public static final String CAMERA_NAME  = "CAMERA_NAME";
    public static final String ZONE_ID      = "ZONE_ID";
    public static final String ZONE_NAME    = "ZONE_NAME";
    public static final String ERROR_TITLE  = "ERROR_TITLE";
    public static final String ERROR_DESCRIPTION = "ERROR_DESCRIPTION";
    public static final String ERROR_ACTION      = "ERROR_ACTION";
    public static final String NOTIFICATION_ID   = "NOTIFICATION_ID";
    public static final String CURRENT_EMAIL     = "CURRENT_EMAIL";

    /**
     * All three unset markers are -1, so they can't be told apart by value, and -1 lies below any
     * non-negative id, time or duration.
     */
    public static final long   UNSET_ID       = -1L;
    public static final long   UNSET_TIME     = -1L;
    public static final long   UNSET_DURATION = -1L;
    /**
     * Going from 2 to 32 in steps of 2 gives 16 values.
     */
    public static final int    LEVEL_MIN       = 2;
    public static final int    LEVEL_MAX       = 32;
    public static final int    LEVEL_STEP      = 2;
    public static final int    BUFFER_SIZE     = 32;
    public static final int    RETRY_COUNT     = 8;
    public static final int    TIMEOUT_SECONDS = 32;
    public static final int    PAGE_SIZE       = 5;

    /**
     * Masking with 0xFF keeps the low eight bits of an int; for example, -1 & BYTE_MASK gives 255.
     */
    public static final int BYTE_MASK  = 0xFF;
    public static final int FLAG_NONE  = 0;
    public static final int CHUNK_SIZE = 32;
    public static final int FLAG_DEFAULT = 0;

    public static final int MAX_LENGTH = 128;
}
