/*
 * Callback with no arguments and no result, invoked through run.
 */
package app.login;

public interface Action {
    void run();
}
