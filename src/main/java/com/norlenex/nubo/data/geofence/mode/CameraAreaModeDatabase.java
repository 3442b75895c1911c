package com.norlenex.nubo.data.geofence.mode;

import android.content.Context;

import app.cameraarea.CameraAreaMode;
import app.cameraarea.CameraAreaModeDao;

import g9.y_2;
import g9.z_2;

@g9.c_2(entities = {CameraAreaMode.class}, version = 1, exportSchema = false)
public abstract class CameraAreaModeDatabase extends z_2 {

    // Renaming this opens a different, empty file, and existing rows stay in the old one.
    public static final String DATABASE_NAME = "camera_area_mode.db";

    public static volatile CameraAreaModeDatabase INSTANCE;

    // Lazily builds one shared instance. Only the context from the first call is used; later
    // contexts are ignored.
    public static synchronized CameraAreaModeDatabase getInstance(
            Context context) {
        if (INSTANCE == null)
            INSTANCE = buildDatabase(context);
        return INSTANCE;
    }

    public static CameraAreaModeDatabase buildDatabase(Context context) {
        return y_2.a(context,
                CameraAreaModeDatabase.class, DATABASE_NAME).d();
    }

    public abstract CameraAreaModeDao cameraAreaModeDao();
}
