/*
 * Declares SdCardInfo storage keyed by camera id, readable whole or per camera.
 */
package app.data;

import java.util.Map;

import app.api.model.SdCardInfo;

public interface CameraStateCache {

    Map<Long, SdCardInfo> getSdCardInfos();

    SdCardInfo getSdCardInfo(long cameraId);

    void setSdCardInfo(SdCardInfo cardInfo, int stamp);

}
