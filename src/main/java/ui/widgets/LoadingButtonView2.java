/*
 * Contract for a button that can switch to a loading animation and back, grow, and be enabled or
 * relabelled; LoadingButton implements it over plain views.
 */
package ui.widgets;

import android.view.View;

public interface LoadingButtonView2 {

    void show();
    void hide(boolean withAnimation);
    void scaleUp(long duration, long delay);

    void resetElevation();
    float getElevation();
    void postDelayed(Runnable runnable, int delayMs);

    boolean isAnimating();
    void click();

    void enable();
    void disable();

    void setText(String text);
    void setWidth(int width);
    void setOnClickListener(View.OnClickListener onClickListener);

    View getView();

}
