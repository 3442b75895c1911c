package com.klinker.android.peekview;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity that can show a peek view. While a peek is shown, touches are not passed on,
 * and the peek is dismissed when the finger is lifted or the activity is paused.
 */
public class PeekViewActivity extends AppCompatActivity {

    public PeekView peekController;

    /**
     * Only the latest controller is kept, so a second call replaces the reference without
     * dismissing the earlier peek.
     */
    public void showPeek(PeekView peek) {
        peekController = peek;
        peek.show();
    }

    public void dismissPeek(){
        if (peekController != null) {
            peekController.hide();
            peekController = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissPeek();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Lifting the finger ends the peek, and the up event is not passed on to any view.
        if (peekController != null && ev.getAction() == MotionEvent.ACTION_UP) {
            dismissPeek();
            return false;
        }
        // Every other event during a peek is dropped as well.
        if (peekController != null) return false;

        return super.dispatchTouchEvent(ev);
    }

}
