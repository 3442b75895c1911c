/*
 * Stand-in for the cloud service the app talks to (test support, not app code). That service
 * issues the tokens, keeps the account, zones, cameras, events and recordings, and commands the
 * cameras, so it is not rebuilt: this class starts a plain-HTTP server on 127.0.0.1 (okhttp's
 * MockWebServer, port chosen at start) that answers the app's REST calls and the STOMP websocket
 * at /stomp/v2.0 from state kept in memory and seeded from stubs/data/standin-seed.json.
 *
 * Use from a test (or a launcher) in the same JVM:
 *   StandInServer server = StandInServer.start();
 *   server.port(); server.url();            // point the app's "Server Configuration" here
 *   server.state().cameraName(102);         // read or change the state
 *   server.reset();                         // back to the seed
 *   server.close();
 */
package stubs.server;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

/** The stand-in server: start, address, state, reset, close. */
public final class StandInServer implements Closeable {

    /** The host the stand-in listens on. */
    public static final String HOST = "127.0.0.1";

    private final MockWebServer web = new MockWebServer();
    private final StandInState state;
    private final StandInStomp stomp;
    private final StandInRoutes routes;
    private final ScheduledExecutorService ticker;
    private ScheduledFuture<?> tick;
    private StandInAudioSink audioSink;
    /** When true (the default), each GET of a job moves it one step on. */
    volatile boolean advanceJobsOnPoll = true;

    private StandInServer() {
        state = new StandInState(StandInState.loadSeed());
        stomp = new StandInStomp(state);
        state.setAnnouncer(stomp);
        routes = new StandInRoutes(this, state, stomp);
        web.setDispatcher(routes);
        ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stand-in-jobs");
            t.setDaemon(true);
            return t;
        });
    }

    /**
     * Starts on 127.0.0.1 at a free port, or at the port in the system property "standin.port";
     * jobs also advance every second.
     */
    public static StandInServer start() {
        return start(Integer.getInteger("standin.port", 0));
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one). */
    public static StandInServer start(int port) {
        StandInServer s = new StandInServer();
        try {
            s.web.start(InetAddress.getByName(HOST), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.state.setBaseUrl("http://" + HOST + ":" + s.web.getPort());
        try {
            s.audioSink = new StandInAudioSink(s.state);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.state.setAudioPushUrl(s.audioSink.urlTemplate());
        s.setJobStepMillis(1000);
        return s;
    }

    public int port() {
        return web.getPort();
    }

    public String host() {
        return HOST;
    }

    /** "http://127.0.0.1:{port}/" */
    public String url() {
        return "http://" + HOST + ":" + port() + "/";
    }

    /** "ws://127.0.0.1:{port}/stomp/v2.0" */
    public String stompUrl() {
        return "ws://" + HOST + ":" + port() + "/stomp/v2.0";
    }

    /** The in-memory state (account, zones, cameras, events, recordings, jobs, tokens). */
    public StandInState state() {
        return state;
    }

    /** Back to the seed: drops every change and every token. STOMP sessions stay open. */
    public void reset() {
        state.reset();
        audioSink.reset();
        routes.log.clear();
        stomp.announced.clear();
    }

    /** The seeded account's e-mail address. */
    public String email() {
        return state.email();
    }

    /** The account's current password. */
    public String password() {
        return state.password();
    }

    /**
     * Time between job steps driven by the timer; 0 stops the timer (jobs then move only on
     * polls and on {@link StandInState#advanceJobs()}).
     */
    public synchronized void setJobStepMillis(long millis) {
        if (tick != null) {
            tick.cancel(false);
            tick = null;
        }
        if (millis > 0) {
            tick = ticker.scheduleAtFixedRate(state::advanceJobs, millis, millis, TimeUnit.MILLISECONDS);
        }
    }

    /** Whether each GET of a job moves it one step on (default true). */
    public void setAdvanceJobsOnPoll(boolean advance) {
        advanceJobsOnPoll = advance;
    }

    /** Talk-back audio bytes the camera's audio URL has received since the last reset. */
    public byte[] audioReceived(long cameraId) {
        return audioSink.received(cameraId);
    }

    /** "METHOD /path?query status" of each request answered so far, oldest first. */
    public List<String> requests() {
        return new ArrayList<>(routes.log);
    }

    /** Destinations of every STOMP message announced so far (sent or not), oldest first. */
    public List<String> announcedDestinations() {
        return new ArrayList<>(stomp.announced);
    }

    /** STOMP sessions that completed CONNECT and are still open. */
    public int stompSessions() {
        return stomp.connectedSessions();
    }

    /** Live STOMP subscriptions as "id destination". */
    public List<String> stompSubscriptions() {
        return stomp.subscriptions();
    }

    @Override
    public void close() {
        setJobStepMillis(0);
        ticker.shutdownNow();
        stomp.closeAll();
        audioSink.close();
        try {
            web.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
