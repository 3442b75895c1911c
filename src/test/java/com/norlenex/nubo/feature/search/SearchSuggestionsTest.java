/*
 * Signs into the "Home" zone through ZoneSignIn, switches to the feed tab and submits two queries
 * in its search box. It then checks the suggestion order, picks a suggestion and waits for the
 * feed to hold that camera's events, then clears the box and waits for all four events again. The
 * suggestion adapter, the query and the feed adapter all update asynchronously, so each step polls
 * with StandInApp.idle until its condition holds or a bounded number of tries runs out.
 */
package com.norlenex.nubo.feature.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.home.ZoneSignIn;
import com.norlenex.nubo.feature.home.view.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import feed.ActivityFeedAdapter;

/** Queries submitted in the feed's search box come back as suggestions, newest first; a picked one searches the feed. */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsTest {

    @Test
    public void submittedQueriesBecomeSuggestions() {
        ZoneSignIn.signIn();
        ActivityController<HomeActivity> home = ZoneSignIn.openZone("Home");
        HomeActivity activity = home.get();
        activity.tabLayout.getTabAt(HomeActivity.TAB_FEED).select();
        StandInApp.idle(200);
        SearchViewWithSuggestions search = activity.findViewById(R.id.view_search);
        // The suggestions adapter appears only after the feed tab's search view is set up. This
        // waits up to 40 × 100 ms for it.
        for (int i = 0; i < 40 && search.suggestionsAdapter == null; i++) StandInApp.idle(100);
        assertNotNull("suggestion row never set up", search.suggestionsAdapter);

        search.binding.viewSearchWidget.setQuery("Garden", true);
        // Each submission is awaited before the next one, so "person" is stored strictly after
        // "Garden" and the order check below is deterministic.
        for (int i = 0; i < 40 && search.suggestionsAdapter.getItemCount() < 1; i++) StandInApp.idle(100);
        search.binding.viewSearchWidget.setQuery("person", true);
        for (int i = 0; i < 40 && search.suggestionsAdapter.getItemCount() < 2; i++) StandInApp.idle(100);
        // Newest first: "person" was submitted last, so it leads.
        assertEquals("[person, Garden]", search.suggestionsAdapter.suggestions.toString());

        // picking the "Garden" suggestion searches again: the feed keeps that camera's events
        ZoneSignIn.rowAt(search.binding.recyclerSearchSuggestions, 1).performClick();
        StandInApp.idle(100);
        assertEquals("Garden", search.getLatestQuery());
        RecyclerView feed = activity.findViewById(R.id.activity_feed_recycler_view);
        ActivityFeedAdapter events = (ActivityFeedAdapter) feed.getAdapter();
        List<Long> ids = new ArrayList<>();
        // The id list is rebuilt from the adapter on every round and compared by its string form,
        // stopping once it reads [5002, 5003] or after 40 rounds.
        for (int i = 0; i < 40 && !ids.toString().equals("[5002, 5003]"); i++) {
            StandInApp.idle(250);
            ids.clear();
            for (int e = 0; e < events.getItemCount(); e++) ids.add(events.getEvent(e).getId());
        }
        assertEquals("[5002, 5003]", ids.toString());

        // an emptied box shows the whole feed again
        search.binding.viewSearchWidget.setQuery("", false);
        for (int i = 0; i < 40 && events.getItemCount() != 4; i++) StandInApp.idle(250);
        assertEquals(4, events.getItemCount());
        home.pause().stop().destroy();
    }
}
