/*
 * Room database with one table of CameraAreaMode rows at schema version 1, stored in the file
 * named by DATABASE_NAME. getInstance builds a shared instance on its first call, under the class
 * lock, and returns that same instance afterwards. buildDatabase returns a fresh, uncached
 * instance on every call.
 */
package com.norlenex.nubo.data.geofence.mode;

import android.content.Context;

import app.cameraarea.CameraAreaMode;
import app.cameraarea.CameraAreaModeDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

@androidx.room.Database(entities = {CameraAreaMode.class}, version = 1, exportSchema = false)
public abstract class CameraAreaModeDatabase extends RoomDatabase {

    public static final String DATABASE_NAME = "camera_area_mode.db";

    public static volatile CameraAreaModeDatabase INSTANCE;

    public static synchronized CameraAreaModeDatabase getInstance(
            Context context) {
        if (INSTANCE == null)
            INSTANCE = buildDatabase(context);
        return INSTANCE;
    }

    public static CameraAreaModeDatabase buildDatabase(Context context) {
        return Room.databaseBuilder(context,
                CameraAreaModeDatabase.class, DATABASE_NAME).build();
    }

    public abstract CameraAreaModeDao cameraAreaModeDao();
}
