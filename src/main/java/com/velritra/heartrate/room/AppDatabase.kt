/*
 * Room database that exposes the blood pressure and tag DAOs and stores its data in the
 * "heart-rate" database. A single instance per process is created lazily by the synchronized
 * companion build method.
 */
package com.velritra.heartrate.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.db.BloodPressureDao
import app.db.TagDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun bloodPressureDao(): BloodPressureDao

    abstract fun tagDao(): TagDao

    companion object {
        private var INSTANCE: AppDatabase? = null

        /**
         * Synchronized so that concurrent first calls create one instance. Later calls return the
         * cached instance and ignore the context they pass.
         */
        @Synchronized
        fun build(context: Context): AppDatabase {
            if (INSTANCE == null) {
                INSTANCE = Room.databaseBuilder(context,
                  AppDatabase::class.java, "heart-rate")
                  .build()
            }
            return INSTANCE!!
        }
    }
}
