/*
 * Defines the SQLite schema, version 12, for seven DAO-managed tables and hands out sessions over
 * one open database. Creating and dropping tables go through the same seven DAOs in the same
 * order. The OpenHelper subclasses call these from SQLiteOpenHelper's create and upgrade
 * callbacks. A DaoMaster wraps an already opened database and registers each DAO class, so the
 * base class holds one config per DAO that every newSession call shares.
 */
package renmetia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 12): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this with the version stored in the file, so raising it sends
     * existing databases through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 12;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ChatDetailDao.createTable(db, ifNotExists);
        ChatAdviseListDao.createTable(db, ifNotExists);
        ChatSZListDao.createTable(db, ifNotExists);
        ChatRedNumberDao.createTable(db, ifNotExists);
        MyPatientDao.createTable(db, ifNotExists);
        ChatLetterListDao.createTable(db, ifNotExists);
        AudioIsReadDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ChatDetailDao.dropTable(db, ifExists);
        ChatAdviseListDao.dropTable(db, ifExists);
        ChatSZListDao.dropTable(db, ifExists);
        ChatRedNumberDao.dropTable(db, ifExists);
        MyPatientDao.dropTable(db, ifExists);
        ChatLetterListDao.dropTable(db, ifExists);
        AudioIsReadDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because it implements only onCreate; a subclass must supply onUpgrade.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false, so plain CREATE TABLE is used: on a new file none of the tables can exist
            // yet.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored row is lost here. ifExists is true so that a table absent from the old
            // schema does not abort the drop, and onCreate then rebuilds all seven tables empty.
            dropAllTables(db, true);
            onCreate(db);

            // After the wipe the preference ISLOAD_ALL_MYPATIENT is reset to false; the null check
            // skips this when no application context is available.
            if (App.getContext() != null) {
                PreferenceUtilsUserInfo.putBoolean(App.getContext(), "ISLOAD_ALL_MYPATIENT", false);
            }
        }
    }


    /**
     * Each DAO class must be registered here, because DaoSession looks up its config by class and
     * fails on a missing entry.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChatDetailDao.class);
        registerDaoClass(ChatAdviseListDao.class);
        registerDaoClass(ChatSZListDao.class);
        registerDaoClass(ChatRedNumberDao.class);
        registerDaoClass(MyPatientDao.class);
        registerDaoClass(ChatLetterListDao.class);
        registerDaoClass(AudioIsReadDao.class);
    }

    /**
     * Uses session scope, so entities loaded by key within the returned session are cached and
     * reused.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
