/*
 * Abstracts the SIM operations from their transport; unlike the Retrofit interface, setSimStatus
 * takes a plain status string instead of a map.
 */
package app.sim;

import io.reactivex.Single;

import sim.Carrier2;
import sim.SimDataUsage;
import sim.SimCard2;
import sim.SimCardUpdate2;

public interface SimService {
    Single<SimCard2> updateSim(long cameraId, String imsi, SimCardUpdate2 simCard);
    Single<SimCard2> getCurrentSim(long cameraId);
    Single<Carrier2[]> getCarriers();
    Single<String> setSimStatus(long cameraId, String status);
    Single<SimDataUsage> getDataUsage(String iccid);
}
