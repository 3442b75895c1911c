/*
 * Collects alert-dialog options in a builder and turns them into a configured AlertDialog whose
 * title, message, OK and optional cancel button, link and do-not-show-again checkbox come from
 * fixed layout views. build() copies each field into the dialog through its setters, and the
 * cancel-button setters only work after setCancelButtonEnabled has looked up the button, so that
 * call comes first. Clicks on OK, cancel and the link end by dismissing the dialog, while back
 * presses and touches above the content close it only when it was made cancelable. A checked
 * do-not-show box writes true under its key into the app preferences when OK is pressed.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import androidx.annotation.NonNull;

/**
 * Builder for setting up a new {@link AlertDialog alert dialog}.
 */
public class AlertBuilder {
    /**
     * Every option starts at false or null, which build() treats as off; for example cancelable
     * stays false unless setCancelable(true) is called, so back presses and touches above the
     * content then do nothing.
     */
    public boolean cancelable;
    public Context context;
    public boolean dimBackground;
    public boolean animateFromTop;
    public CharSequence message;
    public DialogInterface.OnDismissListener onDismissListener;
    public DialogInterface.OnShowListener onShowListener;
    public String title;
    public String okText;
    public ButtonListener okListener;
    public String cancelText;
    public boolean cancelButtonEnabled;
    public ButtonListener cancelListener;
    public boolean bottomDialog;
    public String doNotShowKey;
    public String linkText;
    public ButtonListener linkListener;
    public boolean grayCancelButton;

    public AlertBuilder(Context context) {
        this.context = context;
    }

    /**
     * Set the dialog to be animated from the top.
     * By default it animates from the bottom.
     *
     * @return this builder
     */
    public AlertBuilder setAnimateFromTop() {
        animateFromTop = true;
        return this;
    }

    /**
     * @return a new {@link AlertDialog} instance
     */
    public Dialog build() {
        // bottomDialog goes to the constructor because it picks the content layout, and every
        // later setter looks its views up in that layout.
        final AlertDialog dialog = new AlertDialog(context, bottomDialog);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setOkText(okText);
        dialog.setOkListener(okListener);
        dialog.setOnShowListener(onShowListener);
        dialog.setOnDismissListener(onDismissListener);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setAnimateFromTop(animateFromTop);
        // Must run before the three cancel setters below: it is the only place cancelButton is
        // assigned, and they skip their work while it is null, so a cancel text or listener
        // without setCancelButtonEnabled() has no effect.
        dialog.setCancelButtonEnabled(cancelButtonEnabled);
        dialog.setCancelText(cancelText);
        dialog.setCancelListener(cancelListener);
        dialog.setGrayCancelButton(grayCancelButton);

        if (dimBackground)
            dialog.dimBackground();
        if (doNotShowKey != null)
            dialog.showDoNotShowAgain(doNotShowKey);
        // A link needs both a text and a listener; either one alone is dropped and the link view
        // is not shown.
        if (linkText != null && linkListener != null)
            dialog.setLink(linkText, linkListener);

        return dialog;
    }

    public AlertBuilder setCancelButtonEnabled() {
        cancelButtonEnabled = true;
        return this;
    }

    /**
     * Make the background of the activity this dialog is displayed on slightly
     * darker.
     *
     * @return this builder
     */
    public AlertBuilder setDimBackground() {
        dimBackground = true;
        return this;
    }

    /**
     * Show a checkbox for disabling the dialog. The value for the shared
     * preference will be changed when the checkbox is checked and the Ok button
     * is pressed.
     *
     * @param sharedPreferenceKey The shared preference value to change when the
     *                            checkbox is checked and the Ok button is pressed.
     * @return this builder
     */
    public AlertBuilder setDoNotShowKey(String sharedPreferenceKey) {
        doNotShowKey = sharedPreferenceKey;
        return this;
    }

    /**
     * Set a link below the message. The dialog will be dismissed when the link
     * is pressed.
     *
     * @param text     The text of the link.
     * @param listener The listener that's called when the link is clicked.
     * @return this builder
     */
    public AlertBuilder setLink(String text, ButtonListener listener) {
        linkText = text;
        linkListener = listener;
        return this;
    }

    public AlertBuilder setBottomDialog() {
        bottomDialog = true;
        return this;
    }

    public AlertBuilder setCancelListener(ButtonListener listener) {
        cancelListener = listener;
        return this;
    }

    public AlertBuilder setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public AlertBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public AlertBuilder setOkListener(ButtonListener listener) {
        okListener = listener;
        return this;
    }

    public AlertBuilder setOkText(String text) {
        okText = text;
        return this;
    }

    public AlertBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public AlertBuilder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
        return this;
    }

    public AlertBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Use the cancel button selector as the background of the cancel button.
     *
     * @return this builder
     */
    public AlertBuilder setGrayCancelButton() {
        grayCancelButton = true;
        return this;
    }

    /**
     * Shows the builder's options in one of two layouts; its setters can also be called directly,
     * but act only on views present in the chosen layout.
     */
    public static class AlertDialog extends Dialog {
        public boolean cancelable;
        public String doNotShowKey;
        public CheckBox doNotShowCheck;
        public View rootView;
        public TextView cancelButton;

        /**
         * Both layouts must contain the OK button, checkbox, root view and do-not-show row, since
         * they are looked up and used here without null checks.
         */
        public AlertDialog(Context context, boolean bottomDialog) {
            super(context, R.style.CenterScreenDialog);
            if (bottomDialog)
                setContentView(R.layout.dialog_alert_nubo_bottom);
            else
                setContentView(R.layout.dialog_alert_nubo);

            doNotShowCheck = findViewById(R.id.do_not_show_again_check_view);
            rootView = findViewById(R.id.root_view);

            // The do-not-show row starts hidden and only showDoNotShowAgain makes it visible.
            findViewById(R.id.dialog_alert_nubo_do_not_show_again).setVisibility(View.GONE);

            // Wiring OK with a null listener leaves the button visible and able to dismiss the
            // dialog even if no OK listener is ever given; build() later replaces this click
            // handler.
            setOkListener(null);
        }

        /**
         * Replaces the default cancel handler from setCancelButtonEnabled; with a listener, the
         * cancel button calls it and then dismisses even when the dialog is not cancelable.
         */
        public final void setCancelListener(final ButtonListener listener) {
            if (cancelButton != null && listener != null)
                cancelButton.setOnClickListener((v) -> onCancelButtonClicked(listener, v));
        }

        public final void setCancelText(String text) {
            if (cancelButton != null && text != null)
                cancelButton.setText(text);
        }

        /**
         * Dims the activity behind the dialog to half strength; FLAG_DIM_BEHIND is what makes
         * dimAmount take effect.
         */
        public final void dimBackground() {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.dimAmount = 0.5f;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        public final void setMessageText(CharSequence message) {
            if (message == null)
                return;

            final TextView messageView = findViewById(R.id.dialog_alert_nubo_message);
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);

            // Hide the highlight on tapped links and make links in the message
            // clickable.
            messageView.setHighlightColor(Color.TRANSPARENT);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        public final void setTitleText(String title) {
            if (title == null)
                return;

            final TextView titleView = findViewById(R.id.dialog_alert_nubo_title);
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        public final void setGrayCancelButton(boolean setGrayCancelButton) {
            if (cancelButton != null && setGrayCancelButton)
                cancelButton.setBackgroundResource(R.drawable.cancel_button_selector);
        }

        /**
         * Back presses reach Dialog's own handling, which cancels the dialog, only while the flag
         * from setCancelable is true.
         */
        @Override
        public void onBackPressed() {
            if (cancelable)
                super.onBackPressed();
        }

        @Override
        public boolean onTouchEvent(@NonNull MotionEvent event) {
            // Dismiss when the touch lands above the dialog's content.
            if (cancelable && event.getY() < rootView.getTop())
                dismiss();
            // The event is still passed on to Dialog, which can cancel the dialog on an outside
            // touch as set by setCanceledOnTouchOutside.
            return super.onTouchEvent(event);
        }

        /**
         * Changes the animation style in the window's attributes object in place; with no window
         * the call returns without effect.
         */
        public final void setAnimateFromTop(boolean animateFromTop) {
            final Window window = getWindow();
            if (window == null)
                return;
            if (animateFromTop)
                window.getAttributes().windowAnimations = R.style.DialogAnimationTop;
            else
                window.getAttributes().windowAnimations = R.style.DialogAnimationBottom;
        }

        public final void setCancelButtonEnabled(boolean cancelButtonEnabled) {
            if (!cancelButtonEnabled)
                return;
            // The default click handler goes through onBackPressed, so without a cancel listener
            // this button closes the dialog only when it is cancelable.
            cancelButton = findViewById(R.id.cancel_button);
            cancelButton.setText(R.string.Cancel);
            if (cancelButton != null) {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener((v) -> onCancelClicked(v));
            }
        }

        /**
         * Only records the key and shows the row; the preference itself is written later, in
         * onOkClicked.
         */
        public final void showDoNotShowAgain(String doNotShowAgainPreferenceKey) {
            doNotShowKey = doNotShowAgainPreferenceKey;
            findViewById(R.id.dialog_alert_nubo_do_not_show_again)
                    .setVisibility(View.VISIBLE);
        }

        /**
         * Keeps its own copy of the flag for onBackPressed and onTouchEvent, and ties
         * outside-touch cancelling to the same value.
         */
        @Override
        public void setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            this.cancelable = cancelable;
            setCanceledOnTouchOutside(cancelable);
        }

        public final void setLink(String linkText, final ButtonListener linkListener) {
            final TextView linkView = findViewById(R.id.dialog_alert_nubo_link);
            linkView.setVisibility(View.VISIBLE);
            linkView.setText(linkText);
            linkView.setOnClickListener((v) -> onLinkClicked(linkListener, v));
        }

        public final void onCancelClicked(View v) {
            onBackPressed();
        }

        /**
         * Dismisses before calling the listener, the same order as the OK button uses.
         */
        public final void onLinkClicked(ButtonListener linkListener, View v) {
            dismiss();
            linkListener.onClick();
        }

        /**
         * With a key set and the box checked, stores true under that key through apply(), which
         * saves asynchronously; for key k, checked writes k=true and unchecked writes nothing. The
         * dialog is dismissed before the optional listener runs.
         */
        public final void onOkClicked(ButtonListener okListener, View v) {
            if (doNotShowKey != null && doNotShowCheck.isChecked()) {
                SharedPreferences.Editor editor = M2Application.getAppPreferences().edit();
                editor.putBoolean(doNotShowKey, true);
                editor.apply();
            }
            dismiss();
            if (okListener != null)
                okListener.onClick();
        }

        /**
         * Unlike OK and the link, this calls the listener first and dismisses afterwards.
         */
        public final void onCancelButtonClicked(ButtonListener listener, View v) {
            listener.onClick();
            dismiss();
        }

        public final void setOkListener(final ButtonListener okListener) {
            final Button okButton = findViewById(R.id.ok_button);
            okButton.setOnClickListener((v) -> onOkClicked(okListener, v));
            okButton.setVisibility(View.VISIBLE);
        }

        /**
         * A null text keeps the label defined by the layout; setOkListener has already made the
         * button visible.
         */
        public final void setOkText(String text) {
            if (text == null)
                return;

            final Button okButton = findViewById(R.id.ok_button);
            okButton.setText(text);
            okButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callback for OK, cancel and link clicks; it takes no arguments, so a shared listener cannot
     * tell which view was tapped.
     */
    public interface ButtonListener {
        void onClick();
    }
}
