package app.picasso;

import android.content.Context;

import app.diskcache.DiskCacheDownloader;
import app.logging.LogUtil;
import app.network3.AuthorizationType;
import app.network3.HeadersProvider;

import com.squareup.picasso.Picasso;

import gz.c_2;
import gz.d0_2;
import gz.f0_2;
import gz.h0_2;
import gz.k0_2;
import gz.l_2;
import gz.w_2;

import i.o0_2;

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

/**
 * Builds the HTTP clients and the process-wide Picasso instance used for images.
 */
public class PicassoSetup {
  public static final String LOG_TAG = "PicassoCustomDownloader";
  public static final int TIMEOUT_SECONDS = 30;
  /**
   * 100 * 1024 * 1024 = 104857600 bytes.
   */
  public static final int CACHE_SIZE_BYTES = 100 * 1024 * 1024; // 100 MB

  /**
   * Not synchronized; it only guards against sequential repeat calls to initPicasso.
   */
  public static boolean initialized;

  public static d0_2 createClient(Context context, int requiredCacheSize) {
    d0_2.a_2 clientBuilder = new d0_2.a_2()
        .d(new CacheControlInterceptor())
        .c(new CacheControlInterceptor())
        .g(createCache(context, requiredCacheSize))
        .c(new HeaderInterceptor())
        .l0(true)
        .j0(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .k(TIMEOUT_SECONDS, TimeUnit.SECONDS);

    return clientBuilder.f();
  }

  @o0_2
  public static c_2 createCache(Context context, int requiredCacheSize) {
    // The cache lives in the app cache directory, with the size limit given in bytes.
    return new c_2(context.getCacheDir(), requiredCacheSize);
  }

  /**
   * Failures are only logged, and steps that already ran stay applied to the builder.
   */
  public static void configureTls12(d0_2.a_2 httpClient) {
    try {
      SSLContext sc = SSLContext.getInstance("TLSv1.2");
      // Null key managers, trust managers and random source select the platform defaults.
      sc.init(null, null, null);
      httpClient.Q0(new TlsSocketFactory(sc.getSocketFactory()), getDefaultTrustManager());

      l_2 cs = new l_2.a_2(l_2.i)
          .o(k0_2.TLS_1_2)
          .c();

      List<l_2> specs = new ArrayList<>();
      specs.add(cs);
      specs.add(l_2.j);
      specs.add(l_2.k);

      httpClient.n(specs);
    } catch (Exception exc) {
      LogUtil.logError("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
    }
  }

  /**
   * Returns null if the algorithm or key store is unavailable. Throws IllegalStateException unless
   * exactly one X509TrustManager comes back.
   */
  public static X509TrustManager getDefaultTrustManager() {
    try {
      TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
          TrustManagerFactory.getDefaultAlgorithm()
      );

      // A null KeyStore makes the factory use the system default trust store.
      trustManagerFactory.init((KeyStore) null);
      TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

      if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
        throw new IllegalStateException("Unexpected default trust managers:"
            + Arrays.toString(trustManagers));
      }

      return (X509TrustManager) trustManagers[0];
    } catch (NoSuchAlgorithmException | KeyStoreException e) {
      LogUtil.logError(LOG_TAG, "getDefaultTrustManager: ", e);
    }

    return null;
  }

  /**
   * Unlike createClient, this adds CacheControlInterceptor once.
   */
  public static DiskCacheDownloader createDownloader(Context context, int requiredCacheSize) {
    d0_2.a_2 clientBuilder = new d0_2.a_2()
        .d(new CacheControlInterceptor())
        .g(createCache(context, requiredCacheSize))
        .c(new HeaderInterceptor())
        .l0(true)
        .j0(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .k(TIMEOUT_SECONDS, TimeUnit.SECONDS);

    return new DiskCacheDownloader(clientBuilder.f());
  }

  public static Picasso createPicasso(Context context, int requiredCacheSize) {
    DiskCacheDownloader downloader = PicassoSetup.createDownloader(context, requiredCacheSize);

    return new Picasso.Builder(context)
        .downloader(downloader)
        .build();
  }

  /**
   * Picasso.setSingletonInstance throws if a singleton already exists, so only the first call may
   * reach it.
   */
  public static void initPicasso(Context context) {
    if (initialized) {
      return;
    }

    // Set before building, so if createPicasso throws, later calls still return early without
    // retrying.
    initialized = true;
    final int requiredCacheSize = CACHE_SIZE_BYTES;

    LogUtil.logVerbose(LOG_TAG, "Injecting custom downloader. Cache size limit: " + requiredCacheSize);
    Picasso picasso = createPicasso(context, requiredCacheSize);

    Picasso.setSingletonInstance(picasso);
  }

  // Adds the user's auth headers and asks for JPEG images.
  public static class HeaderInterceptor implements w_2 {
    public static final String JPEG_MIME = "image/jpeg";
    public static final String ACCEPT_HEADER = "Accept";

    @Override
    public h0_2 intercept(w_2.a_2 chain) throws IOException {
      f0_2 request = chain.request();

      // Headers are read on every request, so the current user's values are used.
      Map<String, String> headers = HeadersProvider.getHeaders(AuthorizationType.User);
      f0_2.a_2 newRequestBuilder = request.n();

      for (Map.Entry<String, String> entry : headers.entrySet()) {
        newRequestBuilder.n(entry.getKey(), entry.getValue());
      }

      newRequestBuilder.n(ACCEPT_HEADER, JPEG_MIME);
      try {
        // OutOfMemoryError becomes an IOException, so callers see an ordinary I/O failure instead
        // of an Error.
        return chain.d(newRequestBuilder.b());
      } catch (OutOfMemoryError e) {
        LogUtil.logError(LOG_TAG, "OutOfMemoryError during request execution", e);
        throw new IOException("OutOfMemoryError during request execution", e);
      }
    }
  }
}
