package renmetia;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CHAT_DETAIL".
*/
public class ChatDetailDao extends AbstractDao<ChatDetail, Long> {

    public static final String TABLENAME = "CHAT_DETAIL";

    /**
     * Properties of entity ChatDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Chat_id = new Property(1, String.class, "chat_id", false, "CHAT_ID");
        public final static Property Chat_type = new Property(2, Integer.class, "chat_type", false, "CHAT_TYPE");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Img = new Property(5, String.class, "img", false, "IMG");
        public final static Property Voice = new Property(6, String.class, "voice", false, "VOICE");
        public final static Property Voice_length = new Property(7, Integer.class, "voice_length", false, "VOICE_LENGTH");
        public final static Property Unread = new Property(8, Integer.class, "unread", false, "UNREAD");
        public final static Property Sender_id = new Property(9, String.class, "sender_id", false, "SENDER_ID");
        public final static Property Sender_name = new Property(10, String.class, "sender_name", false, "SENDER_NAME");
        public final static Property Sender_img = new Property(11, String.class, "sender_img", false, "SENDER_IMG");
        public final static Property Receiver_id = new Property(12, String.class, "receiver_id", false, "RECEIVER_ID");
        public final static Property Receiver_name = new Property(13, String.class, "receiver_name", false, "RECEIVER_NAME");
        public final static Property Receiver_img = new Property(14, String.class, "receiver_img", false, "RECEIVER_IMG");
        public final static Property Create_time = new Property(15, String.class, "create_time", false, "CREATE_TIME");
        public final static Property Left_count = new Property(16, String.class, "left_count", false, "LEFT_COUNT");
        public final static Property Questionnaire = new Property(17, String.class, "questionnaire", false, "QUESTIONNAIRE");
        public final static Property Other = new Property(18, String.class, "other", false, "OTHER");
        public final static Property Content_img = new Property(19, String.class, "content_img", false, "CONTENT_IMG");
        public final static Property Art_title = new Property(20, String.class, "art_title", false, "ART_TITLE");
        public final static Property Art_content = new Property(21, String.class, "art_content", false, "ART_CONTENT");
        public final static Property Art_img = new Property(22, String.class, "art_img", false, "ART_IMG");
        public final static Property Art_url = new Property(23, String.class, "art_url", false, "ART_URL");
        public final static Property Report_id = new Property(24, String.class, "report_id", false, "REPORT_ID");
        public final static Property Report_url = new Property(25, String.class, "report_url", false, "REPORT_URL");
    };


    public ChatDetailDao(DaoConfig config) {
        super(config);
    }
    
    public ChatDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'CHAT_ID' TEXT," + // 1: chat_id
                "'CHAT_TYPE' INTEGER," + // 2: chat_type
                "'TYPE' INTEGER," + // 3: type
                "'CONTENT' TEXT," + // 4: content
                "'IMG' TEXT," + // 5: img
                "'VOICE' TEXT," + // 6: voice
                "'VOICE_LENGTH' INTEGER," + // 7: voice_length
                "'UNREAD' INTEGER," + // 8: unread
                "'SENDER_ID' TEXT," + // 9: sender_id
                "'SENDER_NAME' TEXT," + // 10: sender_name
                "'SENDER_IMG' TEXT," + // 11: sender_img
                "'RECEIVER_ID' TEXT," + // 12: receiver_id
                "'RECEIVER_NAME' TEXT," + // 13: receiver_name
                "'RECEIVER_IMG' TEXT," + // 14: receiver_img
                "'CREATE_TIME' TEXT," + // 15: create_time
                "'LEFT_COUNT' TEXT," + // 16: left_count
                "'QUESTIONNAIRE' TEXT," + // 17: questionnaire
                "'OTHER' TEXT," + // 18: other
                "'CONTENT_IMG' TEXT," + // 19: content_img
                "'ART_TITLE' TEXT," + // 20: art_title
                "'ART_CONTENT' TEXT," + // 21: art_content
                "'ART_IMG' TEXT," + // 22: art_img
                "'ART_URL' TEXT," + // 23: art_url
                "'REPORT_ID' TEXT," + // 24: report_id
                "'REPORT_URL' TEXT);"); // 25: report_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatDetail entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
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
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(6, img);
        }
 
        String voice = entity.getVoice();
        if (voice != null) {
            stmt.bindString(7, voice);
        }
 
        Integer voice_length = entity.getVoice_length();
        if (voice_length != null) {
            stmt.bindLong(8, voice_length);
        }
 
        Integer unread = entity.getUnread();
        if (unread != null) {
            stmt.bindLong(9, unread);
        }
 
        String sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindString(10, sender_id);
        }
 
        String sender_name = entity.getSender_name();
        if (sender_name != null) {
            stmt.bindString(11, sender_name);
        }
 
        String sender_img = entity.getSender_img();
        if (sender_img != null) {
            stmt.bindString(12, sender_img);
        }
 
        String receiver_id = entity.getReceiver_id();
        if (receiver_id != null) {
            stmt.bindString(13, receiver_id);
        }
 
        String receiver_name = entity.getReceiver_name();
        if (receiver_name != null) {
            stmt.bindString(14, receiver_name);
        }
 
        String receiver_img = entity.getReceiver_img();
        if (receiver_img != null) {
            stmt.bindString(15, receiver_img);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(16, create_time);
        }
 
        String left_count = entity.getLeft_count();
        if (left_count != null) {
            stmt.bindString(17, left_count);
        }
 
        String questionnaire = entity.getQuestionnaire();
        if (questionnaire != null) {
            stmt.bindString(18, questionnaire);
        }
 
        String other = entity.getOther();
        if (other != null) {
            stmt.bindString(19, other);
        }
 
        String content_img = entity.getContent_img();
        if (content_img != null) {
            stmt.bindString(20, content_img);
        }
 
        String art_title = entity.getArt_title();
        if (art_title != null) {
            stmt.bindString(21, art_title);
        }
 
        String art_content = entity.getArt_content();
        if (art_content != null) {
            stmt.bindString(22, art_content);
        }
 
        String art_img = entity.getArt_img();
        if (art_img != null) {
            stmt.bindString(23, art_img);
        }
 
        String art_url = entity.getArt_url();
        if (art_url != null) {
            stmt.bindString(24, art_url);
        }
 
        String report_id = entity.getReport_id();
        if (report_id != null) {
            stmt.bindString(25, report_id);
        }
 
        String report_url = entity.getReport_url();
        if (report_url != null) {
            stmt.bindString(26, report_url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatDetail readEntity(Cursor cursor, int offset) {
        ChatDetail entity = new ChatDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chat_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // chat_type
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // img
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // voice
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // voice_length
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // unread
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sender_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sender_name
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sender_img
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // receiver_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // receiver_name
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // receiver_img
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // create_time
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // left_count
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // questionnaire
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // other
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // content_img
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // art_title
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // art_content
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // art_img
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // art_url
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // report_id
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // report_url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatDetail entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChat_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChat_type(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVoice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVoice_length(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUnread(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSender_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSender_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSender_img(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReceiver_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReceiver_name(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReceiver_img(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreate_time(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLeft_count(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setQuestionnaire(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setOther(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setContent_img(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setArt_title(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setArt_content(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setArt_img(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setArt_url(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setReport_id(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setReport_url(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatDetail entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatDetail entity) {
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
