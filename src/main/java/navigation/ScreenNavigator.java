/*
 * Singleton that turns a screen code into an activity intent, starts it from the application
 * context and records the screen code. getIntent picks the activity for each code and copies
 * optional extras for the home, zones dashboard and first-screen cases. By default it adds flags
 * that start a new task and clear the old one; callers passing the custom-task flag get no flags
 * added. An unknown code yields no intent, so nothing starts, yet the shorter overloads still
 * record that code after delegating.
 */
package navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.zone.Zone;
import com.norlenex.nubo.feature.home.view.HomeActivity;
import com.norlenex.nubo.feature.nocameralinked.NoCameraLinkedActivity;
import com.norlenex.nubo.feature.noconnection.NoInternetConnectionActivity;
import com.norlenex.nubo.feature.retryconnection.ServerUnavailableActivity;
import com.norlenex.nubo.feature.setup.zone.ZoneWizardActivity;
import com.norlenex.nubo.feature.splash.SplashActivity;
import com.norlenex.nubo.feature.walkthrough.WalkthroughActivity;
import com.norlenex.nubo.feature.welcome.WelcomeActivity;
import com.norlenex.nubo.feature.zones.activity.ZonesDashboardActivity;

import app.walkthrough.WalkthroughPrefs;

import androidx.annotation.Nullable;

import java.util.List;

import static navigation.ScreenDef.*;

public enum ScreenNavigator {
    INSTANCE;

    /**
     * Last screen code recorded by startScreen; before any call it holds 0, the same value as
     * SPLASH.
     */
    @ScreenDef private int currentScreen;

    public void startScreen(@ScreenDef int screen) {
        startScreen(screen, null);
        this.currentScreen = screen;
    }

    /**
     * Delegates with the default flags, so the screen opens as the root of a fresh task.
     */
    public void startScreen(@ScreenDef int screen, @Nullable Bundle extra) {
        startScreen(screen, extra, false);
        this.currentScreen = screen;
    }

    /**
     * Passes no extras; the flag alone decides whether the task-clearing flags are added.
     */
    public void startScreen(@ScreenDef int screen, boolean withCustomTaskAndBackstack) {
        startScreen(screen, null, withCustomTaskAndBackstack);
        this.currentScreen = screen;
    }

    /**
     * Other overloads end here; the screen is recorded only when an intent was built.
     */
    public void startScreen(@ScreenDef int screen, @Nullable Bundle extra, boolean withCustomTaskAndBackstack) {
        Intent intent = getIntent(screen, extra, withCustomTaskAndBackstack);
        if (intent != null) {
            // Starting from the application context rather than an activity needs
            // FLAG_ACTIVITY_NEW_TASK, which the default path adds.
            M2Application.getContext().startActivity(intent);
            this.currentScreen = screen;
        }
    }

    /**
     * A pending walkthrough takes priority; otherwise the first screen is the zones dashboard.
     */
    private Intent getFirstScreenIntent(Context context) {
        if (WalkthroughPrefs.hasPendingWalkthrough()) {
            return WalkthroughActivity.createIntent(context);
        } else {
            return ZonesDashboardActivity.getIntent(context);
        }
    }

    /**
     * Returns a home tab for the single zone that has cameras; no such zone, or a second one,
     * gives the zones dashboard. Example: zone A with no cameras and zone B with two gives B's
     * tab; if A and B both have cameras, the loop stops at B and gives the dashboard.
     */
    private Intent getFirstScreenIntentByZones(Context context, List<Zone> zones) {
        Intent intent = null;
        for (Zone element : zones) {
            // Null zones and zones whose camera list is null or empty are skipped.
            if (element != null && element.getCameraIds() != null && !element.getCameraIds().isEmpty()) {
                // An intent already set means an earlier zone had cameras, so there is more than
                // one.
                if (intent != null) {
                    intent = ZonesDashboardActivity.getIntent(context);
                    break;
                } else {
                    intent = HomeActivity.createZoneTabIntent(context, 0, element.getZoneId(), element.getName());
                }
            }
        }
        if (intent == null) {
            intent = ZonesDashboardActivity.getIntent(context);
        }
        return intent;
    }

    private Intent getIntent(@ScreenDef int screen, Bundle extra, boolean withCustomTaskAndBackstack) {
        Context context = M2Application.getContext();

        Intent intent;
        switch (screen) {
            case SPLASH:
                intent = SplashActivity.createIntent(context);
                break;
            case HOME:
                intent = HomeActivity.createTabIntent(context, 0);
                if (extra != null) {
                    intent.putExtras(extra);
                }
                break;
            case NO_CAMERA:
                intent = NoCameraLinkedActivity.createIntent(context);
                break;
            case WELCOME:
                intent = WelcomeActivity.createIntent(context);
                break;
            case NO_INTERNET:
                intent = NoInternetConnectionActivity.createIntent(context);
                break;
            case SERVER_UNAVAILABLE:
                intent = ServerUnavailableActivity.createIntent(context);
                break;
            case ZONES_DASHBOARD:
                intent = ZonesDashboardActivity.getIntent(context);
                if (extra != null) {
                    intent.putExtras(extra);
                }

                break;
            case ZONE_WIZARD:
                intent = ZoneWizardActivity.createIntent(context, 4);

                break;
            case FIRST_SCREEN:
                intent = getFirstScreenIntent(context);
                if (extra != null) {
                    intent.putExtras(extra);
                }
                break;
            default:
                intent = null;
                break;
        }

        // NEW_TASK with CLEAR_TASK empties the existing task so the started screen becomes its
        // root and Back does not lead to earlier screens.
        if (intent != null && !withCustomTaskAndBackstack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        return intent;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    public void goToDefaultDashboard() {
        startScreen(ScreenDef.ZONES_DASHBOARD);
        // startScreen has already recorded the dashboard; this sets the same value again.
        currentScreen = ScreenDef.ZONES_DASHBOARD;
    }
}
