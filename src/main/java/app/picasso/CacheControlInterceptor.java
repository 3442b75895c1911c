package app.picasso;

import gz.h0_2;
import gz.w_2;

import java.io.IOException;
import java.util.Locale;

public class CacheControlInterceptor implements w_2 {

  public static final String TAG = "CustomCacheInterceptor";
  public static final String CACHE_CONTROL_HEADER = "Cache-Control";
  public static final String CACHE_CONTROL_FORMAT = "public,max-age=%d";
  /**
   * 60 * 60 * 24 * 28 = 2419200 seconds, so the header reads public,max-age=2419200.
   */
  public static final long MAX_AGE_SECONDS = 60 * 60 * 24 * 28L; // 4 weeks

  @Override
  public h0_2 intercept(w_2.a_2 chain) throws IOException {
    h0_2 originalResponse = chain.d(chain.request());
    // Locale.ENGLISH keeps the number in ASCII digits whatever the device locale.
    return originalResponse.U()
        .D("Server")
        .D("Pragma")
        .D("Expires")
        .D("X-Frame-Options")
        .D("X-XSS-Protection")
        .D("X-Content-Type-Options")
        .v(CACHE_CONTROL_HEADER, String.format(Locale.ENGLISH, CACHE_CONTROL_FORMAT, MAX_AGE_SECONDS))
        .v(CACHE_CONTROL_HEADER, String.format(Locale.ENGLISH, CACHE_CONTROL_FORMAT, MAX_AGE_SECONDS))
        .c();
  }
}
