/*
 * Gson-mapped status details of a video summary job, adding a download link and a text summary
 * state to the inherited success flag.
 */
package app.camera.status;

import com.google.gson.annotations.SerializedName;

import jobs.StatusDetails;

/**
 * The status details of the video summary process.
 *
 */
public final class SummaryStatusDetails extends StatusDetails
{

    public String getHttpsUrl() {
        return _httpsUrl;
    }

    @SerializedName("httpsUrl")
    public String _httpsUrl;

    public String getSummaryStatus() {
      return _summaryStatus;
    }

    /**
     * Holds one of the SummaryStatus strings as received; nothing here checks the value.
     */
    @SerializedName("summaryStatus")
    public String _summaryStatus;

    public boolean isSuccessful() {
      return success;
    }

    @Override
    public String toString() {
        return "SummaryStatusDetails{" +
                "_successFul=" + success +
                ", _httpsUrl='" + _httpsUrl + '\'' +
                '}';
    }
}
