/*
 * Room database holding the RegisteredArea table at schema version 1, with one process-wide
 * instance created lazily through getInstance.
 */
package com.norlenex.nubo.data.geofence.area;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import area.RegisteredArea;
import area.RegisteredAreaDao;

@Database(
        entities = {RegisteredArea.class},
        version = 1,
        exportSchema = false
)
public abstract class RegisteredAreaDatabase extends RoomDatabase {
    public static final String DATABASE_NAME = "registered_area.db";

    public static volatile RegisteredAreaDatabase instance;

    // Each call builds a new database object; getInstance is the path that shares a single one.
    public static RegisteredAreaDatabase buildDatabase(final Context context) {
        return Room.databaseBuilder(
                        context,
                        RegisteredAreaDatabase.class,
                        DATABASE_NAME
                )
                .build();
    }

    // Synchronized so two first callers cannot build two databases. The context matters only on
    // the first call; later calls return the cached instance whatever context they pass.
    public static synchronized RegisteredAreaDatabase getInstance(final Context context) {
        if (instance == null) {
            instance = buildDatabase(context);
        }

        return instance;
    }

    public abstract RegisteredAreaDao getRegisteredAreaDao();
}
