package app.diskcache;

import android.content.Context;
import android.net.Uri;
import android.os.StatFs;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;

/**
 * Picasso Downloader backed by an OkHttp Call.Factory. Only the constructors that build or receive
 * an OkHttpClient set a cache for shutdown() to close.
 */
public final class DiskCacheDownloader implements Downloader {
    public final Call.Factory client;
    public final Cache cache;

    /**
     * The mkdirs() result is ignored, so the returned directory may still not exist if creation
     * fails.
     */
    public static File createCacheDirectory(Context context) {
        File cacheDirectory = new File(context.getApplicationContext().getCacheDir(), DISK_CACHE_DIR);
        if (!cacheDirectory.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cacheDirectory.mkdirs();
        }
        return cacheDirectory;
    }

    public static final String DISK_CACHE_DIR = "picasso-cache";
    public static final int MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024; // 5MB
    public static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024; // 50MB

    /**
     * Sized from the same directory the cache lives in, so the 5-50MB bound follows that volume.
     */
    public static Cache createDefaultCache(Context context) {
        File dir = createCacheDirectory(context);
        long size = calculateDiskCacheSize(dir);
        return new Cache(dir, size);
    }

    public static OkHttpClient createClient(File directory, long maxSize) {
        return new OkHttpClient.Builder()
                .cache(new Cache(directory, maxSize))
                .build();
    }

    /**
     * Create new downloader that uses OkHttp. This will install an image cache into your application
     * cache directory.
     */
    public DiskCacheDownloader(Context context) {
        this(createCacheDirectory(context));
    }

    /**
     * Create a new downloader that uses OkHttp. This will install an image cache into the specified
     * directory.
     *
     * @param cacheDir The directory in which the cache should be stored
     */
    public DiskCacheDownloader(File cacheDir) {
        this(cacheDir, calculateDiskCacheSize(cacheDir));
    }

    /**
     * Create new downloader that uses OkHttp. This will install an image cache into your application
     * cache directory.
     *
     * @param maxSize The size limit for the cache.
     */
    public DiskCacheDownloader(Context context, long maxSize) {
        this(createCacheDirectory(context), maxSize);
    }

    /**
     * Create a new downloader that uses OkHttp. This will install an image cache into the specified
     * directory.
     *
     * @param cacheDir The directory in which the cache should be stored
     * @param maxSize  The size limit for the cache.
     */
    public DiskCacheDownloader(File cacheDir, long maxSize) {
        this(createClient(cacheDir, maxSize));
    }

    /**
     * Create a new downloader that uses the supplied client. No cache is configured on it; the
     * client's own cache, if any, is closed on shutdown.
     *
     * @param client The {@link OkHttpClient} to use for loading images.
     */
    public DiskCacheDownloader(OkHttpClient client) {
        this.client = client;
        this.cache = client.cache();
    }

    /**
     * A bare Call.Factory has no cache to reach, so shutdown() does nothing for this instance.
     */
    public DiskCacheDownloader(Call.Factory client) {
        this.client = client;
        this.cache = null;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        // Zero keeps OkHttp's normal HTTP caching with no extra directives.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // With FORCE_CACHE and no cached copy, OkHttp answers 504, which the status check
                // below turns into a ResponseException.
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                // noCache forces revalidation with the server, while noStore stops the response
                // being written to disk.
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }

        Request.Builder builder = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }

        okhttp3.Response response = client.newCall(builder.build()).execute();
        int responseCode = response.code();
        // The body is closed before throwing so the connection is released. Redirects OkHttp could
        // not follow also land here.
        if (responseCode >= 300) {
            response.body().close();
            throw new ResponseException(responseCode + " " + response.message(), networkPolicy, responseCode);
        }

        // A conditional request revalidated by the server still has a cacheResponse, so it counts
        // as from cache.
        boolean fromCache = response.cacheResponse() != null;

        ResponseBody responseBody = response.body();
        // contentLength() is -1 when the size is unknown. The caller owns the stream and must
        // close it.
        return new Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    @Override
    public void shutdown() {
        if (cache != null) {
            try {
                // A failure to close is ignored, so shutdown never throws.
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Block count is widened to long before multiplying to avoid int overflow. A 16 GiB volume
     * gives about 343 MB, which is capped to 50MB. A 128 MB volume gives about 2.6 MB, which is
     * raised to 5MB. An invalid path makes StatFs throw, and the size stays at 5MB.
     */
    public static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;

        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            //noinspection deprecation
            long available = ((long) statFs.getBlockCount()) * statFs.getBlockSize();
            // Target 2% of the total space.
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }

        // Bound inside min/max size for disk cache.
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }
}
