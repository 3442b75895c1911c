package app.liveplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.home.ZoneSignIn;
import com.norlenex.nubo.feature.home.view.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/** The full-screen button of a camera row opens the live view, which streams and sends PTZ moves. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayDialogTest {

    @Test
    public void fullScreenLiveViewStreamsAndPans() {
        StandInServer server = ZoneSignIn.signIn();
        ActivityController<HomeActivity> home = ZoneSignIn.openZone("Home");
        HomeActivity activity = home.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Garden is row 1, so at least two rows must be bound before it is picked.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() < 2; i++) StandInApp.idle(250);
        View garden = ZoneSignIn.rowAt(list, 1);
        assertEquals("Garden", ((TextView) garden.findViewById(R.id.name_text_view)).getText().toString());
        garden.findViewById(R.id.full_screen_view).performClick();
        Dialog shown = null;
        // instanceof also rejects null, so the loop keeps polling until a LivePlayDialog is the
        // latest dialog or 40 rounds pass.
        for (int i = 0; i < 40 && !(shown instanceof LivePlayDialog); i++) {
            StandInApp.idle(100);
            shown = ShadowDialog.getLatestDialog();
        }
        LivePlayDialog dialog = (LivePlayDialog) shown;
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Garden", dialog.binding.cameraNameView.getText().toString());

        // Robolectric draws no frames: hand the view its surface as the platform would, the live stream is asked for
        dialog.binding.zoomableTextureView.getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 1920, 1080);
        boolean streamAsked = false;
        for (int i = 0; i < 40 && !streamAsked; i++) {
            StandInApp.idle(250);
            streamAsked = server.requests().stream().anyMatch(r -> r.startsWith("GET ") && r.contains("/cameras/102/streams"));
        }
        assertTrue(server.requests().toString(), streamAsked);

        // the Garden camera can pan and tilt: the panel shows and a tap moves the camera
        View panTilt = dialog.binding.containerPanTilt.getRoot();
        for (int i = 0; i < 40 && panTilt.getVisibility() != View.VISIBLE; i++) StandInApp.idle(250);
        assertEquals(View.VISIBLE, panTilt.getVisibility());
        // it has no optical zoom: that panel stays hidden
        assertEquals(View.GONE, dialog.binding.containerZoom.getRoot().getVisibility());
        dialog.binding.containerPanTilt.icPanLeft.performClick();
        boolean moved = false;
        for (int i = 0; i < 40 && !moved; i++) {
            StandInApp.idle(250);
            // Requires the logged request to end in " 204", so only a PTZ POST that the server
            // answered with that status counts.
            moved = server.requests().stream().anyMatch(r -> r.startsWith("POST ") && r.contains("/cameras/102/ptz") && r.endsWith(" 204"));
        }
        assertTrue(server.requests().toString(), moved);
        // Dismisses the dialog before the activity's lifecycle is ended.
        dialog.dismiss();
        home.pause().stop().destroy();
    }
}
