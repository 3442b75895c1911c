package app.sim;

import io.reactivex.Single;

import app.sim.model.Carrier2;
import app.sim.model.DataUsage;
import app.sim.model.SimCard2;
import app.sim.model.SimCardUpdate2;

/**
 * Camera SIM operations; each call yields a Single that emits one result or an error.
 */
public interface SimService {
    Single<SimCard2> updateSim(long cameraId, String imsi, SimCardUpdate2 simCard);
    Single<SimCard2> getCurrentSim(long cameraId);
    Single<Carrier2[]> getCarriers();
    Single<String> setSimStatus(long cameraId, String status);
    /**
     * Keyed by ICCID, not by camera id.
     */
    Single<DataUsage> getDataUsage(String iccid);
}
