/*
 * Singleton that routes a user with no cameras: on the zone list it receives, it opens the zone
 * wizard at step FOUR when there are no zones and the zones dashboard otherwise, then stops
 * listening.
 */
package app.wizard;

import android.content.Context;
import android.content.Intent;

import com.norlenex.nubo.feature.setup.zone.ZoneWizardActivity;
import com.norlenex.nubo.feature.zones.activity.ZonesDashboardActivity;

import androidx.annotation.NonNull;

import app.data.ZoneRepository;

import io.reactivex.disposables.CompositeDisposable;

public enum ZoneRouter {

  INSTANCE;

  public void noCamerasInAccount(@NonNull Context context,
                                 @NonNull ZoneRepository zoneManager) {

    // Local container so the callback can dispose its own subscription. If the list arrives
    // synchronously, dispose runs before add, and adding to a disposed container disposes the new
    // subscription at once, so the subscription ends in both cases.
    CompositeDisposable subs = new CompositeDisposable();
    subs.add(
        zoneManager.observeZones()
        .subscribe(zones -> {
          Intent intent;
          if (zones.isEmpty()) {
            intent = ZoneWizardActivity.createIntent(context, WizardStepType.FOUR);
          } else {
            intent = ZonesDashboardActivity.getIntent(context);
          }
          // Lets the intent start from any Context, including a non-activity one, which requires a
          // new task.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
          subs.dispose();
        }));
  }
}
