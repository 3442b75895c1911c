package app.camera.state2;

import android.util.LongSparseArray;

public class SparseStateStore implements StateStore {

    public static final int DEFAULT_STATE = 0;

    public LongSparseArray<Integer> states = new LongSparseArray<>();

    @Override
    public void setState(long cameraId, int state) {
        states.put(cameraId, state);
    }

    @Override
    public int getState(long cameraId) {
        // A camera that was never set reads as DEFAULT_STATE, 0, which equals MODE_STOPPED.
        return states.get(cameraId, DEFAULT_STATE);
    }

}
