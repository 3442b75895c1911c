/*
 * Declares a SimCard2 lookup per camera and an asynchronous SimDataUsage fetch by SIM card id.
 */
package app.data;

import io.reactivex.Single;
import sim.SimCard2;
import sim.SimDataUsage;

public interface StreamRepository extends BaseRepository {

    SimCard2 getSimCard(long cameraId);

    Single<SimDataUsage> fetchSimCardByIccid(String simCardID);
}
