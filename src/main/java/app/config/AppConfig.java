/*
 * Holds build-wide constants that other code reads: package identity, build type, version code and
 * name, feature switches, placeholder credentials, a support contact and a login endpoint. Nothing
 * here is computed, and every value is fixed at compile time.
 */
package app.config;

/**
 * Build configuration constants.
 */
public final class AppConfig {

    /**
     * Each boolean, int and String here is a compile-time constant, so javac copies its value into
     * the classes that read it; after changing one, recompile those callers too.
     */
    public static final boolean IS_TEST_BUILD = false;

    public static final String APP_PACKAGE_NAME = "com.ikameramlite.android";

    public static final String BUILD_TYPE = "release";

    public static final String APP_NAME = "Kameram";

    /**
     * Stored as an int, so any new value must stay at or below 2,147,483,647.
     */
    public static final int VERSION_CODE = 260100000;

    public static final String VERSION_NAME = "26.1.0";

    public static final boolean SHOW_TUTORIAL = false;

    public static final boolean USE_SECURE_STORAGE = true;

    public static final boolean ENABLE_PUSH = true;

    public static final boolean ENABLE_CAMERA_STREAM = true;

    public static final boolean ENABLE_PLAYBACK = true;

    /**
     * This is the four-character text "null", not a null reference, so code comparing against it
     * needs equals rather than a null check.
     */
    public static final String PLACEHOLDER_USER = "null";

    public static final String PLACEHOLDER_TOKEN = "null";

    public static final boolean ENABLE_ANALYTICS = false;

    public static final String SERVICE_PASSWORD = "YOUR_SERVICE_PASSWORD";

    /** Support email address */
    public static final String SUPPORT_EMAIL = "support@vendor.example";

    public static final boolean ENABLE_CRASH_REPORTING = false;

    public static final boolean ENABLE_BETA_FEATURES = false;

    public static final boolean ENABLE_DEBUG_MENU = false;

    public static final boolean ENABLE_CACHE = true;

    public static final boolean ENABLE_OFFLINE_MODE = true;

    public static final boolean ENABLE_NOTIFICATIONS = true;

    public static final String EMPTY_PREFIX = "";

    public static final boolean ENABLE_MOTION_DETECTION = false;

    public static final boolean ENABLE_AUDIO = false;

    public static final boolean ENABLE_SNAPSHOTS = false;

    /** URL of the account login endpoint */
    public static final String LOGIN_URL = "https://start.vendor.example/kameram/NewLogin.aspx";

    public static final boolean LOG_ENABLED = true;
}
