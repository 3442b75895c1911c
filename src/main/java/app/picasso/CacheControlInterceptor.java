/*
 * OkHttp interceptor that lets the request proceed, then rewrites the response headers: it strips
 * six server and caching headers and sets Cache-Control to public with a four-week max-age. The
 * result is that OkHttp's cache keeps responses for that long, whatever caching the server asked
 * for.
 */
package app.picasso;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;
import java.util.Locale;

public class CacheControlInterceptor implements Interceptor {

  public static final String TAG = "CustomCacheInterceptor";
  public static final String CACHE_CONTROL_HEADER = "Cache-Control";
  public static final String CACHE_CONTROL_FORMAT = "public,max-age=%d";
  public static final long MAX_AGE_SECONDS = 60 * 60 * 24 * 28L; // 4 weeks

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    Response originalResponse = chain.proceed(chain.request());
    // header() replaces any existing value, so the response carries one line, Cache-Control:
    // public,max-age=2419200 (86,400 s times 28); Locale.ENGLISH keeps the digits ASCII.
    return originalResponse.newBuilder()
        .removeHeader("Server")
        .removeHeader("Pragma")
        .removeHeader("Expires")
        .removeHeader("X-Frame-Options")
        .removeHeader("X-XSS-Protection")
        .removeHeader("X-Content-Type-Options")
        .header(CACHE_CONTROL_HEADER, String.format(Locale.ENGLISH, CACHE_CONTROL_FORMAT, MAX_AGE_SECONDS))
        .header(CACHE_CONTROL_HEADER, String.format(Locale.ENGLISH, CACHE_CONTROL_FORMAT, MAX_AGE_SECONDS))
        .build();
  }
}
