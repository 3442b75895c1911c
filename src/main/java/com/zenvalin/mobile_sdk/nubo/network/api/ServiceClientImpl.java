/*
 * Builds the Retrofit CameraService that talks to the camera over HTTPS on a chosen Android
 * Network. getCameraService creates a Retrofit whose base URL comes from app preferences, with a
 * built-in default. Its OkHttp client trusts only the certificate bundled as a raw resource and
 * accepts only the base URL's host name. It resolves names through the given Network, bypasses
 * proxies and sends the client secret header on every request. Trust is built in the order
 * certificate, key store, trust manager factory, and getSocketFactory and getTrustManager each
 * build it separately.
 */
package com.zenvalin.mobile_sdk.nubo.network.api;

import android.content.Context;
import android.net.Network;

import com.zenvalin.mobile_sdk.R;
import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.zenvalin.mobile_sdk.network_provider.NetworkUtils;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.service.CameraService;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceClientImpl implements ServiceClient {

    private static final String CERTIFICATE_ALIAS = "ca";
    private static final String DEVICE_BASE_URL = "https://192.168.200.1";
    /**
     * App setting that points the camera address elsewhere (SharedPreferences "Device Addresses",
     * key "nubo_camera_url"); without it the fixed address above is used.
     */
    public static final String DEVICE_ADDRESSES_PREFS = "Device Addresses";
    public static final String NUBO_CAMERA_URL_KEY = "nubo_camera_url";
    private static final String TAG = "ServiceClientImpl";
    /**
     * The value is in milliseconds, so the connect, read and write timeouts are 120 seconds each.
     */
    private static final int TIMEOUT = 120 * 1000;
    private static final String TLS = "TLS";
    private static final String X_CLIENT_SECRET = "X-ClientSecret";

    @NonNull
    private Response addHeaderToRequest(Interceptor.Chain chain, String headerName, String headerValue) throws IOException {

        // Request customization: add request headers
        final Request.Builder requestBuilder = chain.request().newBuilder()
                .addHeader("Accept", "*/*")
                .addHeader(headerName, headerValue);

        final Request request = requestBuilder.build();

        return chain.proceed(request);
    }

    private Certificate getCertificate(final Context context) {

        // The stream is closed whether or not parsing succeeds; a CertificateException is logged
        // and leaves the result null.
        InputStream inputStream = context.getResources().openRawResource(R.raw.nubo_cam);
        Certificate certificate = null;

        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            certificate = certificateFactory.generateCertificate(inputStream);

        } catch (CertificateException e) {
            Log.e(TAG, "getCertificate: ", e);
        }

        try {
            inputStream.close();
        } catch (IOException e) {
            Log.e(TAG, "getCertificate: ", e);
        }

        return certificate;
    }

    private String getDeviceBaseUrl(final Context context) {
        return context.getSharedPreferences(DEVICE_ADDRESSES_PREFS, Context.MODE_PRIVATE)
                .getString(NUBO_CAMERA_URL_KEY, DEVICE_BASE_URL);
    }

    @NonNull
    private String getHostName(final Context context) {
        // A malformed URL yields an empty host, which a real hostname will not equal in the
        // verifier built from it.
        try {
            URL url = new URL(getDeviceBaseUrl(context));
            return url.getHost();
        } catch (MalformedURLException e) {
            return "";
        }
    }

    private KeyStore getKeyStore(final Context context) {

        KeyStore keyStore = null;
        try {
            // Any failure is logged, and whatever key store has been built so far, possibly null,
            // is returned to the trust manager factory.
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            //We initialize an empty key store.
            keyStore.load(null, null);
            //We store the bundled camera certificate under the "ca" alias.
            keyStore.setCertificateEntry(CERTIFICATE_ALIAS, getCertificate(context));

        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            Log.e(TAG, "getKeyStore: ", e);
        }

        return keyStore;
    }

    @NonNull
    private OkHttpClient getOkHttpClientForCamera(final Context context, final Network network, final String clientSecret) {
        // Each client reads the certificate resource twice, once for the socket factory and once
        // for the trust manager. Proxy.NO_PROXY makes connections go directly to the camera
        // address, and NetworkDns resolves names through the given Network.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(chain -> addHeaderToRequest(chain, X_CLIENT_SECRET, clientSecret))
                .sslSocketFactory(getSocketFactory(context), getTrustManager(context))
                .proxy(Proxy.NO_PROXY)
                .dns(new NetworkDns(network))
                .hostnameVerifier(NetworkUtils.getHostnameVerifier(getHostName(context)));

        if (Log.isLoggingEnabled()) {
            // OkHttp logging interceptor
            builder.addInterceptor(NetworkUtils.getLoggingInterceptor());
        }

        return builder.build();
    }

    @NonNull
    public Retrofit getRetrofitForCamera(final Context context, final Network network, final String clientSecret) {
        // With createAsync, each call runs through OkHttp's asynchronous enqueue, so subscribing
        // does not block the subscribing thread.
        return new Retrofit.Builder()
                .baseUrl(getDeviceBaseUrl(context))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .client(getOkHttpClientForCamera(context, network, clientSecret))
                .build();
    }

    private SSLSocketFactory getSocketFactory(final Context context) {
        try {
            KeyStore keyStore = getKeyStore(context);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance(TLS);
            // Passing null key managers means no client certificate is presented; trust comes only
            // from the single-certificate key store.
            sslContext.init(null, trustManagers, null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            Log.e(TAG, "getSocketFactory: ", e);
            return null;
        }
    }

    private X509TrustManager getTrustManager(final Context context) {
        try {
            KeyStore keyStore = getKeyStore(context);

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // The first trust manager from the factory is cast and returned, then paired with the
            // socket factory in the client builder.
            return (X509TrustManager) trustManagers[0];
        } catch (Exception e) {
            Log.e(TAG, "getTrustManager: ", e);
            return null;
        }
    }

    @Override
    public CameraService getCameraService(final Context context, final Network wifiNetwork, final String clientSecret) {
        // A new Retrofit, client and trust setup are built on every call; callers reuse that setup
        // only by keeping the returned service.
        return getRetrofitForCamera(context, wifiNetwork, clientSecret).create(CameraService.class);
    }

    /**
     * Resolves host names with the DNS of a specific Network, such as the Wi-Fi link passed to
     * getCameraService. A null network falls back to the system resolver.
     */
    public static class NetworkDns implements Dns {

        private Network _network;

        private NetworkDns(final Network network) {
            _network = network;
        }

        @NonNull
        @Override
        public List<InetAddress> lookup(@NonNull final String hostname) throws UnknownHostException {
            if (_network != null) {
                return Arrays.asList(_network.getAllByName(hostname));
            } else {
                return Dns.SYSTEM.lookup(hostname);
            }
        }

    }

}
