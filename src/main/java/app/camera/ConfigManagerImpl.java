package app.camera;

import annotation.NonNull2;

import app.data.AlertRepository;

import config.CameraPermissions;

public class ConfigManagerImpl implements AlertRepository {

    /**
     * Callers get this empty default until setConfiguration replaces it.
     */
    public CameraPermissions configuration = new CameraPermissions();

    public ConfigManagerImpl() {
    }

    @NonNull2
    @Override
    public CameraPermissions getConfiguration() {
        return this.configuration;
    }

    @Override
    public void setConfiguration(@NonNull2 CameraPermissions configuration) {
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
