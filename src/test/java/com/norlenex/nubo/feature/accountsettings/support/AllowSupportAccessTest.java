/*
 * Checks that turning on helpdesk access from the account settings hub opens the access period
 * screen and that picking 24 hours sends the right end time. Requests to the StandInServer are
 * counted by method and path: the screen sends one status PATCH as it opens and another when a
 * period is tapped. The stored expiration date is parsed and compared with the moment of the tap.
 * Going back and pausing and resuming the hub makes it reload the status, after which the switch
 * shows access on.
 */
package com.norlenex.nubo.feature.accountsettings.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.accountsettings.AccountSettingsActivity;
import com.norlenex.nubo.feature.accountsettings.AccountSettingsFlow;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;

/** The hub's helpdesk switch opens the access screen; the chosen period is sent and the hub shows access on. */
@RunWith(RobolectricTestRunner.class)
public class AllowSupportAccessTest {

    /**
     * Counts recorded requests whose text starts with "PATCH " and names the status path; each
     * request is matched as a plain string.
     */
    private static long statusPatches(StandInServer server) {
        return server.requests().stream().filter(r -> r.startsWith("PATCH ") && r.contains("/users/self/status")).count();
    }

    @Test
    public void chosenPeriodIsSentAndTheHubShowsAccessOn() throws ParseException {
        StandInServer server = StandInApp.start();
        // The controller is kept so the hub can be paused and resumed later, which makes it reload
        // the status.
        ActivityController<AccountSettingsActivity> hubScreen = AccountSettingsFlow.openHubScreen(server);
        AccountSettingsActivity hub = hubScreen.get();
        // The row is enabled once the status has loaded; the switch starts off.
        StandInApp.await(() -> hub.binding.rowHelpdesk.isEnabled());
        assertFalse(hub.binding.rowHelpdesk.switchView.isChecked());

        AllowSupportAccessWithEndTimeActivity screen = AccountSettingsFlow.open(hub, hub.binding.rowHelpdesk.switchView,
                AllowSupportAccessWithEndTimeActivity.class);
        // the screen sends its default choice as it opens; wait for it before choosing
        StandInApp.await(() -> statusPatches(server) >= 1);
        AllowSupportAccessFragment fragment = (AllowSupportAccessFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(AllowSupportAccessFragment.TAG);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_allow_support_access);
        // Lays out the list so view holders exist to look up by position.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // Position 3 is expected to be the 24 hour choice; the label check below confirms it.
        RecyclerView.ViewHolder row24h = list.findViewHolderForAdapterPosition(3);
        assertEquals(screen.getString(R.string.HelpdeskDuration24h), ((TimeAdapter.TimeViewHolder) row24h).label.getText().toString());
        // Taken just before the tap, so the server's end time should come out about 24 hours after
        // this.
        long chosenAt = System.currentTimeMillis();
        row24h.itemView.performClick();
        // A second PATCH means the chosen period has been sent, after the one sent at opening.
        StandInApp.await(() -> statusPatches(server) >= 2);

        JsonObject helpdesk = server.state().account().getAsJsonObject("helpdesk");
        assertTrue(helpdesk.get("allowsHelpdesk").getAsBoolean());
        // The Z pattern reads a numeric offset such as +0000, so the parsed time does not depend
        // on the default time zone.
        long until = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .parse(helpdesk.get("allowsHelpdeskExpirationDate").getAsString()).getTime();
        // 86400000 ms is 24 hours, and the allowed gap is one minute; for example, an expiration
        // 86400800 ms after the tap is 800 ms off and passes. The message shows the actual
        // difference.
        assertTrue(String.valueOf(until - chosenAt), Math.abs(until - chosenAt - 86400000L) < 60000L);

        // back on the hub, the status is read again from the server
        screen.onBackPressed();
        // Resuming the hub starts a new status read from the server.
        hubScreen.pause().resume();
        // The row is disabled right after resume, while the status is reloading.
        assertFalse(hub.binding.rowHelpdesk.isEnabled());
        StandInApp.await(() -> hub.binding.rowHelpdesk.isEnabled());
        // Once the reload finishes, the switch shows access as on.
        assertTrue(hub.binding.rowHelpdesk.switchView.isChecked());
    }
}
