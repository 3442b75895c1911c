package app.download;

import com.norlenex.nubo.feature.summary.download.AuthorizationException;

import gz.d0_2;
import gz.f0_2;
import gz.h0_2;
import gz.i0_2;
import gz.u_2;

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
		// The download runs once per subscription on the io scheduler. LATEST keeps only the
		// newest percentage when the subscriber falls behind.
		return Flowable.create( this::download, BackpressureStrategy.LATEST ).subscribeOn( Schedulers.io() );
	}

	public final void reportProgress( FlowableEmitter<Integer> emitter, int progress )
	{
		LogUtil.logVerbose( TAG, "download()::Progress = " + progress );

		// After cancellation, progress is no longer emitted, but the read loop keeps going.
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
			final f0_2.a_2 builder = new f0_2.a_2()
				.C( url )
				.g();

			for( Map.Entry<String, String> header : headers.entrySet() )
				builder.a( header.getKey(), header.getValue() );

			final f0_2 request = builder.b();

			final d0_2 client = new d0_2();
			final h0_2 response = client.c( request ).execute();

			LogUtil.logWarning( TAG, "download()::Response = " + response.toString() );

			final int code = response.x();

			// Only 200 and 201 count as success. A 401 is thrown as AuthorizationException, and
			// every other code is thrown as an IOException that carries the code.
			if( code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_CREATED )
			{
				if( code == HttpURLConnection.HTTP_UNAUTHORIZED )
					throw new AuthorizationException( "Authorization error" );

				throw new IOException( "Unexpected response code (" + code + ")" );
			}

			final u_2 responseHeaders = response.H();
			for( int i = 0; i < responseHeaders.size(); i++ )
			{
				LogUtil.logWarning( TAG, "download()::Headers: " + responseHeaders.r( i ) + "=" + responseHeaders.E( i ) );
			}

			InputStream inputStream = null;

			try
			{
				final i0_2 responseBody = response.s();

				if( responseBody == null )
					throw new IOException( "Response body is NULL" );

				inputStream = responseBody.byteStream();
				// The buffer is 512 KiB, and each chunk read produces one progress report.
				final byte[] dataBuffer = new byte[ BUFFER_SIZE ];
				// This is a float so the division below is not integer division. For example, 3 MB
				// read of 12 MB gives 0.25 * 100 = 25.
				final float length = responseBody.contentLength();
				final OutputStream outputStream = new FileOutputStream( file );

				int count;
				long progressBytes = 0;

				while( ( count = inputStream.read( dataBuffer ) ) != -1 )
				{
					outputStream.write( dataBuffer, 0, count );

					progressBytes += count;
					int progress = (int)(  ( progressBytes / length ) * 100 );

					reportProgress( emitter, progress );
				}

				outputStream.flush();
				outputStream.close();
			}
			catch( IOException exception )
			{
				reportError( emitter, exception );
			}
			finally
			{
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
