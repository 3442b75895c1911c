/*
 * Turns an EventInfo into a display name for the caller.
 */
package app.camera.event;

import app.api.model.EventInfo;

public interface NameProvider {
    String resolveName(EventInfo eventInfo);
}
