package app.stomp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import app.data.CameraCache;
import app.stomp2.StompFrame;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.home.ZoneSignIn;
import com.norlenex.nubo.feature.zones.activity.ZonesDashboardActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** After sign-in the app holds a STOMP session on the account's topics, and a zone renamed on the server reaches the dashboard, a camera's
 * change its cached camera. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeUpdatesTest {

    @Test
    public void zoneRenamedOnTheServerReachesTheDashboard() {
        StandInServer server = StandInApp.start();
        // The STOMP client is one per process: close a session an earlier test's app left open, as the app's logout does.
        int sessions = server.stompSessions();
        StompClientImpl.INSTANCE.disconnect();
        for (int i = 0; i < 20 && sessions > 0 && server.stompSessions() >= sessions; i++) StandInApp.idle(100);
        StompClientImpl.INSTANCE.reset();
        StandInApp.signIn(server);

        ZonesDashboardActivity activity = Robolectric.buildActivity(ZonesDashboardActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_zones_home);
        String accountTopic = "/exchange/cameramanager/" + server.state().accountId() + ".zones.#";
        for (int i = 0; i < 80 && !(server.stompSubscriptions().toString().contains(accountTopic)
                && list.getAdapter() != null && list.getAdapter().getItemCount() == 2); i++) {
            StandInApp.idle(250);
        }
        assertTrue(server.stompSubscriptions().toString(), server.stompSubscriptions().toString().contains(accountTopic));

        // The app's periodic refresh runs a minute after sign-in: the new name must arrive before it, over STOMP.
        server.state().renameZone(12, "Warehouse");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 40 && !names.contains("Warehouse"); i++) {
            StandInApp.idle(250);
            names = ZoneSignIn.zoneCardNames(list);
        }
        assertTrue(names.toString(), names.contains("Warehouse") && names.contains("Home"));

        // A change to a camera the app already holds updates the cached camera in place.
        server.state().renameCamera(102, "Patio");
        server.state().setCameraOnline(104, true);
        CameraCache cameras = M2Application.getCameraCache();
        assertTrue(StandInApp.await(() -> "Patio".equals(cameras.findCameraById(102L).getName())
                && cameras.findCameraById(104L).isConnected()));
    }

    @Test
    public void frameKeepsItsBodyLinesAndColonsInHeaderValues() {
        // The stand-in sends one-line JSON with ':' escaped, so a frame as another STOMP 1.2 server may send it is parsed here.
        StompFrame frame = StompFrame.parse("MESSAGE\nsubscription:sub-0\nmessage-id:a:b\n\nline one\n\nline three\u0000");
        assertEquals("line one\n\nline three", frame.getBody());
        assertEquals("a:b", frame.getHeaders().get("message-id"));
    }
}
