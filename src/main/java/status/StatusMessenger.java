package status;

import android.view.View;
import android.widget.TextView;

/**
 * Shows short status texts in a text view laid over a player. A plain message hides itself after
 * a few seconds; persistent messages and errors stay until hidden or replaced.
 */
public class StatusMessenger {

    public static final long MESSAGE_DURATION_MS = 3000;

    public final TextView textView;
    public final Runnable hideAction = this::hide;

    public StatusMessenger(TextView textView) {
        this.textView = textView;
    }

    /** Shows the text and hides it after {@link #MESSAGE_DURATION_MS}. */
    public void showMessage(String message) {
        show(message);
        textView.postDelayed(hideAction, MESSAGE_DURATION_MS);
    }

    /** Shows the text until {@link #hide()} or another message replaces it. */
    public void showPersistentMessage(String message) {
        show(message);
    }

    /** Shows an error text until {@link #hide()} or another message replaces it. */
    public void showError(String message) {
        show(message);
    }

    public void hide() {
        textView.removeCallbacks(hideAction);
        textView.setVisibility(View.GONE);
    }

    private void show(String message) {
        textView.removeCallbacks(hideAction);
        textView.setText(message);
        textView.setVisibility(View.VISIBLE);
    }
}
