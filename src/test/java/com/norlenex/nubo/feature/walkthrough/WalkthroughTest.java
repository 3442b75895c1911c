/*
 * Signs in through StandInApp.login, starts ScreenDef.FIRST_SCREEN through ScreenNavigator and
 * checks that the walkthrough opens. It then pages through the walkthrough's four pages with the
 * right button and checks that the final click starts ZonesDashboardActivity. Started intents are
 * read from the application's shadow.
 */
package com.norlenex.nubo.feature.walkthrough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.zones.activity.ZonesDashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import navigation.ScreenDef;
import navigation.ScreenNavigator;
import stubs.server.StandInServer;

/** After the first sign-in the walkthrough pages through to the zones dashboard. */
@RunWith(RobolectricTestRunner.class)
public class WalkthroughTest {

    @Test
    public void pagesThroughToTheFirstScreen() {
        StandInServer server = StandInApp.start();
        Application app = RuntimeEnvironment.getApplication();
        StandInApp.login(server.email(), server.password());

        // A fresh install's first screen is the walkthrough.
        ScreenNavigator.INSTANCE.startScreen(ScreenDef.FIRST_SCREEN);
        Intent first = shadowOf(app).getNextStartedActivity();
        assertEquals(WalkthroughActivity.class.getName(), first.getComponent().getClassName());

        WalkthroughActivity activity = Robolectric.buildActivity(WalkthroughActivity.class, first).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TextView next = activity.findViewById(R.id.right_button);
        assertEquals(4, pager.getAdapter().getCount());
        // Pages 1 to 3: each click moves the pager one page and starts no activity.
        // getNextStartedActivity also removes any queued intent, so a null here means nothing was
        // started.
        for (int page = 1; page < 4; page++) {
            next.performClick();
            StandInApp.idle(50);
            assertEquals(page, pager.getCurrentItem());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        // On the last page the right button reads Continue, and the next click leaves the
        // walkthrough.
        assertEquals(activity.getString(R.string.Continue), next.getText().toString());
        next.performClick();
        Intent after = shadowOf(app).getNextStartedActivity();
        assertEquals(ZonesDashboardActivity.class.getName(), after.getComponent().getClassName());
    }
}
