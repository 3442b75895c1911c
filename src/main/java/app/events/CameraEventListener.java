/*
 * Callback interface that receives one CameraEvent per onCameraEvent call.
 */
package app.events;

import com.norlenex.nubo.data.model.events.CameraEvent;

public interface CameraEventListener {
  void onCameraEvent(CameraEvent event);
}
