/*
 * Builds a loading dialog with an optional message, dimmed background and top or bottom entry
 * animation. build() creates a LoadingDialog, copies the collected fields into it and always turns
 * off back-press and outside-touch cancelling. The dialog starts its frame animation when shown
 * and stops it when dismissed, so the animation runs only while the dialog is up.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlenex.nubo.R;

/**
 * Builder for creating a new {@link LoadingDialog} instance.
 */
public class LoadingBuilder {
    /**
     * Fields left at false or null mean no message, no listeners, the bottom animation and no
     * dimming.
     */
    public Context context;
    public boolean dimBackground;
    public boolean animateFromTop;
    public CharSequence message;
    public DialogInterface.OnDismissListener onDismissListener;
    public DialogInterface.OnShowListener onShowListener;

    public LoadingBuilder(Context context) {
        this.context = context;
    }

    /**
     * Set the dialog to be animated from the top.
     * By default it animates from the bottom.
     *
     * @return this builder
     */
    public LoadingBuilder setAnimateFromTop() {
        animateFromTop = true;
        return this;
    }

    /**
     * @return a new {@link LoadingDialog} instance
     */
    public Dialog build() {
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessageText(message);
        dialog.setOnShowListener(onShowListener);
        dialog.setOnDismissListener(onDismissListener);
        dialog.setAnimateFromTop(animateFromTop);
        // Cancelling is forced off regardless of the caller, so a built dialog closes only through
        // an explicit dismiss().
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        if (dimBackground)
            dialog.dimBackground();

        return dialog;
    }

    /**
     * Make the background of the activity this dialog is displayed on slightly
     * darker.
     *
     * @return this builder
     */
    public LoadingBuilder setDimBackground() {
        dimBackground = true;
        return this;
    }

    public LoadingBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public LoadingBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public LoadingBuilder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
        return this;
    }

    public static class LoadingDialog extends Dialog {
        /**
         * Taken from the ImageView in the constructor; the layout's drawable must be an
         * AnimationDrawable or the cast there throws ClassCastException.
         */
        public final AnimationDrawable loadingAnimation;
        public boolean cancelable;

        public LoadingDialog(Context context) {
            super(context, R.style.CenterScreenDialog);
            setContentView(R.layout.dialog_loading_nubo);

            final ImageView loadingView = findViewById(R.id.loading_view);
            loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        }

        public final void setAnimateFromTop(boolean animateFromTop) {
            final Window window = getWindow();
            if (window == null)
                return;
            if (animateFromTop)
                window.getAttributes().windowAnimations = R.style.DialogAnimationTop;
            else
                window.getAttributes().windowAnimations = R.style.DialogAnimationBottom;
        }

        /**
         * Stops the animation once the dialog is removed, pairing with the start in show().
         */
        @Override
        public void dismiss() {
            super.dismiss();
            loadingAnimation.stop();
        }

        public final void dimBackground() {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.dimAmount = 0.5f;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        public final void setMessageText(CharSequence message) {
            if (message == null)
                return;

            final TextView messageView = findViewById(R.id.message_view);
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);

            // Hide the highlight on tapped links and make links in the message
            // clickable.
            messageView.setHighlightColor(Color.TRANSPARENT);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        /**
         * Since build() sets cancelable to false, back presses are ignored for dialogs made by the
         * builder.
         */
        @Override
        public void onBackPressed() {
            if (cancelable)
                super.onBackPressed();
        }

        /**
         * Unlike AlertDialog, this leaves outside-touch cancelling alone; build() sets that
         * separately.
         */
        @Override
        public void setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            this.cancelable = cancelable;
        }

        /**
         * The animation is started only after super.show() has put the dialog window on screen.
         */
        @Override
        public void show() {
            super.show();

            loadingAnimation.start();
        }

    }
}
