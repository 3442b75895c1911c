/*
 * Keeps the current zoom span as an index into a fixed list ordered one hour, fifteen minutes,
 * three minutes, so zooming in moves toward shorter spans. Every change goes through
 * publishCurrent, which updates the out and in enablers, passes the selected property to the
 * consumer and stores its ZoomType code in the app preferences. restoreSelection either reads the
 * stored code back or jumps to the last entry. Until then, index is 0, the one-hour entry.
 */
package app.zoom;

import android.content.SharedPreferences;

import com.norlenex.nubo.application.M2Application;

import java.util.ArrayList;
import java.util.List;

import app.util3.Consumer2;

import zoomproperties.FifteenMinutesZoomProperty;
import zoomproperties.OneHourZoomProperty;
import zoomproperties.ThreeMinutesZoomProperty;
import zoomproperties.ZoomProperties;

public class ZoomPropertyPresenter implements ZoomController {

    public static final String ZOOM_PROPERTY_KEY = "ZoomPropertyId";
    public final Consumer2<Boolean> zoomOutEnabler;
    public final Consumer2<Boolean> zoomInEnabler;
    public final Consumer2<ZoomProperties> consumer;
    public final List<ZoomProperties> zoomProperties;
    public int index;

    public ZoomPropertyPresenter(Consumer2<ZoomProperties> consumer,
            Consumer2<Boolean> minusEnabler,
            Consumer2<Boolean> plusEnabler) {
        this.consumer = consumer;
        this.zoomInEnabler = plusEnabler;
        this.zoomOutEnabler = minusEnabler;

        this.zoomProperties = new ArrayList<>();

        populateZoomProperties();
    }

    @Override
    public void zoomIn() {
        // There is no bounds check here: index stays in range only while callers honour the
        // enabler state, because publishCurrent reads the list at this index.
        index++;
        publishCurrent();
    }

    @Override
    public void zoomOut() {
        index--;
        publishCurrent();
    }

    @Override
    public void restoreSelection(boolean defaultValueNeeded) {
        if (defaultValueNeeded) {
            selectSavedZoomIndex();
        } else {
            // When no saved value is wanted, the last entry, three minutes, is chosen.
            index = zoomProperties.size() - 1;
        }
        publishCurrent();
    }

    public final ZoomProperties loadSavedZoomProperty() {
        SharedPreferences preferences = M2Application.getAppPreferences();
        // A missing key falls back to ONE_HOUR, and any unknown stored number also yields the
        // one-hour property through the default branch.
        int zoomProperty = preferences.getInt(ZOOM_PROPERTY_KEY, ZoomType.ONE_HOUR);
        switch (zoomProperty) {
            case ZoomType.THREE_MINUTES:
                return new ThreeMinutesZoomProperty();
            case ZoomType.FIFTEEN_MINUTES:
                return new FifteenMinutesZoomProperty();
            case ZoomType.ONE_HOUR:
            default:
                return new OneHourZoomProperty();
        }
    }

    public final void populateZoomProperties() {
        zoomProperties.add(new OneHourZoomProperty());
        zoomProperties.add(new FifteenMinutesZoomProperty());
        zoomProperties.add(new ThreeMinutesZoomProperty());
    }

    public final void selectSavedZoomIndex() {
        ZoomProperties zoomProperty = loadSavedZoomProperty();
        for (int i = 0; i < zoomProperties.size(); i++) {
            // Matching by getId rather than by instance is needed because loadSavedZoomProperty
            // creates a new object; if nothing matches, index keeps its previous value.
            if (zoomProperty.getId() == zoomProperties.get(i).getId()) {
                index = i;
            }
        }
    }

    public final void publishCurrent() {
        updateZoomEnablers();
        ZoomProperties zoomProperty = zoomProperties.get(index);
        consumer.accept(zoomProperty);
        saveZoomProperty(zoomProperty);
    }

    public final void updateZoomEnablers() {
        // With three entries: at 0, out is off and in is on; at 2, out is on and in is off; at 1,
        // both are on.
        boolean isFirst = index == 0;
        boolean isLast = index == zoomProperties.size() - 1;
        boolean isIntermediate = !isLast && !isFirst;
        zoomOutEnabler.accept(isIntermediate || isLast);
        zoomInEnabler.accept(isIntermediate || isFirst);
    }

    public final void saveZoomProperty(ZoomProperties zoomProperty) {
        int zoomType;
        // This instanceof mapping is the inverse of loadSavedZoomProperty; any other property type
        // is stored as ONE_HOUR.
        if (zoomProperty instanceof ThreeMinutesZoomProperty) {
            zoomType = ZoomType.THREE_MINUTES;
        } else if (zoomProperty instanceof FifteenMinutesZoomProperty) {
            zoomType = ZoomType.FIFTEEN_MINUTES;
        } else {
            zoomType = ZoomType.ONE_HOUR;
        }
        SharedPreferences sharedPreferences = M2Application.getAppPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(ZOOM_PROPERTY_KEY, zoomType);
        // apply writes asynchronously, so publishing does not wait on storage.
        editor.apply();
    }
}
