/*
 * Declares the operations of a button with a separate expanding view behind it: listeners,
 * pulsing, alpha and highlight changes, showing and hiding, and background drawables.
 */
package app.ui.button;

import android.view.View;

public interface ExpandableButton {

    void setOnClickListener(View.OnClickListener listener);

    void setOnTouchListener(View.OnTouchListener listener);

    void startPulse();

    void animateToDim();

    void stopPulse();

    void dim();

    void fadeIn();

    void animateReset();

    void highlight();

    void resetAlpha();

    void dismiss();

    void show();

    void setBackgroundResources(int btnId, int backId);
}
