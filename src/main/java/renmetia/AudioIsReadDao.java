/*
 * Maps AudioIsRead to a three-column SQLite table through greenDAO's AbstractDao. The static
 * methods create and drop the table. The overrides turn an entity into statement bindings, rebuild
 * an entity from a cursor row and hand its key to the framework. Everything is positional:
 * Property ordinal k is cursor column offset + k and statement parameter k + 1. Properties,
 * createTable, bindValues and both readEntity methods must therefore change together.
 */
package renmetia;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AUDIO_IS_READ".
*/
public class AudioIsReadDao extends AbstractDao<AudioIsRead, Long> {

    public static final String TABLENAME = "AUDIO_IS_READ";

    /**
     * Properties of entity AudioIsRead.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Autdio_tag = new Property(1, String.class, "autdio_tag", false, "AUTDIO_TAG");
        public final static Property Is_read = new Property(2, Integer.class, "is_read", false, "IS_READ");
    };


    public AudioIsReadDao(DaoConfig config) {
        super(config);
    }
    
    public AudioIsReadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because AUTDIO_TAG is UNIQUE, a plain insert of an already stored tag fails with a
        // constraint error; an INSERT OR REPLACE removes the old row instead.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'AUTDIO_TAG' TEXT UNIQUE," + // 1: autdio_tag
                "'IS_READ' INTEGER);"); // 2: is_read
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AudioIsRead entity) {
        // Bindings stay on a statement until cleared. Without this, a null field would be written
        // with the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the INTEGER PRIMARY KEY unbound, so SQLite assigns the next rowid on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String autdio_tag = entity.getAutdio_tag();
        if (autdio_tag != null) {
            stmt.bindString(2, autdio_tag);
        }
 
        Integer is_read = entity.getIs_read();
        if (is_read != null) {
            stmt.bindLong(3, is_read);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: 0 for a plain query, and
        // higher when the columns follow another entity's.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AudioIsRead readEntity(Cursor cursor, int offset) {
        // isNull is checked first because getLong and getInt return primitives and cannot report a
        // NULL.
        AudioIsRead entity = new AudioIsRead( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // autdio_tag
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // is_read
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AudioIsRead entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAutdio_tag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIs_read(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AudioIsRead entity, long rowId) {
        // Stores the assigned rowid in the entity so that later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AudioIsRead entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets existing rows be updated by their key.
        return true;
    }
    
}
