/*
 * Downloads camera snapshot images from the server and stores them as thumbnails in the shared
 * camera cache. A fetcher built with a camera id refreshes that one camera; one built without
 * walks every camera id of every zone in the zone repository. For each camera, fetchCamera looks
 * it up, shouldFetch decides, fetchSnapshot2 requests and decodes the image, and attachSnapshot
 * stores it and refreshes the cache. The constructor prepares the URL template and the HTTP client
 * before run is called.
 */
package app.snapshot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.zone.Zone;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import androidx.annotation.Nullable;

import app.api.model.Camera2;
import app.data.CameraCache;
import app.logging.LogUtil;
import app.picasso.PicassoSetup;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class SnapshotFetcher implements Runnable
{
	public SnapshotFetcher()
	{
		this( NO_CAMERA_ID );
	}

	public SnapshotFetcher( long cameraId )
	{
		this.cameraId = cameraId;

		buildUrl();
		initClient();
	}

	@Override
	public void run()
	{
		if( cameraId != NO_CAMERA_ID )
		{
			fetchCamera( cameraId );
		}
		else
		{
			// Each camera takes a permit before its fetch and releases it afterwards; an interrupt
			// while waiting ends the whole pass and skips the remaining cameras.
			final Semaphore semaphore = new Semaphore( 10 );
			final List<Zone> zones = M2Application.getZoneRepository().getZonesSnapshot();

			if( !zones.isEmpty() )
			{
				for( Zone zone : zones )
				{
					for( long zoneCameraId : zone.getCameraIds() )
					{
						try
						{
							semaphore.acquire();
						}
						catch( InterruptedException exception )
						{
							LogUtil.logDebug( TAG, "run()::Interrupted: " + exception.getMessage() );
							return;
						}

						fetchCamera( zoneCameraId );

						semaphore.release();
					}
				}
			}
		}
	}

	public final void fetchCamera( long cameraId )
	{
		final Camera2 camera = M2Application.getCameraCache().findCameraById( cameraId );

		if( shouldFetch( camera ) )
			fetchSnapshot2( camera );
	}

	public final void fetchSnapshot2( final Camera2 camera )
	{
		// The %s placeholder takes the id, so camera 42 requests the base URL followed by
		// /rest/v2.1/cameras/42/snapshot?resolution=1280x720.
		final String endpoint = String.format( url, camera.getCameraId() );

		// A camera with a thumbnail accepts a cached image at most one minute old. One without a
		// thumbnail accepts a cached copy up to seven days stale, so it still gets some image when
		// fresh data is unavailable.
		final Request request = new Request.Builder()
			.url( endpoint )
			.cacheControl( camera.hasThumbnail() ? SNAPSHOT_CACHE_SHORT : SNAPSHOT_CACHE_LONG )
			.build();

		Response response = null;

		try
		{
			response = client.newCall( request ).execute();

			if( response.isSuccessful() && response.body() != null )
			{
				final Bitmap bitmap = BitmapFactory.decodeStream( response.body().byteStream() );

				attachSnapshot( camera.getCameraId(), bitmap );

				response.body().close();
			}
		}
		catch( IOException exception )
		{
			// Network failures are only logged, leaving the existing thumbnail in place.
			LogUtil.logDebug( TAG, "fetchSnapshot()::Failed: " + exception.getMessage() );
		}
		finally
		{
			if( response != null )
				response.close();
		}
	}

	public final void attachSnapshot( long cameraId, @Nullable Bitmap snapshot )
	{
		// A null bitmap, which decodeStream returns for undecodable data, leaves the cache
		// untouched.
		if( snapshot == null )
			return;

		final CameraCache cameraCache = M2Application.getCameraCache();
		// The camera is looked up again by id, and the update is skipped if the cache has no
		// camera with this id.
		final Camera2 camera = cameraCache.findCameraById( cameraId );

		if( camera != null )
		{
			camera.setThumbnail( snapshot );
			cameraCache.refreshCollection();
		}
	}

	public final void initClient()
	{
		if( client == null )
			client = PicassoSetup.createClient( M2Application.getContext(), Integer.MAX_VALUE );
	}

	public final void buildUrl()
	{
		url = M2Application.getBaseUrl() + API_PATH + SNAPSHOT_PATH_FORMAT;
	}

	public final boolean shouldFetch( Camera2 camera )
	{
		// A disconnected camera is fetched only while it has no thumbnail, so its last image is
		// kept.
		return camera != null && ( camera.isConnected() || !camera.hasThumbnail() );
	}

	public volatile OkHttpClient client;
	public long cameraId;
	public String url;

	public static final String TAG = "SnapshotFetchRunnable";
	public static final String SNAPSHOT_PATH_FORMAT = "/cameras/%s/snapshot?resolution=1280x720";
	public static final String API_PATH = "/rest/v2.1";

	public static final int INDEX_START = 0;
	public static final int TIMEOUT_SECONDS = 60;

	public static final int NO_CAMERA_ID = -1;

	public static final CacheControl SNAPSHOT_CACHE_SHORT = new CacheControl.Builder()
		.maxAge( 1, TimeUnit.MINUTES ) // disk cache
		.build();

	public static final CacheControl SNAPSHOT_CACHE_LONG = new CacheControl.Builder()
		.maxStale( 7, TimeUnit.DAYS ) // disk cache
		.build();
}
