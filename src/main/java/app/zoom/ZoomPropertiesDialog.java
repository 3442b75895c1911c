/*
 * Shows a dimmed, cancelable dialog offering three zoom spans and hands the chosen one to a
 * consumer supplied by the caller. Each label is built from a string resource with its amount
 * filled in. Tapping a label creates the matching zoom property, passes it to the consumer and
 * then dismisses the dialog. Cancel, a tap outside, or a touch above the root view only dismisses,
 * so the consumer is not called.
 */
package app.zoom;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;

import app.util3.Consumer2;

import zoomproperties.FifteenMinutesZoomProperty;
import zoomproperties.OneHourZoomProperty;
import zoomproperties.ThreeMinutesZoomProperty;
import zoomproperties.ZoomProperties;

public class ZoomPropertiesDialog extends Dialog {

    public Consumer2<ZoomProperties> consumer;

    public ZoomPropertiesDialog(@NonNull Context context, Consumer2<ZoomProperties> consumer) {
        super(context, R.style.CenterScreenDialog);
        this.consumer = consumer;

        setContentView(R.layout.dialog_zoom_properties);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The half dimming of the content behind takes effect together with the FLAG_DIM_BEHIND
        // flag added below.
        layoutParams.dimAmount = 0.5f;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        TextView threeMinutes = (TextView) findViewById(R.id.three_minutes_view);
        threeMinutes.setText(String.format(context.getString(R.string.Minutes), "3"));
        threeMinutes.setOnClickListener(this::onThreeMinutesClicked);
        TextView fifteenMinutes = (TextView) findViewById(R.id.fifteen_minutes_view);
        fifteenMinutes.setText(String.format(context.getString(R.string.Minutes), "15"));
        fifteenMinutes.setOnClickListener(this::onFifteenMinutesClicked);
        TextView oneHour = (TextView) findViewById(R.id.one_hour_view);
        oneHour.setText(String.format(context.getString(R.string.Hour), "1"));
        oneHour.setOnClickListener(this::onOneHourClicked);
        findViewById(R.id.cancel_view).setOnClickListener(this::onCancelClicked);
    }

    public final void onThreeMinutesClicked(View v) {
        selectZoomProperty(new ThreeMinutesZoomProperty());
    }

    public final void onFifteenMinutesClicked(View v) {
        selectZoomProperty(new FifteenMinutesZoomProperty());
    }

    public final void onOneHourClicked(View v) {
        selectZoomProperty(new OneHourZoomProperty());
    }

    public final void onCancelClicked(View v) {
        dismiss();
    }

    public final void selectZoomProperty(ZoomProperties zoomProperty) {
        // The consumer is called before dismiss, so it receives the selection even though the
        // dialog closes right after.
        consumer.accept(zoomProperty);
        dismiss();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        View root = findViewById(R.id.root_view);
        // A touch whose y lies above the top of the root view counts as outside the content and
        // closes the dialog; the event still goes on to the default handling.
        if (event.getY() < root.getTop()) {
            dismiss();
        }

        return super.onTouchEvent(event);
    }
}
