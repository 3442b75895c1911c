package app.callbacks;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.timeline";
  public static final String BUILD_TYPE = "release";
}
