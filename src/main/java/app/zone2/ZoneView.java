/*
 * View contract for a zone screen: a loading state, a zone list or a single zone, and a failed
 * zone switch.
 */
package app.zone2;

import com.norlenex.nubo.data.model.zone.Zone;

import java.util.List;

import mvp.BaseView;

public interface ZoneView extends BaseView {

    void showLoading();

    void hideLoading();

    void showZones(List<Zone> zones);

    void showZone(Zone zone);

    void showSwitchZoneError();
}
