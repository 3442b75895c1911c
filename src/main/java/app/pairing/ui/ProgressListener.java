/*
 * Callback for progress updates; the fragment shows the value as a percentage.
 */
package app.pairing.ui;

public interface ProgressListener {

    void setProgress(int progress);
}
