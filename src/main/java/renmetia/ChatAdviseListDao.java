/*
 * Maps ChatAdviseList to a fifteen-column SQLite table through greenDAO's AbstractDao. createTable
 * and dropTable manage the schema. bindValues writes an entity into an insert or update statement,
 * and the two readEntity methods build or refill an entity from a cursor row. Every path relies on
 * one positional layout: Property ordinal k is cursor column offset + k and statement parameter k
 * + 1, in the same order as the entity's full constructor. Adding or moving a column means editing
 * Properties, the CREATE TABLE text, bindValues and both readers together.
 */
package renmetia;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CHAT_ADVISE_LIST".
*/
public class ChatAdviseListDao extends AbstractDao<ChatAdviseList, Long> {

    public static final String TABLENAME = "CHAT_ADVISE_LIST";

    /**
     * Properties of entity ChatAdviseList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id is the primary key. Its column _id is declared INTEGER PRIMARY KEY, which makes
         * it SQLite's rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Chat_id = new Property(1, String.class, "chat_id", false, "CHAT_ID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Unread = new Property(3, Integer.class, "unread", false, "UNREAD");
        public final static Property User_id = new Property(4, String.class, "user_id", false, "USER_ID");
        public final static Property User_name = new Property(5, String.class, "user_name", false, "USER_NAME");
        public final static Property User_img = new Property(6, String.class, "user_img", false, "USER_IMG");
        public final static Property Last_reply_content = new Property(7, String.class, "last_reply_content", false, "LAST_REPLY_CONTENT");
        public final static Property Last_reply_time = new Property(8, String.class, "last_reply_time", false, "LAST_REPLY_TIME");
        public final static Property Last_reply_type = new Property(9, String.class, "last_reply_type", false, "LAST_REPLY_TYPE");
        public final static Property Qa_datetime = new Property(10, String.class, "qa_datetime", false, "QA_DATETIME");
        /**
         * Worked example of the positional rule: ordinal 11 is bound as parameter 12 in bindValues
         * and read from offset + 11 in readEntity.
         */
        public final static Property Qa_status = new Property(11, Integer.class, "qa_status", false, "QA_STATUS");
        public final static Property Qa_info = new Property(12, String.class, "qa_info", false, "QA_INFO");
        public final static Property Free_id = new Property(13, String.class, "free_id", false, "FREE_ID");
        public final static Property Version_seq = new Property(14, String.class, "version_seq", false, "VERSION_SEQ");
    };


    /**
     * Both constructors only pass their arguments on to AbstractDao.
     */
    public ChatAdviseListDao(DaoConfig config) {
        super(config);
    }
    
    public ChatAdviseListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column besides _id is unique, so several rows may share the same chat_id or type.
        // With ifNotExists true, calling this on an existing table does nothing instead of raising
        // an error.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'CHAT_ID' TEXT," + // 1: chat_id
                "'TYPE' INTEGER," + // 2: type
                "'UNREAD' INTEGER," + // 3: unread
                "'USER_ID' TEXT," + // 4: user_id
                "'USER_NAME' TEXT," + // 5: user_name
                "'USER_IMG' TEXT," + // 6: user_img
                "'LAST_REPLY_CONTENT' TEXT," + // 7: last_reply_content
                "'LAST_REPLY_TIME' TEXT," + // 8: last_reply_time
                "'LAST_REPLY_TYPE' TEXT," + // 9: last_reply_type
                "'QA_DATETIME' TEXT," + // 10: qa_datetime
                "'QA_STATUS' INTEGER," + // 11: qa_status
                "'QA_INFO' TEXT," + // 12: qa_info
                "'FREE_ID' TEXT," + // 13: free_id
                "'VERSION_SEQ' TEXT);"); // 14: version_seq
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatAdviseList entity) {
        // Bindings stay on a reused statement until cleared. Without this, a field that is null
        // now would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id, parameter 1 stays unbound, so on insert SQLite assigns a new rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chat_id = entity.getChat_id();
        if (chat_id != null) {
            stmt.bindString(2, chat_id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Integer fields are widened to long for binding; SQLite stores them in the INTEGER
            // column either way.
            stmt.bindLong(3, type);
        }
 
        Integer unread = entity.getUnread();
        if (unread != null) {
            stmt.bindLong(4, unread);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(5, user_id);
        }
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(6, user_name);
        }
 
        String user_img = entity.getUser_img();
        if (user_img != null) {
            stmt.bindString(7, user_img);
        }
 
        String last_reply_content = entity.getLast_reply_content();
        if (last_reply_content != null) {
            stmt.bindString(8, last_reply_content);
        }
 
        String last_reply_time = entity.getLast_reply_time();
        if (last_reply_time != null) {
            stmt.bindString(9, last_reply_time);
        }
 
        String last_reply_type = entity.getLast_reply_type();
        if (last_reply_type != null) {
            stmt.bindString(10, last_reply_type);
        }
 
        String qa_datetime = entity.getQa_datetime();
        if (qa_datetime != null) {
            stmt.bindString(11, qa_datetime);
        }
 
        Integer qa_status = entity.getQa_status();
        if (qa_status != null) {
            stmt.bindLong(12, qa_status);
        }
 
        String qa_info = entity.getQa_info();
        if (qa_info != null) {
            stmt.bindString(13, qa_info);
        }
 
        String free_id = entity.getFree_id();
        if (free_id != null) {
            stmt.bindString(14, free_id);
        }
 
        String version_seq = entity.getVersion_seq();
        if (version_seq != null) {
            stmt.bindString(15, version_seq);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor: 0 for a plain query on
        // this table, and larger when its columns follow another table's.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatAdviseList readEntity(Cursor cursor, int offset) {
        // isNull is checked before each read because getLong, getInt and getString would otherwise
        // return a value that cannot tell NULL apart from data. The arguments must stay in the
        // constructor's order.
        ChatAdviseList entity = new ChatAdviseList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chat_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // unread
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // user_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // user_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // user_img
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // last_reply_content
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // last_reply_time
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // last_reply_type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // qa_datetime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // qa_status
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // qa_info
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // free_id
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // version_seq
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatAdviseList entity, int offset) {
        // Refills an existing instance in place and overwrites every field, setting a field to
        // null wherever its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChat_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUnread(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUser_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUser_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUser_img(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLast_reply_content(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLast_reply_time(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLast_reply_type(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setQa_datetime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setQa_status(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setQa_info(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFree_id(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVersion_seq(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatAdviseList entity, long rowId) {
        // Stores the generated rowid in the entity so that the same object can later be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatAdviseList entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows stored rows to be updated through this DAO by their key.
        return true;
    }
    
}
