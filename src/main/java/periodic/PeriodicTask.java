package periodic;

/**
 * Work repeated at a fixed rate while the user's processes run.
 */
public interface PeriodicTask {

    void start();

    void stop();
}
