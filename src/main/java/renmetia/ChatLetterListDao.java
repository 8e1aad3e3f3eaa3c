package renmetia;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CHAT_LETTER_LIST".
*/
public class ChatLetterListDao extends AbstractDao<ChatLetterList, Long> {

    public static final String TABLENAME = "CHAT_LETTER_LIST";

    /**
     * Properties of entity ChatLetterList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Chat_id = new Property(1, String.class, "chat_id", false, "CHAT_ID");
        public final static Property Sender_id = new Property(2, String.class, "sender_id", false, "SENDER_ID");
        public final static Property Sender_name = new Property(3, String.class, "sender_name", false, "SENDER_NAME");
        public final static Property Sender_img = new Property(4, String.class, "sender_img", false, "SENDER_IMG");
        public final static Property Receiver_id = new Property(5, String.class, "receiver_id", false, "RECEIVER_ID");
        public final static Property Receiver_name = new Property(6, String.class, "receiver_name", false, "RECEIVER_NAME");
        public final static Property Receiver_img = new Property(7, String.class, "receiver_img", false, "RECEIVER_IMG");
        public final static Property Last_reply_content = new Property(8, String.class, "last_reply_content", false, "LAST_REPLY_CONTENT");
        public final static Property Last_reply_time = new Property(9, String.class, "last_reply_time", false, "LAST_REPLY_TIME");
        public final static Property Last_reply_type = new Property(10, String.class, "last_reply_type", false, "LAST_REPLY_TYPE");
        public final static Property Unread_num = new Property(11, Integer.class, "unread_num", false, "UNREAD_NUM");
    };


    public ChatLetterListDao(DaoConfig config) {
        super(config);
    }
    
    public ChatLetterListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'CHAT_ID' TEXT," + // 1: chat_id
                "'SENDER_ID' TEXT," + // 2: sender_id
                "'SENDER_NAME' TEXT," + // 3: sender_name
                "'SENDER_IMG' TEXT," + // 4: sender_img
                "'RECEIVER_ID' TEXT," + // 5: receiver_id
                "'RECEIVER_NAME' TEXT," + // 6: receiver_name
                "'RECEIVER_IMG' TEXT," + // 7: receiver_img
                "'LAST_REPLY_CONTENT' TEXT," + // 8: last_reply_content
                "'LAST_REPLY_TIME' TEXT," + // 9: last_reply_time
                "'LAST_REPLY_TYPE' TEXT," + // 10: last_reply_type
                "'UNREAD_NUM' INTEGER);"); // 11: unread_num
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatLetterList entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chat_id = entity.getChat_id();
        if (chat_id != null) {
            stmt.bindString(2, chat_id);
        }
 
        String sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindString(3, sender_id);
        }
 
        String sender_name = entity.getSender_name();
        if (sender_name != null) {
            stmt.bindString(4, sender_name);
        }
 
        String sender_img = entity.getSender_img();
        if (sender_img != null) {
            stmt.bindString(5, sender_img);
        }
 
        String receiver_id = entity.getReceiver_id();
        if (receiver_id != null) {
            stmt.bindString(6, receiver_id);
        }
 
        String receiver_name = entity.getReceiver_name();
        if (receiver_name != null) {
            stmt.bindString(7, receiver_name);
        }
 
        String receiver_img = entity.getReceiver_img();
        if (receiver_img != null) {
            stmt.bindString(8, receiver_img);
        }
 
        String last_reply_content = entity.getLast_reply_content();
        if (last_reply_content != null) {
            stmt.bindString(9, last_reply_content);
        }
 
        String last_reply_time = entity.getLast_reply_time();
        if (last_reply_time != null) {
            stmt.bindString(10, last_reply_time);
        }
 
        String last_reply_type = entity.getLast_reply_type();
        if (last_reply_type != null) {
            stmt.bindString(11, last_reply_type);
        }
 
        Integer unread_num = entity.getUnread_num();
        if (unread_num != null) {
            stmt.bindLong(12, unread_num);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatLetterList readEntity(Cursor cursor, int offset) {
        ChatLetterList entity = new ChatLetterList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chat_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sender_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sender_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sender_img
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // receiver_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // receiver_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // receiver_img
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // last_reply_content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // last_reply_time
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // last_reply_type
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // unread_num
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatLetterList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChat_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSender_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSender_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSender_img(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReceiver_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReceiver_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReceiver_img(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLast_reply_content(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLast_reply_time(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLast_reply_type(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUnread_num(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatLetterList entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatLetterList entity) {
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
