/*
 * Declares the REST endpoints for a camera's SIM card, the carriers and SIM data usage as Retrofit
 * methods that return RxJava Singles.
 */
package app.sim;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import sim.Carrier2;
import sim.SimDataUsage;
import sim.SimCard2;
import sim.SimCardUpdate2;

public interface SimRetrofitApi {

    /**
     * Paths start with "/", so Retrofit resolves them from the host root of its base URL; data
     * usage uses the v2.4 prefix and all other calls use v2.1.
     */
    String PATH_V21 = "/rest/v2.1";
    String PATH_V24 = "/rest/v2.4";

    @PUT(PATH_V21 + "/cameras/{cameraId}/sims/{imsi}")
    Single<SimCard2> updateSim(@Path("cameraId") long cameraId, @Path("imsi") String imsi, @Body SimCardUpdate2 simCard);

    @GET(PATH_V21 + "/cameras/{cameraId}/sims/current")
    Single<SimCard2> getCurrentSim(@Path("cameraId") long cameraId);

    @GET(PATH_V21 + "/carriers/")
    Single<Carrier2[]> getCarriers();

    @PUT(PATH_V21 + "/cameras/{cameraId}/sims/current")
    Single<String> setSimStatus(@Path("cameraId") long cameraId, @Body Map<String, String> status);

    @GET(PATH_V24 + "/sims/{iccid}/dataUsage")
    Single<SimDataUsage> getDataUsage(@Path("iccid") String iccid);
}
