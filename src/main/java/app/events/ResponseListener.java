/*
 * Callback receiving an SdCardInfo together with an int request code.
 */
package app.events;

import app.api.model.SdCardInfo;

public interface ResponseListener {
  void onResponse(SdCardInfo response, int requestCode);
}
