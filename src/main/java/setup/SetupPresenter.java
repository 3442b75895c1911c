/*
 * Declares what a setup screen's presenter must answer: binding and releasing a login view,
 * starting the flow and its retry timeout, switching wifi networks, and holding the subscription,
 * camera, name and serial number used to add a camera.
 */
package setup;

import app.api.model.Camera2;
import app.api.model.Subscription;
import app.ui.login.LoginView;

public interface SetupPresenter {

    void detach();

    void start();

    void cancelRetry();

    void attachView(LoginView setupView);

    void connectNuboWifi(int nuboWifiId);

    void stopDiscovery();

    void startTimeout();

    void disconnectWifi();

    void setSubscription(Subscription subscription);

    void setCamera(Camera2 camera);

    void setCameraName(String cameraName);

    Camera2 getCamera();

    Subscription getSubscription();

    void setSerialNumber(String serialNumber);

}
