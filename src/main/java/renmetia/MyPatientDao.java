/*
 * Stores MyPatient objects in the MY_PATIENT SQLite table through greenDAO's AbstractDao, keyed by
 * a Long id, with 27 columns: the id, five Integer fields and 21 text fields. createTable and
 * dropTable manage the schema. bindValues copies one entity into a prepared insert or update
 * statement, and the readEntity pair rebuilds or refreshes entities from cursor rows. Everything
 * is positional: the Properties ordinals, the CREATE TABLE column order, the bind indices and the
 * cursor positions must match one to one. A column that is added or moved has to change in all
 * four places and in the MyPatient constructor.
 */
package renmetia;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MY_PATIENT".
*/
public class MyPatientDao extends AbstractDao<MyPatient, Long> {

    /**
     * Quoted into the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "MY_PATIENT";

    /**
     * Properties of entity MyPatient.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name;
         * only Id is a key, and its Long type lets it be null before the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Group_id and the other String properties map to TEXT columns; an empty string is stored
         * as given and stays distinct from null.
         */
        public final static Property Group_id = new Property(1, String.class, "group_id", false, "GROUP_ID");
        public final static Property Group_name = new Property(2, String.class, "group_name", false, "GROUP_NAME");
        public final static Property Mark_name = new Property(3, String.class, "mark_name", false, "MARK_NAME");
        public final static Property Follow_info = new Property(4, String.class, "follow_info", false, "FOLLOW_INFO");
        public final static Property Follow_result = new Property(5, String.class, "follow_result", false, "FOLLOW_RESULT");
        /**
         * Is_bind is an Integer with no range check here, so any int, or null, is stored as given.
         */
        public final static Property Is_bind = new Property(6, Integer.class, "is_bind", false, "IS_BIND");
        public final static Property Hospital_id = new Property(7, String.class, "hospital_id", false, "HOSPITAL_ID");
        /**
         * Chat_id is a String; the CHAT_RED_NUMBER table also has a CHAT_ID text column, but no
         * link between the two is declared in this DAO.
         */
        public final static Property Chat_id = new Property(8, String.class, "chat_id", false, "CHAT_ID");
        public final static Property Last_reply_type = new Property(9, String.class, "last_reply_type", false, "LAST_REPLY_TYPE");
        public final static Property Last_reply_content = new Property(10, String.class, "last_reply_content", false, "LAST_REPLY_CONTENT");
        /**
         * Last_reply_time, like Create_time and Qa_start_time, is held as a String in a TEXT
         * column, so ordering by it in a query compares text: "9" sorts after "10".
         */
        public final static Property Last_reply_time = new Property(11, String.class, "last_reply_time", false, "LAST_REPLY_TIME");
        public final static Property User_id = new Property(12, String.class, "user_id", false, "USER_ID");
        public final static Property User_name = new Property(13, String.class, "user_name", false, "USER_NAME");
        public final static Property User_img = new Property(14, String.class, "user_img", false, "USER_IMG");
        public final static Property User_mobile = new Property(15, String.class, "user_mobile", false, "USER_MOBILE");
        public final static Property Doct_id = new Property(16, String.class, "doct_id", false, "DOCT_ID");
        public final static Property Doct_name = new Property(17, String.class, "doct_name", false, "DOCT_NAME");
        public final static Property Doct_img = new Property(18, String.class, "doct_img", false, "DOCT_IMG");
        public final static Property Create_time = new Property(19, String.class, "create_time", false, "CREATE_TIME");
        /**
         * Unread_num is nullable; a NULL column reads back as null, not 0, so code that adds to it
         * must handle both.
         */
        public final static Property Unread_num = new Property(20, Integer.class, "unread_num", false, "UNREAD_NUM");
        public final static Property Type_list = new Property(21, Integer.class, "type_list", false, "TYPE_LIST");
        /**
         * Start_visit and Type_list are plain Integers; this DAO gives their values no meaning and
         * applies no checks.
         */
        public final static Property Start_visit = new Property(22, Integer.class, "start_visit", false, "START_VISIT");
        public final static Property Follow_type = new Property(23, String.class, "follow_type", false, "FOLLOW_TYPE");
        public final static Property Qa_start_time = new Property(24, String.class, "qa_start_time", false, "QA_START_TIME");
        public final static Property Qa_hour = new Property(25, String.class, "qa_hour", false, "QA_HOUR");
        /**
         * Follow_id has the last ordinal, 26, so the table has 27 columns and bindValues uses
         * indices 1 to 27.
         */
        public final static Property Follow_id = new Property(26, Integer.class, "follow_id", false, "FOLLOW_ID");
    };


    /**
     * The config-only form creates the DAO without a session.
     */
    public MyPatientDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Both forms hand config to AbstractDao; this one also passes the owning DaoSession.
     */
    public MyPatientDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals; with ifNotExists false an existing
        // table makes SQLite throw, and _id INTEGER PRIMARY KEY makes the id an alias of the
        // rowid.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'GROUP_ID' TEXT," + // 1: group_id
                "'GROUP_NAME' TEXT," + // 2: group_name
                "'MARK_NAME' TEXT," + // 3: mark_name
                "'FOLLOW_INFO' TEXT," + // 4: follow_info
                "'FOLLOW_RESULT' TEXT," + // 5: follow_result
                "'IS_BIND' INTEGER," + // 6: is_bind
                "'HOSPITAL_ID' TEXT," + // 7: hospital_id
                "'CHAT_ID' TEXT," + // 8: chat_id
                "'LAST_REPLY_TYPE' TEXT," + // 9: last_reply_type
                "'LAST_REPLY_CONTENT' TEXT," + // 10: last_reply_content
                "'LAST_REPLY_TIME' TEXT," + // 11: last_reply_time
                "'USER_ID' TEXT," + // 12: user_id
                "'USER_NAME' TEXT," + // 13: user_name
                "'USER_IMG' TEXT," + // 14: user_img
                "'USER_MOBILE' TEXT," + // 15: user_mobile
                "'DOCT_ID' TEXT," + // 16: doct_id
                "'DOCT_NAME' TEXT," + // 17: doct_name
                "'DOCT_IMG' TEXT," + // 18: doct_img
                "'CREATE_TIME' TEXT," + // 19: create_time
                "'UNREAD_NUM' INTEGER," + // 20: unread_num
                "'TYPE_LIST' INTEGER," + // 21: type_list
                "'START_VISIT' INTEGER," + // 22: start_visit
                "'FOLLOW_TYPE' TEXT," + // 23: follow_type
                "'QA_START_TIME' TEXT," + // 24: qa_start_time
                "'QA_HOUR' TEXT," + // 25: qa_hour
                "'FOLLOW_ID' INTEGER);"); // 26: follow_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite throw; any stored rows
        // are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyPatient entity) {
        // The statement can be reused across entities, so bindings are cleared first; otherwise a
        // null field here would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so on insert SQLite assigns the next rowid and
        // updateKeyAfterInsert writes it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Bind indices are 1-based, one more than the property ordinal: group_id has ordinal 1 and
        // binds at 2.
        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(2, group_id);
        }
 
        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(3, group_name);
        }
 
        String mark_name = entity.getMark_name();
        if (mark_name != null) {
            stmt.bindString(4, mark_name);
        }
 
        String follow_info = entity.getFollow_info();
        if (follow_info != null) {
            stmt.bindString(5, follow_info);
        }
 
        String follow_result = entity.getFollow_result();
        if (follow_result != null) {
            stmt.bindString(6, follow_result);
        }
 
        // Integer fields are unboxed and widened to long for bindLong and stored as INTEGER.
        Integer is_bind = entity.getIs_bind();
        if (is_bind != null) {
            stmt.bindLong(7, is_bind);
        }
 
        String hospital_id = entity.getHospital_id();
        if (hospital_id != null) {
            stmt.bindString(8, hospital_id);
        }
 
        // chat_id binds at index 9 but is read back from cursor position offset + 8, the same
        // column seen from the 1-based bind side and the 0-based cursor side.
        String chat_id = entity.getChat_id();
        if (chat_id != null) {
            stmt.bindString(9, chat_id);
        }
 
        String last_reply_type = entity.getLast_reply_type();
        if (last_reply_type != null) {
            stmt.bindString(10, last_reply_type);
        }
 
        String last_reply_content = entity.getLast_reply_content();
        if (last_reply_content != null) {
            stmt.bindString(11, last_reply_content);
        }
 
        String last_reply_time = entity.getLast_reply_time();
        if (last_reply_time != null) {
            stmt.bindString(12, last_reply_time);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(13, user_id);
        }
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(14, user_name);
        }
 
        String user_img = entity.getUser_img();
        if (user_img != null) {
            stmt.bindString(15, user_img);
        }
 
        String user_mobile = entity.getUser_mobile();
        if (user_mobile != null) {
            stmt.bindString(16, user_mobile);
        }
 
        String doct_id = entity.getDoct_id();
        if (doct_id != null) {
            stmt.bindString(17, doct_id);
        }
 
        String doct_name = entity.getDoct_name();
        if (doct_name != null) {
            stmt.bindString(18, doct_name);
        }
 
        String doct_img = entity.getDoct_img();
        if (doct_img != null) {
            stmt.bindString(19, doct_img);
        }
 
        // create_time is bound as text exactly as held, with no parsing or format check.
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(20, create_time);
        }
 
        Integer unread_num = entity.getUnread_num();
        if (unread_num != null) {
            stmt.bindLong(21, unread_num);
        }
 
        Integer type_list = entity.getType_list();
        if (type_list != null) {
            stmt.bindLong(22, type_list);
        }
 
        Integer start_visit = entity.getStart_visit();
        if (start_visit != null) {
            stmt.bindLong(23, start_visit);
        }
 
        String follow_type = entity.getFollow_type();
        if (follow_type != null) {
            stmt.bindString(24, follow_type);
        }
 
        String qa_start_time = entity.getQa_start_time();
        if (qa_start_time != null) {
            stmt.bindString(25, qa_start_time);
        }
 
        String qa_hour = entity.getQa_hour();
        if (qa_hour != null) {
            stmt.bindString(26, qa_hour);
        }
 
        // Index 27 is the last parameter; a column added after follow_id needs a new bind here at
        // 28, as well as entries in Properties, createTable and both readEntity methods.
        Integer follow_id = entity.getFollow_id();
        if (follow_id != null) {
            stmt.bindLong(27, follow_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, offset + 0; a NULL there gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyPatient readEntity(Cursor cursor, int offset) {
        // Arguments go by position to the 27-parameter MyPatient constructor, so swapping two
        // String columns would still compile but put each value in the other field; a NULL column
        // becomes null, never a default.
        MyPatient entity = new MyPatient( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // group_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // group_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mark_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // follow_info
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // follow_result
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // is_bind
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // hospital_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chat_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // last_reply_type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // last_reply_content
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // last_reply_time
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // user_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // user_name
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // user_img
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // user_mobile
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // doct_id
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // doct_name
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // doct_img
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // create_time
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // unread_num
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // type_list
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // start_visit
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // follow_type
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // qa_start_time
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // qa_hour
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26) // follow_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyPatient entity, int offset) {
        // Overwrites every field of an existing entity in place, including with null, so no
        // earlier value survives; with offset 3, for example, id comes from column 3 and follow_id
        // from column 29.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroup_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroup_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMark_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFollow_info(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFollow_result(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIs_bind(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setHospital_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChat_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLast_reply_type(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLast_reply_content(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLast_reply_time(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUser_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUser_name(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUser_img(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUser_mobile(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDoct_id(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDoct_name(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDoct_img(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCreate_time(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // unread_num and the other Integer fields are read with getInt, so a value written through
        // bindLong comes back as the same int.
        entity.setUnread_num(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setType_list(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setStart_visit(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setFollow_type(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setQa_start_time(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setQa_hour(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setFollow_id(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyPatient entity, long rowId) {
        // Since _id aliases the rowid, the rowid from the insert is the entity's key, set here so
        // the object can be updated or deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyPatient entity) {
        // A null entity gives null, and so does an entity whose id is unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the update methods inherited from AbstractDao run for this entity.
        return true;
    }
    
}
