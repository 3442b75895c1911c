package app.camera.status;

import com.google.gson.annotations.SerializedName;

import app.job.StatusDetails;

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

    /**
     * Gson maps the JSON field successful here; false when it is missing.
     */
    @SerializedName("successful")
    public boolean _successFul;

    public String getSummaryStatus() {
      return _summaryStatus;
    }

    @SerializedName("summaryStatus")
    public String _summaryStatus;

    public boolean isSuccessful() {
      return _successFul;
    }

    /**
     * Prints only the success flag and URL, not summaryStatus.
     */
    @Override
    public String toString() {
        return "SummaryStatusDetails{" +
                "_successFul=" + _successFul +
                ", _httpsUrl='" + _httpsUrl + '\'' +
                '}';
    }
}
