package app.audio;

import com.google.gson.Gson;
import com.norlenex.nubo.application.M2Application;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Map;

import app.api.model.AudioLevel;
import app.login.LoginResult;
import app.logging.LogUtil;
import app.network3.AuthorizationType;
import app.network3.HeadersProvider;
import app.util.callback.OneArgCallback;
import executor.BackgroundExecutor;

/**
 * Listens for Audio detection level over a socket.
 */
public class AudioLevelSocket {

    public static final String TAG = "AudioLevelSocketHandler";

    public static final int HTTP_OK = 200;
    public static final int HTTP_UNAUTHORIZED = 401;

    public static final String METHOD_GET = "GET";
    public static final String MSG_DISCONNECTED = "Disconnected from socket";

    public static final String HEADER_ACCEPT = "Accept";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String CONTENT_TYPE_JSON = "application/json";
    public static final String ERROR_RESPONSE_PREFIX = "Response cde not good: ";
    public static final String ACCEPT_ALL = "*/*";
    /**
     * Built once when the class loads, so the server URL read here is fixed for the process; %d
     * takes the camera id.
     */
    public static final String URL_TEMPLATE = M2Application.getBaseUrl() + "/rest/v1/camera/%d/detection/audio/live";

    public volatile HttpURLConnection connection;
    public volatile boolean stopped;
    public String url;

    public OneArgCallback<AudioLevel> audioLevelListener;
    public OneArgCallback<Exception> exceptionListener;

    /**
     * @param cameraId The server ID of the camera to listen to.
     * @param audioLevelListener The listener to receive {@link AudioLevel} updates through.
     * @param exceptionListener The listener to receive error messages through.
     */
    public AudioLevelSocket(int cameraId,
                            OneArgCallback<AudioLevel> audioLevelListener,
                            OneArgCallback<Exception> exceptionListener) {

        this.stopped = false;
        // Locale.ENGLISH keeps the id in ASCII digits on every device locale, e.g. camera 42 gives
        // ".../camera/42/detection/audio/live".
        this.url = String.format(Locale.ENGLISH, URL_TEMPLATE, cameraId);
        this.audioLevelListener = audioLevelListener;
        this.exceptionListener = exceptionListener;
    }

    /**
     * Starts listening on the socket.
     */
    public void start() {
        // Clears a previous stop() so the same instance can be restarted, as onLoginResult does
        // after a relogin.
        stopped = false;
        BackgroundExecutor.execute(this::run);
    }

    /**
     * Stops listening on the socket.
     */
    public void stop() {
        // Only sets a flag and leaves the connection open. run() checks the flag between batches
        // of five reads, so a blocked read delays the exit by up to the read timeout.
        stopped = true;
    }

    /**
     * Adds all necessary headers.
     *
     * @param urlConnection The connection to add header to.
     */
    public final void addHeaders(URLConnection urlConnection) {
        // Add headers from session
        Map<String, String> headers = HeadersProvider.getHeaders(AuthorizationType.User);
        // Session headers are appended first, so the two set calls below replace any Accept or
        // Content-Type those headers carry.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            urlConnection.addRequestProperty(header.getKey(), header.getValue());
        }

        // And add some more..
        urlConnection.setRequestProperty(HEADER_ACCEPT, ACCEPT_ALL);
        urlConnection.setRequestProperty(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON);
    }

    /**
     * Checks the response code and reacts accordingly.
     *
     * @param connection The connections to check response code of.
     * @throws IOException If we get another response code than OK or Unauthorized.
     */
    public final void checkResponseCode(HttpURLConnection connection) throws IOException, AuthException {
        int responseCode = connection.getResponseCode();
        // A 401 requests a relogin and throws AuthException. A successful login calls start()
        // again, which opens a fresh connection on a new background run.
        if(responseCode == HTTP_UNAUTHORIZED) {
            // Unauthorized: log in again and restart on success
            M2Application.getSessionManager().requestLogin(this::onLoginResult);
            throw new AuthException();
        } else if (responseCode != HTTP_OK) {
            // Any other code besides 200 becomes an IOException, which run() reports to the
            // listener as a disconnect.
            throw new IOException(ERROR_RESPONSE_PREFIX + responseCode);
        }
    }

    /**
     * Parses a String to an {@link AudioLevel} object.
     *
     * @param jsonAsString The String to parse.
     * @return An {@link AudioLevel} instance as described by the parsed string.
     */
    public final AudioLevel parseAudioLevel(String jsonAsString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonAsString, AudioLevel.class);
    }

    /**
     * Opens a connection to the socket and adds all headers.
     *
     * @return The created connection.
     * @throws IOException if something goes wrong.
     */
    public final HttpURLConnection openConnection() throws IOException {
        URL url = new URL(this.url);

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setRequestMethod(METHOD_GET);
        addHeaders(connection);

        connection.setConnectTimeout(60000); // 60s
        // This bounds how long readLine can block on a silent stream, and so how late a stop() can
        // take effect.
        connection.setReadTimeout(120000); // 120s

        return connection;
    }

    /**
     * Reacts to the {@link LoginResult} received after logging in again.
     *
     * @param result The result of the login.
     */
    public final void onLoginResult(LoginResult result) {
        if(result == LoginResult.LoginSuccess && !stopped) {
            // A successful login restarts listening unless stop() was called while the relogin
            // was pending.
            start();
        } else {
            LogUtil.logDebug(TAG, "onResult: " + result);
        }
    }

    /**
     * Runs the process of opening a connection and reading from the socket.
     */
    public void run() {
        HttpURLConnection current = null;
        try {
            // Kept in a local and in the volatile field so the finally block can disconnect this
            // run's connection on every exit path.
            current = openConnection();
            connection = current;
            checkResponseCode(current);

            String line = "";
            InputStream in = current.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));

            // Ends when the stream ends (line becomes null) or stop() was requested, checked once
            // per batch.
            while (line != null && !stopped) {

                // Only the fifth line read is parsed
                for(int i = 0; i < 5; i++) {
                    // After end of stream readLine keeps returning null, so a batch cut short ends
                    // with line null.
                    line = bufferedReader.readLine();
                }

                // With line null, Gson returns null, so the listener can receive one null level
                // before the loop exits.
                AudioLevel l = parseAudioLevel(line);

                // Forward to real client
                audioLevelListener.accept(l);
            }
        } catch (IOException ex) {
            // Connect failures, timeouts and bad response codes all arrive here. The listener gets
            // only the generic message; the cause is logged.
            LogUtil.logDebug(TAG, ex.toString());
            exceptionListener.accept(new Exception(MSG_DISCONNECTED));
        } catch (AuthException ex) {
            // Only logged, and the exception listener is not notified.
            LogUtil.logDebug(TAG, ex.toString());
        } finally {
            if(current != null) {
                current.disconnect();
                if(connection == current) {
                    connection = null;
                }
            }
        }
    }

    /**
     * Carries no message or cause.
     */
    public static class AuthException extends Exception {}
}
