/*
 * Holds one chat-list record as a plain data object that can be stored through the DAO in this
 * package and also passed between Android components as a Parcelable. Every field is a nullable
 * wrapper or String, so an absent value stays null instead of turning into 0. The 26-argument
 * constructor takes its values in the table's column order, which lets the DAO build an instance
 * straight from a cursor row. writeToParcel and the protected Parcel constructor are a pair that
 * must walk the fields in exactly the same sequence, and CREATOR is the entry point Android uses
 * to run that reading constructor.
 */
package renmetia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实体类，所有字段允许空，基本类型定义成包装类型
 */
public class ChatSZList implements Parcelable {

    /**
     * Android looks up this static field by name when it rebuilds ChatSZList objects from a
     * Parcel, such as an Intent extra or a Bundle entry; without it, unmarshalling this class
     * fails.
     */
    public static final Creator<ChatSZList> CREATOR = new Creator<ChatSZList>() {
        @Override
        public ChatSZList createFromParcel(Parcel source) {
            // Reads the fields back through the protected constructor, which consumes the parcel
            // in the order writeToParcel produced it.
            return new ChatSZList(source);
        }

        @Override
        public ChatSZList[] newArray(int size) {
            // Only allocates the array; every slot starts null and is filled by the caller.
            return new ChatSZList[size];
        }
    };
    /**
     * id
     */
    private Long id;
    /**
     * 群id
     */
    private String group_id;
    /**
     * 群名称
     */
    private String group_name;
    /**
     * 标签名称
     */
    private String mark_name;
    /**
     * 随访信息
     */
    private String follow_info;
    /**
     * 随访结果
     */
    private String follow_result;
    /**
     * 是否绑定
     */
    private Integer is_bind;
    /**
     * 关联医院
     */
    private String hospital_id;
    /**
     * 关联咨询主键
     */
    private String chat_id;
    /**
     * 最后回复类型
     */
    private String last_reply_type;
    /**
     * 最后回复内容
     */
    private String last_reply_content;
    /**
     * 最后回复时间
     */
    private String last_reply_time;
    /**
     * 用户id
     */
    private String user_id;
    /**
     * 用户名称
     */
    private String user_name;
    /**
     * 用户头像
     */
    private String user_img;
    /**
     * 用户手机号
     */
    private String user_mobile;
    /**
     * 医生用户id
     */
    private String doct_id;
    /**
     * 医生名称
     */
    private String doct_name;
    /**
     * 医生头像
     */
    private String doct_img;
    /**
     * 创建时间
     */
    private String create_time;

    /**
     * 	未读数
     */
    private Integer unread_num;
    /**
     * 列表类型
     */
    private Integer type_list;

    /**
     * Like the other Integer fields, this is kept as a wrapper so that a missing value stays null
     * in the parcel and maps to a NULL column rather than defaulting to 0.
     */
    private Integer start_visit;

    /**
     * 随访类型
     */
    private String follow_type;
    /**
     * 咨询时长
     */
    private String qa_hour;
    /**
     * 开始咨询时间
     */
    private String qa_start_time;


    /**
     * Leaves every field null, including id, so inserting such an object through the DAO stores a
     * NULL key and the database assigns the id.
     */
    public ChatSZList() {
    }

    /**
     * Sets only the key; all other fields stay null, which the DAO stores as NULL columns.
     */
    public ChatSZList(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the table's column order, ordinal 0 to 25, and ChatSZListDao.readEntity
     * passes cursor values to them by position. Because most parameters are String, swapping two
     * of them still compiles and silently puts values into the wrong fields, so any reorder here
     * must be mirrored in the DAO.
     */
    public ChatSZList(Long id, String group_id, String group_name, String mark_name, String follow_info, String follow_result, Integer is_bind, String hospital_id, String chat_id, String last_reply_type, String last_reply_content, String last_reply_time, String user_id, String user_name, String user_img, String user_mobile, String doct_id, String doct_name, String doct_img, String create_time, Integer unread_num, Integer type_list, Integer start_visit, String follow_type, String qa_hour, String qa_start_time) {
        this.id = id;
        this.group_id = group_id;
        this.group_name = group_name;
        this.mark_name = mark_name;
        this.follow_info = follow_info;
        this.follow_result = follow_result;
        this.is_bind = is_bind;
        this.hospital_id = hospital_id;
        this.chat_id = chat_id;
        this.last_reply_type = last_reply_type;
        this.last_reply_content = last_reply_content;
        this.last_reply_time = last_reply_time;
        this.user_id = user_id;
        this.user_name = user_name;
        this.user_img = user_img;
        this.user_mobile = user_mobile;
        this.doct_id = doct_id;
        this.doct_name = doct_name;
        this.doct_img = doct_img;
        this.create_time = create_time;
        this.unread_num = unread_num;
        this.type_list = type_list;
        this.start_visit = start_visit;
        this.follow_type = follow_type;
        this.qa_hour = qa_hour;
        this.qa_start_time = qa_start_time;
    }

    /**
     * Returns null until the object is inserted or an id is set; the DAO uses this value as the
     * primary key.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getMark_name() {
        return mark_name;
    }

    public void setMark_name(String mark_name) {
        this.mark_name = mark_name;
    }

    public String getFollow_info() {
        return follow_info;
    }

    public void setFollow_info(String follow_info) {
        this.follow_info = follow_info;
    }

    public String getFollow_result() {
        return follow_result;
    }

    public void setFollow_result(String follow_result) {
        this.follow_result = follow_result;
    }

    public Integer getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(Integer is_bind) {
        this.is_bind = is_bind;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getLast_reply_type() {
        return last_reply_type;
    }

    public void setLast_reply_type(String last_reply_type) {
        this.last_reply_type = last_reply_type;
    }

    public String getLast_reply_content() {
        return last_reply_content;
    }

    public void setLast_reply_content(String last_reply_content) {
        this.last_reply_content = last_reply_content;
    }

    public String getLast_reply_time() {
        return last_reply_time;
    }

    public void setLast_reply_time(String last_reply_time) {
        this.last_reply_time = last_reply_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getDoct_id() {
        return doct_id;
    }

    public void setDoct_id(String doct_id) {
        this.doct_id = doct_id;
    }

    public String getDoct_name() {
        return doct_name;
    }

    public void setDoct_name(String doct_name) {
        this.doct_name = doct_name;
    }

    public String getDoct_img() {
        return doct_img;
    }

    public void setDoct_img(String doct_img) {
        this.doct_img = doct_img;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public Integer getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(Integer unread_num) {
        this.unread_num = unread_num;
    }

    public Integer getType_list() {
        return type_list;
    }

    public void setType_list(Integer type_list) {
        this.type_list = type_list;
    }

    public Integer getStart_visit() {
        return start_visit;
    }

    public void setStart_visit(Integer start_visit) {
        this.start_visit = start_visit;
    }

    public String getFollow_type() {
        return follow_type;
    }

    public void setFollow_type(String follow_type) {
        this.follow_type = follow_type;
    }

    public String getQa_hour() {
        return qa_hour;
    }

    public void setQa_hour(String qa_hour) {
        this.qa_hour = qa_hour;
    }

    public String getQa_start_time() {
        return qa_start_time;
    }

    public void setQa_start_time(String qa_start_time) {
        this.qa_start_time = qa_start_time;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, which is the only content flag
        // Parcelable defines.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Long and Integer fields go through writeValue, which writes a type tag ahead of the
        // value and a null marker for null, so a null id survives the round trip; writeLong or
        // writeInt would need a non-null primitive and would fail on unboxing.
        dest.writeValue(this.id);
        // writeString accepts null and readString gives it back as null, so the String fields need
        // no separate presence flag.
        dest.writeString(this.group_id);
        dest.writeString(this.group_name);
        dest.writeString(this.mark_name);
        dest.writeString(this.follow_info);
        dest.writeString(this.follow_result);
        dest.writeValue(this.is_bind);
        dest.writeString(this.hospital_id);
        dest.writeString(this.chat_id);
        dest.writeString(this.last_reply_type);
        dest.writeString(this.last_reply_content);
        dest.writeString(this.last_reply_time);
        dest.writeString(this.user_id);
        dest.writeString(this.user_name);
        dest.writeString(this.user_img);
        dest.writeString(this.user_mobile);
        dest.writeString(this.doct_id);
        dest.writeString(this.doct_name);
        dest.writeString(this.doct_img);
        dest.writeString(this.create_time);
        dest.writeValue(this.unread_num);
        dest.writeValue(this.type_list);
        dest.writeValue(this.start_visit);
        dest.writeString(this.follow_type);
        dest.writeString(this.qa_hour);
        dest.writeString(this.qa_start_time);
    }

    /**
     * Must read the fields in exactly the order writeToParcel wrote them and with the matching
     * call: readValue for wrapper fields and readString for Strings. Reading one field out of
     * place shifts every later field and can throw a ClassCastException on the wrapper casts.
     */
    protected ChatSZList(Parcel in) {
        // readValue returns an Object chosen by the type tag that writeValue stored, so this cast
        // to Long holds only while both sides agree on the field type; a null that was written
        // comes back as null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.group_id = in.readString();
        this.group_name = in.readString();
        this.mark_name = in.readString();
        this.follow_info = in.readString();
        this.follow_result = in.readString();
        this.is_bind = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hospital_id = in.readString();
        this.chat_id = in.readString();
        this.last_reply_type = in.readString();
        this.last_reply_content = in.readString();
        this.last_reply_time = in.readString();
        this.user_id = in.readString();
        this.user_name = in.readString();
        this.user_img = in.readString();
        this.user_mobile = in.readString();
        this.doct_id = in.readString();
        this.doct_name = in.readString();
        this.doct_img = in.readString();
        this.create_time = in.readString();
        // Three Integer reads in a row, matching the three writeValue calls for unread_num,
        // type_list and start_visit.
        this.unread_num = (Integer) in.readValue(Integer.class.getClassLoader());
        this.type_list = (Integer) in.readValue(Integer.class.getClassLoader());
        this.start_visit = (Integer) in.readValue(Integer.class.getClassLoader());
        this.follow_type = in.readString();
        this.qa_hour = in.readString();
        this.qa_start_time = in.readString();
    }
}
