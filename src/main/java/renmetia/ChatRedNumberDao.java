/*
 * Maps ChatRedNumber objects to rows of the CHAT_RED_NUMBER SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. The static createTable and dropTable manage the schema.
 * bindValues writes one entity into a prepared statement, and readKey and the readEntity pair
 * rebuild entities from a cursor. Four things must stay in step: the property ordinals, the CREATE
 * TABLE column order, the bind indices (ordinal plus one) and the cursor positions (offset plus
 * ordinal). If they drift apart, values land in the wrong fields.
 */
package renmetia;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CHAT_RED_NUMBER".
*/
public class ChatRedNumberDao extends AbstractDao<ChatRedNumber, Long> {

    public static final String TABLENAME = "CHAT_RED_NUMBER";

    /**
     * Properties of entity ChatRedNumber.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * Id is the only key and lives in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Chat_id = new Property(1, String.class, "chat_id", false, "CHAT_ID");
        public final static Property Chat_type = new Property(2, Integer.class, "chat_type", false, "CHAT_TYPE");
        public final static Property Red_number = new Property(3, Integer.class, "red_number", false, "RED_NUMBER");
    };


    public ChatRedNumberDao(DaoConfig config) {
        super(config);
    }
    
    public ChatRedNumberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false, running this against an existing table makes SQLite throw; _id
        // INTEGER PRIMARY KEY makes the id an alias of the rowid.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'CHAT_ID' TEXT," + // 1: chat_id
                "'CHAT_TYPE' INTEGER," + // 2: chat_type
                "'RED_NUMBER' INTEGER);"); // 3: red_number
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatRedNumber entity) {
        // The statement may be reused for several entities, so clearing first keeps a null field
        // from inheriting the previous entity's value; parameters left unbound are written as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so on insert SQLite picks the next rowid, which
            // updateKeyAfterInsert then copies back into the entity.
            stmt.bindLong(1, id);
        }
 
        String chat_id = entity.getChat_id();
        if (chat_id != null) {
            stmt.bindString(2, chat_id);
        }
 
        Integer chat_type = entity.getChat_type();
        if (chat_type != null) {
            stmt.bindLong(3, chat_type);
        }
 
        Integer red_number = entity.getRed_number();
        if (red_number != null) {
            stmt.bindLong(4, red_number);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatRedNumber readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 0 chat_id is
        // read from column 1, with offset 4 from column 5.
        ChatRedNumber entity = new ChatRedNumber( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chat_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // chat_type
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // red_number
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatRedNumber entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChat_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChat_type(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setRed_number(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatRedNumber entity, long rowId) {
        // Because _id aliases the rowid, the rowid returned by the insert is the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatRedNumber entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
