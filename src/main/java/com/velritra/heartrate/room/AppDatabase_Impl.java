/*
 * Implements the Room database for two tables, Tag and BloodPressure, at schema version 1.
 * createOpenHelper gives Room a delegate that creates, drops, validates and opens the schema. On
 * open, the delegate stores the connection and starts the invalidation tracker that watches both
 * tables. The DAO accessors each build one instance lazily under this object's lock and return
 * that same instance afterwards. clearAllTables empties both tables in one transaction, then
 * checkpoints the write-ahead log and vacuums the file.
 */
package com.velritra.heartrate.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.BloodPressureDao;
import app.db.BloodPressureDaoImpl;
import app.db.TagDao;
import app.db.TagDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * This field is volatile so that the unlocked null check in the accessor sees an instance that
     * another thread has fully published.
     */
    private volatile BloodPressureDao bloodPressureDao;
    private volatile TagDao tagDao;

    public void clearAllTables() {
        // Blocking writes follow, so calling this on the main thread is rejected.
        super.assertNotMainThread();
        SupportSQLiteDatabase database = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or neither is.
            beginTransaction();
            database.execSQL("DELETE FROM `Tag`");
            database.execSQL("DELETE FROM `BloodPressure`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // After the transaction ends, a full WAL checkpoint copies logged pages back into the
            // main file. The cursor is closed at once because its rows are not used.
            database.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open on this connection.
            if (!database.inTransaction()) {
                database.execSQL("VACUUM");
            }
        }
    }

    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps declare no shadow tables and no views. The two names listed are the
        // tables whose changes are reported to observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "Tag", "BloodPressure");
    }

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Delegate(1) sets the schema version. The trailing strings are identity hashes that Room
        // checks against room_master_table to decide whether the stored schema matches.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // These column definitions must agree with the expected TableInfo in
                // onValidateSchema, otherwise opening fails validation.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Tag` (`id` TEXT NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `BloodPressure` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `systolic` INTEGER NOT NULL, `diastolic` INTEGER NOT NULL, `pulse` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `tag` TEXT NOT NULL, `day` INTEGER NOT NULL, `month` INTEGER NOT NULL, `year` INTEGER NOT NULL, `time` TEXT NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash. Its value must equal the first hash passed to
                // RoomOpenHelper below.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '19623efef4e91063558277924556fa49')");
            }

            // This runs on a destructive migration. After both tables are dropped, each registered
            // callback is notified.
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `Tag`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `BloodPressure`");
                // mCallbacks can be null when no callbacks were registered, so each loop checks
                // for null first.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The connection is kept for the base class, and invalidation tracking starts on
                // it before any user callback runs.
                AppDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                AppDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Any FTS sync triggers are removed before a migration alters tables.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            // No work is needed after migration for these two plain tables.
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap tagColumns = new HashMap(2);
                // The arguments are name, type, notNull, primary-key position, default value and
                // creation source. A position of 1 marks the first key column, and 0 means the
                // column is not part of the key.
                tagColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                tagColumns.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, 1));
                // The empty sets mean no foreign keys and no indices are expected. TableInfo.read
                // builds the same description from the live database, and equals compares the two.
                TableInfo tagTable = new TableInfo("Tag", tagColumns, new HashSet(0), new HashSet(0));
                TableInfo tagFound = TableInfo.read(supportSQLiteDatabase, "Tag");
                if (!tagTable.equals(tagFound)) {
                    // A mismatch on Tag returns immediately with both descriptions, so
                    // BloodPressure is never checked in that case.
                    return new RoomOpenHelper.ValidationResult(false, "Tag(com.velritra.heartrate.model.Tag).\n Expected:\n" + tagTable + "\n Found:\n" + tagFound);
                }
                HashMap bloodPressureColumns = new HashMap(11);
                bloodPressureColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                bloodPressureColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                bloodPressureColumns.put("systolic", new TableInfo.Column("systolic", "INTEGER", true, 0, null, 1));
                bloodPressureColumns.put("diastolic", new TableInfo.Column("diastolic", "INTEGER", true, 0, null, 1));
                bloodPressureColumns.put("pulse", new TableInfo.Column("pulse", "INTEGER", true, 0, null, 1));
                bloodPressureColumns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                bloodPressureColumns.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, 1));
                bloodPressureColumns.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, 1));
                bloodPressureColumns.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, 1));
                bloodPressureColumns.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
                bloodPressureColumns.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, 1));
                TableInfo bloodPressureTable = new TableInfo("BloodPressure", bloodPressureColumns, new HashSet(0), new HashSet(0));
                TableInfo bloodPressureFound = TableInfo.read(supportSQLiteDatabase, "BloodPressure");
                // Validation succeeds only when both tables match their expected layout.
                if (bloodPressureTable.equals(bloodPressureFound)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "BloodPressure(com.velritra.heartrate.model.BloodPressure).\n Expected:\n" + bloodPressureTable + "\n Found:\n" + bloodPressureFound);
            }
        }, "19623efef4e91063558277924556fa49", "60b828c196d10bfe791b159d7a7050a8")).build());
    }

    @Override
    public TagDao tagDao() {
        TagDao dao;
        // The fast path skips the lock. The recheck inside synchronized means two threads racing
        // on the first call still end up sharing one instance.
        if (this.tagDao != null) {
            return this.tagDao;
        }
        synchronized (this) {
            if (this.tagDao == null) {
                this.tagDao = new TagDaoImpl(this);
            }
            dao = this.tagDao;
        }
        return dao;
    }

    @Override
    public BloodPressureDao bloodPressureDao() {
        BloodPressureDao dao;
        // This accessor uses the same checked-twice lazy creation as tagDao.
        if (this.bloodPressureDao != null) {
            return this.bloodPressureDao;
        }
        synchronized (this) {
            if (this.bloodPressureDao == null) {
                this.bloodPressureDao = new BloodPressureDaoImpl(this);
            }
            dao = this.bloodPressureDao;
        }
        return dao;
    }

    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are declared, so Room receives an empty list.
        return Arrays.asList(new Migration[0]);
    }

    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No AutoMigrationSpec classes are required, which matches the empty migration list above.
        return new HashSet();
    }

    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO interface is mapped to the converter classes its implementation needs, so Room
        // can check that those converters were supplied.
        HashMap converters = new HashMap();
        converters.put(TagDao.class, TagDaoImpl.getRequiredConverters());
        converters.put(BloodPressureDao.class, BloodPressureDaoImpl.getRequiredConverters());
        return converters;
    }
}
