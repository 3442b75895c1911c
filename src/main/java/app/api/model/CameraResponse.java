/*
 * Holds an API reply for one camera: an optional error code, a message and the camera record
 * mapped as Camera2. The accessors only read and write these fields.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class CameraResponse
{
    @SerializedName("errorCode")
    public Integer errorCode;
    @SerializedName("message")
    public String message;
    @SerializedName("camera")
    public Camera2 camera;

    public Camera2 getCamera()
    {
        return camera;
    }

    public Integer getErrorCode()
    {
        return errorCode;
    }

    public String getMessage()
    {
        return message;
    }

    public void setCamera(final Camera2 camera)
    {
        this.camera = camera;
    }

    public void setErrorCode(final Integer errorCode)
    {
        this.errorCode = errorCode;
    }

    public void setMessage(final String message)
    {
        this.message = message;
    }
}
