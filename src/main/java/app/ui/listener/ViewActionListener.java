/*
 * Callbacks for a view being shown, clicked (with its view) and hidden.
 */
package app.ui.listener;

import android.view.View;

public interface ViewActionListener {
    void onShow();
    void onClick(View poiView);
    void onHide();
}
