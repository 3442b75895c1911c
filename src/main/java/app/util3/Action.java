package app.util3;

/**
 * Single-method action with no arguments and no result, usable as a lambda.
 */
public interface Action {
    void perform();
}
