/*
 * Screen contract driven by SwitchZaltaRioPresenter: shows current and selectable modes, errors,
 * and ends loading.
 */
package app.zaltario;

import java.util.List;

import app.api.model.Camera2;

import mvp.BaseView;

public interface SwitchZaltaRioView extends BaseView {

    void showArmModes(List<Camera2.ZaltaRio> modes);
    void showError();
    void hideLoading();
    void showCurrentZaltaRio(Camera2.ZaltaRio mode);
}
