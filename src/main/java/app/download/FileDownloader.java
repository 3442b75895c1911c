/*
 * Downloads a URL with a GET request into a local file and reports progress as a stream of
 * percentages. observe wraps download in a Flowable that runs on the IO scheduler, so the blocking
 * request and the copy run off the subscriber's thread, once per subscription. download sends
 * progress through reportProgress and errors through reportError, and both stop emitting once the
 * subscriber has cancelled. The fields are fixed at construction and shared by every subscription,
 * so each subscription writes to the same file.
 */
package app.download;

import com.norlenex.nubo.feature.summary.download.AuthorizationException;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import app.logging.LogUtil;

public class FileDownloader implements ProgressSource
{
	public FileDownloader( File file, String url, Map<String, String> headers )
	{
		this.file = file;
		this.url = url;
		this.headers = headers;
	}

	@Override
	public Flowable<Integer> observe()
	{
		// LATEST keeps only the newest unconsumed percentage when the subscriber falls behind, so
		// a slow consumer sees jumps in progress rather than a backlog.
		return Flowable.create( this::download, BackpressureStrategy.LATEST ).subscribeOn( Schedulers.io() );
	}

	public final void reportProgress( FlowableEmitter<Integer> emitter, int progress )
	{
		LogUtil.logVerbose( TAG, "download()::Progress = " + progress );

		if( !emitter.isCancelled() )
			emitter.onNext( progress );
	}

	public final void reportError( FlowableEmitter<Integer> emitter, Exception exception )
	{
		LogUtil.logError( TAG, "download()::Failed", exception );

		if( !emitter.isCancelled() )
			emitter.onError( exception );
	}

	public final void download( FlowableEmitter<Integer> emitter ) throws Exception
	{
		LogUtil.logVerbose( TAG, "download()::URL = " + url );

		try
		{
			final Request.Builder builder = new Request.Builder()
				.url( url )
				.get();

			// Caller-supplied headers use header(), which replaces any earlier value with the same
			// name.
			for( Map.Entry<String, String> header : headers.entrySet() )
				builder.header( header.getKey(), header.getValue() );

			final Request request = builder.build();

			final OkHttpClient client = new OkHttpClient();
			final Response response = client.newCall( request ).execute();

			LogUtil.logWarning( TAG, "download()::Response = " + response.toString() );

			final int code = response.code();

			// Only 200 and 201 count as success; the response is closed before throwing because
			// its body will not be read.
			if( code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_CREATED )
			{
				response.close();

				if( code == HttpURLConnection.HTTP_UNAUTHORIZED )
					throw new AuthorizationException( "Authorization error" );

				throw new IOException( "Unexpected response code (" + code + ")" );
			}

			final Headers responseHeaders = response.headers();
			for( int i = 0; i < responseHeaders.size(); i++ )
			{
				LogUtil.logWarning( TAG, "download()::Headers: " + responseHeaders.name( i ) + "=" + responseHeaders.value( i ) );
			}

			InputStream inputStream = null;
			OutputStream outputStream = null;

			try
			{
				final ResponseBody responseBody = response.body();

				if( responseBody == null )
					throw new IOException( "Response body is NULL" );

				inputStream = responseBody.byteStream();
				final byte[] dataBuffer = new byte[ BUFFER_SIZE ];
				// contentLength is -1 when the server sends no length, which makes every reported
				// progress 0.
				final float length = responseBody.contentLength();
				outputStream = new FileOutputStream( file );

				int count;
				long progressBytes = 0;

				while( ( count = inputStream.read( dataBuffer ) ) != -1 )
				{
					outputStream.write( dataBuffer, 0, count );

					progressBytes += count;
					// Float division keeps the fraction: after 262,144 of 1,048,576 bytes the
					// ratio is 0.25, so progress is 25.
					int progress = length > 0 ? (int)(  ( progressBytes / length ) * 100 ) : 0;

					reportProgress( emitter, progress );
				}

				outputStream.flush();
				outputStream.close();
				// Completion is signalled only after the file is flushed and closed, so
				// subscribers see a finished file.
				emitter.onComplete();
			}
			catch( IOException exception )
			{
				reportError( emitter, exception );
			}
			finally
			{
				if( outputStream != null )
					outputStream.close();

				if( inputStream != null )
					inputStream.close();
			}
		}
		catch( IOException | IllegalArgumentException exception )
		{
			reportError( emitter, exception );
		}
	}

	public final File file;
	public final String url;
	public final Map<String, String> headers;

	public static final int BUFFER_SIZE = 512 * 1024;
	public static final String TAG = "FileDownloadTask";
}
