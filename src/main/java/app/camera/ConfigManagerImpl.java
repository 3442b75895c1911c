/*
 * Holds one CameraPermissions value in memory behind the AlertRepository interface, read and
 * replaced through the getter and setter; the start, stop and destroy callbacks do nothing.
 */
package app.camera;

import androidx.annotation.NonNull;

import app.data.AlertRepository;

import permissions.CameraPermissions;

public class ConfigManagerImpl implements AlertRepository {

    /**
     * Starts as a default instance; the field is public, so it can also be replaced without going
     * through the setter.
     */
    public CameraPermissions configuration = new CameraPermissions();

    public ConfigManagerImpl() {
    }

    @NonNull
    @Override
    public CameraPermissions getConfiguration() {
        return this.configuration;
    }

    @Override
    public void setConfiguration(@NonNull CameraPermissions configuration) {
        this.configuration = configuration;
    }

    @Override
    public void onStart() {
        // Noop
    }

    @Override
    public void onStop() {
        // Noop
    }

    @Override
    public void onDestroy() {
       // Noop
    }
}
