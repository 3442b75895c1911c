/*
 * Builds the OkHttp clients and the Picasso instance used for image loading. initPicasso, guarded
 * by a static flag, creates a Picasso whose DiskCacheDownloader wraps an OkHttpClient with a 100
 * MB disk cache, CacheControlInterceptor, HeaderInterceptor, retries and 30-second timeouts, then
 * installs it as Picasso's singleton. createClient builds a similar client that also runs
 * CacheControlInterceptor at application level. configureTls12 and getDefaultTrustManager restrict
 * a builder to TLS 1.2 using the platform trust store.
 */
package app.picasso;

import android.content.Context;

import app.diskcache.DiskCacheDownloader;
import app.logging.LogUtil;
import app.network3.AuthorizationType;
import app.network3.HeadersProvider;

import com.squareup.picasso.Picasso;

import okhttp3.Cache;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import androidx.annotation.NonNull;

import network.tls.TlsSocketFactory;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class PicassoSetup {
  public static final String LOG_TAG = "PicassoCustomDownloader";
  public static final int TIMEOUT_SECONDS = 30;
  public static final int CACHE_SIZE_BYTES = 100 * 1024 * 1024; // 100 MB

  /**
   * Set before Picasso is built, so a second initPicasso call returns early, even if the first one
   * failed after this point.
   */
  public static boolean initialized;

  public static OkHttpClient createClient(Context context, int requiredCacheSize) {
    // The network interceptor rewrites responses before the cache stores them, and the application
    // copy rewrites what the caller sees, cached hits included; HeaderInterceptor runs after it on
    // the way out.
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
        .addNetworkInterceptor(new CacheControlInterceptor())
        .addInterceptor(new CacheControlInterceptor())
        .cache(createCache(context, requiredCacheSize))
        .addInterceptor(new HeaderInterceptor())
        .retryOnConnectionFailure(true)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);

    return clientBuilder.build();
  }

  @NonNull
  public static Cache createCache(Context context, int requiredCacheSize) {
    // The int size widens to long; the default of 100 * 1024 * 1024 gives a 104,857,600-byte cap
    // in the app's cache directory.
    return new Cache(context.getCacheDir(), requiredCacheSize);
  }

  public static void configureTls12(OkHttpClient.Builder httpClient) {
    try {
      // init with nulls uses the default key managers, trust managers and random source.
      SSLContext sc = SSLContext.getInstance("TLSv1.2");
      sc.init(null, null, null);
      httpClient.sslSocketFactory(new TlsSocketFactory(sc.getSocketFactory()), getDefaultTrustManager());

      // Specs are tried in order: TLS 1.2-only modern ciphers, then the compatible set, then
      // cleartext, so plain http URLs remain allowed.
      ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
          .tlsVersions(TlsVersion.TLS_1_2)
          .build();

      List<ConnectionSpec> specs = new ArrayList<>();
      specs.add(cs);
      specs.add(ConnectionSpec.COMPATIBLE_TLS);
      specs.add(ConnectionSpec.CLEARTEXT);

      httpClient.connectionSpecs(specs);
    } catch (Exception exc) {
      LogUtil.logError("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
    }
  }

  public static X509TrustManager getDefaultTrustManager() {
    try {
      TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
          TrustManagerFactory.getDefaultAlgorithm()
      );

      // A null KeyStore makes the factory use the platform's default trusted certificates.
      trustManagerFactory.init((KeyStore) null);
      TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

      // Exactly one X509TrustManager is expected; anything else throws IllegalStateException,
      // which the catch below does not handle.
      if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
        throw new IllegalStateException("Unexpected default trust managers:"
            + Arrays.toString(trustManagers));
      }

      return (X509TrustManager) trustManagers[0];
    } catch (NoSuchAlgorithmException | KeyStoreException e) {
      LogUtil.logError(LOG_TAG, "getDefaultTrustManager: ", e);
    }

    // Reached only after a logged NoSuchAlgorithmException or KeyStoreException.
    return null;
  }

  public static DiskCacheDownloader createDownloader(Context context, int requiredCacheSize) {
    // CacheControlInterceptor runs only on the network side here, so it changes responses as they
    // arrive from the server and before they are cached.
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
        .addNetworkInterceptor(new CacheControlInterceptor())
        .cache(createCache(context, requiredCacheSize))
        .addInterceptor(new HeaderInterceptor())
        .retryOnConnectionFailure(true)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);

    return new DiskCacheDownloader(clientBuilder.build());
  }

  public static Picasso createPicasso(Context context, int requiredCacheSize) {
    DiskCacheDownloader downloader = PicassoSetup.createDownloader(context, requiredCacheSize);

    // Only the downloader is customized; other Picasso settings keep Builder defaults.
    return new Picasso.Builder(context)
        .downloader(downloader)
        .build();
  }

  public static void initPicasso(Context context) {
    if (initialized) {
      return;
    }

    initialized = true;
    final int requiredCacheSize = CACHE_SIZE_BYTES;

    LogUtil.logVerbose(LOG_TAG, "Injecting custom downloader. Cache size limit: " + requiredCacheSize);
    Picasso picasso = createPicasso(context, requiredCacheSize);

    // Picasso throws IllegalStateException here if a singleton already exists, e.g. one created by
    // an earlier Picasso.with call.
    Picasso.setSingletonInstance(picasso);
  }

  // Adds the user's auth headers and asks for JPEG images.
  public static class HeaderInterceptor implements Interceptor {
    public static final String JPEG_MIME = "image/jpeg";
    public static final String ACCEPT_HEADER = "Accept";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
      Request request = chain.request();

      // Headers are fetched on every request, so a changed user token is picked up without
      // rebuilding the client; header() replaces same-named values already on the request.
      Map<String, String> headers = HeadersProvider.getHeaders(AuthorizationType.User);
      Request.Builder newRequestBuilder = request.newBuilder();

      for (Map.Entry<String, String> entry : headers.entrySet()) {
        newRequestBuilder.header(entry.getKey(), entry.getValue());
      }

      // Set after the auth headers, so it overrides any Accept value they carry.
      newRequestBuilder.header(ACCEPT_HEADER, JPEG_MIME);
      try {
        return chain.proceed(newRequestBuilder.build());
      } catch (OutOfMemoryError e) {
        LogUtil.logError(LOG_TAG, "OutOfMemoryError during request execution", e);
        throw new IOException("OutOfMemoryError during request execution", e);
      }
    }
  }
}
