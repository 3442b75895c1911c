package events;

import sim.SimCard2;

/**
 * Posted on the event bus when a camera's SIM card has been fetched or has changed.
 */
public class SimCardUpdateEvent {

    public final long cameraId;
    public final SimCard2 simCard;

    public SimCardUpdateEvent(long cameraId, SimCard2 simCard) {
        this.cameraId = cameraId;
        this.simCard = simCard;
    }

    public long getCameraId() {
        return cameraId;
    }

    public SimCard2 getSimCard() {
        return simCard;
    }
}
