/*
 * Holds one forum room's data and implements Parcelable so a room can be passed between
 * components. The data covers name, notice, host, doctors, images, schedule, state, counters and
 * chat id. writeToParcel and the protected Parcel constructor serialize values in matching order,
 * nesting the doctors list through NewDoctorBean's own CREATOR. The parcel order starts with id
 * even though room_name is declared first, so declaration order is no guide when editing that
 * code.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 列表及详情实体类
 */
public class ForumListBean implements Parcelable {

    /**
     * 名称
     */
    private String room_name;

    /**
     * id
     */
    private String id;

    /**
     * 公告
     */
    private String room_notice;

    /**
     * 主持人
     */
    private UserBean host;

    /**
     * 医生介绍
     */
    private String doct_desc;


    /**
     * 最大人数
     */
    private int max_user_count;


    /**
     * 头部图片
     */
    private String desc_img;


    /**
     * 列表图片
     */
    private String show_img;


    /**
     * 标签
     */
    private String tags;

    /**
     * 开始时间
     */
    private String start_time;

    /**
     * 结束时间
     */
    private String end_time;

    /**
     * 时间描述
     */
    private String time_desc;

    /**
     * 状态
     */
    private int state;
    /**
     * Stored and parcelled as an int between state and weight; no accessor here interprets its
     * value.
     */
    private int recommend;


    /**
     * 权重
     */
    private int weight;

    /**
     * 医生
     */
    private List<NewDoctorBean> doctors;

    /**
     * 在线人数
     */
    private int online_user_count;

    /**
     * 聊天id
     */
    private String chat_id;

    /**
     * 创建时间
     */
    private String create_time;

    /**
     * 活动内容
     */
    private String active_desc;

    /**
     * Returns the raw state code. That code can be given to ForumStateBean.init, which handles
     * only the values 1, 2 and 3.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getActive_desc() {
        return active_desc;
    }

    public void setActive_desc(String active_desc) {
        this.active_desc = active_desc;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDesc_img() {
        return desc_img;
    }

    public void setDesc_img(String desc_img) {
        this.desc_img = desc_img;
    }

    public String getDoct_desc() {
        return doct_desc;
    }

    public void setDoct_desc(String doct_desc) {
        this.doct_desc = doct_desc;
    }

    /**
     * Returns the stored list reference, so changes the caller makes to it change this bean. It is
     * null until set, or when a parcel carrying a null list is read.
     */
    public List<NewDoctorBean> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<NewDoctorBean> doctors) {
        this.doctors = doctors;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public UserBean getHost() {
        return host;
    }

    public void setHost(UserBean host) {
        this.host = host;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMax_user_count() {
        return max_user_count;
    }

    public void setMax_user_count(int max_user_count) {
        this.max_user_count = max_user_count;
    }

    /**
     * Stored independently of max_user_count; nothing here keeps it at or below that limit.
     */
    public int getOnline_user_count() {
        return online_user_count;
    }

    public void setOnline_user_count(int online_user_count) {
        this.online_user_count = online_user_count;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getRoom_notice() {
        return room_notice;
    }

    public void setRoom_notice(String room_notice) {
        this.room_notice = room_notice;
    }

    public String getShow_img() {
        return show_img;
    }

    public void setShow_img(String show_img) {
        this.show_img = show_img;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public void setTime_desc(String time_desc) {
        this.time_desc = time_desc;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Returns 0, declaring no file descriptors among this object's own parcelled values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nineteen values. The doctors list goes through writeTypedList, which records the list
     * size and then each NewDoctorBean through its own writeToParcel, or writes -1 for a null
     * list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.room_name);
        dest.writeString(this.room_notice);
        dest.writeString(this.doct_desc);
        dest.writeString(this.active_desc);
        dest.writeInt(this.max_user_count);
        dest.writeString(this.desc_img);
        dest.writeString(this.show_img);
        dest.writeString(this.tags);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.time_desc);
        dest.writeInt(this.state);
        dest.writeInt(this.recommend);
        dest.writeInt(this.weight);
        dest.writeTypedList(this.doctors);
        dest.writeInt(this.online_user_count);
        dest.writeString(this.chat_id);
        dest.writeString(this.create_time);
    }

    /**
     * Empty constructor for callers that fill the bean through setters.
     */
    public ForumListBean() {
    }

    /**
     * Mirrors writeToParcel value for value. createTypedArrayList uses NewDoctorBean.CREATOR to
     * rebuild each doctor and returns null when the recorded size was -1. Any field added to
     * writeToParcel must be read here at the same position. Otherwise online_user_count, chat_id
     * and create_time, which follow the list, would be read from the wrong bytes. The constructor
     * is protected rather than private, so a subclass can chain to it.
     */
    protected ForumListBean(Parcel in) {
        this.id = in.readString();
        this.room_name = in.readString();
        this.room_notice = in.readString();
        this.doct_desc = in.readString();
        this.active_desc = in.readString();
        this.max_user_count = in.readInt();
        this.desc_img = in.readString();
        this.show_img = in.readString();
        this.tags = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.time_desc = in.readString();
        this.state = in.readInt();
        this.recommend = in.readInt();
        this.weight = in.readInt();
        this.doctors = in.createTypedArrayList(NewDoctorBean.CREATOR);
        this.online_user_count = in.readInt();
        this.chat_id = in.readString();
        this.create_time = in.readString();
    }

    /**
     * Entry point Android uses to recreate rooms from a Parcel and to allocate arrays when reading
     * typed lists of rooms.
     */
    public static final Parcelable.Creator<ForumListBean> CREATOR = new Parcelable.Creator<ForumListBean>() {
        @Override
        public ForumListBean createFromParcel(Parcel source) {
            return new ForumListBean(source);
        }

        @Override
        public ForumListBean[] newArray(int size) {
            return new ForumListBean[size];
        }
    };
}
