package connection;

/**
 * Told when a setup screen has got the camera connected.
 */
public interface ConnectionListener {

    void onSuccess();
}
