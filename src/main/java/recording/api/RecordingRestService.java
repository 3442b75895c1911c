/*
 * Retrofit definition of the GET request that lists a camera's recordings under API_PATH. Any
 * query argument passed as null is left out of the URL, and the response body is parsed into a
 * list of Recording2.
 */
package recording.api;

import data.recordings.Recording2;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RecordingRestService {
    String API_PATH = "rest/v2.4.1";

    @GET(API_PATH + "/cameras/{cameraId}/recordings")
    Single<List<Recording2>> fetchRecordings(
            @Path("cameraId") long cameraId,
            @Query("includeUrlTypes") String streamFormat, // e.g. mp4Https
            @Query("minTimestamp") String minTimestamp,
            @Query("maxTimestamp") String maxTimestamp,
            @Query("limit") Integer limit,
            @Query("sortByStartTimeOrder") String sortOrder
    );
}
