/*
 * Holds one patient record as a mutable bean with twenty-seven fields, three constructors and a
 * plain getter and setter per field, without validation or derived values. Every field has a
 * reference type, so any of them can be null. All time values and most ids are kept as strings and
 * are not parsed here. Values come in either through the full constructor, which takes every field
 * in declaration order, or one at a time through setters after the no-argument constructor.
 */
package renmetia;

/**
 * Entity handled by {@link MyPatientDao}.
 */
public class MyPatient {

    /**
     * Long rather than long, so a MyPatient can exist without a key; the no-argument constructor
     * leaves it null.
     */
    private Long id;
    private String  group_id;
    private String  group_name;
    private String  mark_name;
    private String follow_info;
    private String follow_result;
    /**
     * Integer, not boolean: code that reads it as a flag must check for null first, since unboxing
     * null into an int throws NullPointerException.
     */
    private Integer is_bind;
    private String hospital_id;
    /** 聊天对话ID */
    private String chat_id;
    /** 最后一次回复类型 */
    private String last_reply_type;
    /** 最后一次回复内容 */
    private String last_reply_content;
    /** 最后一次回复时间 */
    private String last_reply_time;
    /** 用户Id */
    private String  user_id;
    /** 用户名字 */
    private String  user_name;
    /** 用户头像 */
    private String  user_img;
    /** 用户手机号码 */
    private String  user_mobile;
    /** 医生Id */
    private String  doct_id;
    /** 医生名字 */
    private String  doct_name;
    /** 医生头像 */
    private String  doct_img;
    /** 创建时间 */
    private String create_time;
    /** 未读消息数 */
    private Integer unread_num;

    /**
     * No range or meaning is enforced for this code; any Integer, including null, is stored as
     * given.
     */
    private Integer type_list;
    /** 是否首次就诊 */
    private Integer start_visit;
    /**
     * This and the two fields below are plain text, so ordering or comparing these times needs
     * parsing by the caller; the bean accepts any string.
     */
    private String follow_type;
    private String qa_start_time;
    private String qa_hour;
    /**
     * Numeric, unlike the group, user, doctor and hospital ids, which are strings; null means no
     * value has been set.
     */
    private Integer follow_id;


    /**
     * Leaves every field null; callers fill it in with setters.
     */
    public MyPatient() {
    }

    /**
     * Sets only the key; the other twenty-six fields stay null.
     */
    public MyPatient(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field declaration order exactly. Because most of them are Strings or
     * Integers, swapping two arguments of the same type still compiles and silently stores the
     * values in the wrong fields.
     */
    public MyPatient(Long id, String group_id, String group_name, String mark_name,
                     String follow_info, String follow_result, Integer is_bind, String hospital_id,
                     String chat_id, String last_reply_type, String last_reply_content, String last_reply_time,
                     String user_id, String user_name, String user_img, String user_mobile, String doct_id,
                     String doct_name, String doct_img, String create_time, Integer unread_num,
                     Integer type_list, Integer start_visit,
                     String follow_type, String qa_start_time, String qa_hour, Integer follow_id) {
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
        this.qa_start_time = qa_start_time;
        this.qa_hour = qa_hour;
        this.follow_id = follow_id;
    }

    /**
     * Returns null while no key has been assigned.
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

    /**
     * Setters store the argument as given, with no trimming, null check or format check, and the
     * same holds for every setter below.
     */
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

    /**
     * May return null, for example on an instance made by either short constructor. Unboxing that
     * into an int, as when adding up unread counts, throws NullPointerException.
     */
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

    /**
     * Boxed like the other Integer fields, so a missing first-visit value reads as null and is
     * distinct from 0.
     */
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

    public String getQa_start_time() {
        return qa_start_time;
    }

    public void setQa_start_time(String qa_start_time) {
        this.qa_start_time = qa_start_time;
    }

    public String getQa_hour() {
        return qa_hour;
    }

    public void setQa_hour(String qa_hour) {
        this.qa_hour = qa_hour;
    }

    /**
     * Returns the boxed value. Compare two follow ids with equals, because == on Integer compares
     * references and fails for equal values outside the small cached range.
     */
    public Integer getFollow_id() {
        return follow_id;
    }

    public void setFollow_id(Integer follow_id) {
        this.follow_id = follow_id;
    }
}
