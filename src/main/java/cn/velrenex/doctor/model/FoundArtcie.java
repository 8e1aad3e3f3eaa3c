/*
 * Holds one article record, plus a set of public fields for measurement-type entries, so it can be
 * filled from a JSON reply through json2bean and handed between Android components as a
 * Parcelable. writeToParcel writes all 22 fields in a fixed order, and the Parcel constructor
 * reads them back in that same order. CREATOR is the entry point the platform calls to rebuild an
 * instance. The getters and setters only read and write the package-private fields; the six public
 * fields have no accessors and are used directly.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FoundArtcie implements Parcelable{

    /** 旧版页面：把回复中的一个 JSON 对象读成实体 */
    public static <T> T json2bean(Class<T> type, org.json.JSONObject json) {
        return new com.google.gson.Gson().fromJson(json.toString(), type);
    }

    /**
     * Fields without a modifier are package-private, so code outside this package reaches them
     * only through the accessors below.
     */
    int id;
    String art_category;
    String art_title;
    String art_summary;
    String art_img;
    String art_refer;
    String art_author;
    String art_tags_name;
    int art_like_count;
    String art_datetime;
    String art_attach;
    int has_start;
    int attach_count;
    int isnew;
    String attach_type;
    String friendly_date;
    /**
     * These six public fields are written last in the parcel, after friendly_date, in the order
     * brief, doctor_id, record_date, smart_img, title, path. That order differs from the order
     * they are declared in here.
     */
    public String title;/*测量类标题*/
    public String brief;/*测量类简介*/
    public String smart_img;/* 图片描述*/
    public String record_date;/*记录时间*/
    public String doctor_id;
    public String path;/*测量类的访问路径*/

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public int getAttach_count() {
        return attach_count;
    }

    public void setAttach_count(int attach_count) {
        this.attach_count = attach_count;
    }

    public int getHas_start() {
        return has_start;
    }

    public void setHas_start(int has_start) {
        this.has_start = has_start;
    }

    public String getAttach_type() {
        return attach_type;
    }

    public void setAttach_type(String attach_type) {
        this.attach_type = attach_type;
    }


    /**
     * Static accessor that returns the same CREATOR instance defined further down.
     */
    public static Creator<FoundArtcie> getCREATOR() {
        return CREATOR;
    }

    public String getArt_attach() {
        return art_attach;
    }

    public void setArt_attach(String art_attach) {
        this.art_attach = art_attach;
    }

    public String getFriendly_date() {
        return friendly_date;
    }

    public void setFriendly_date(String friendly_date) {
        this.friendly_date = friendly_date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getArt_category() {
        return art_category;
    }

    public void setArt_category(String art_category) {
        this.art_category = art_category;
    }

    public String getArt_title() {
        return art_title;
    }

    public void setArt_title(String art_title) {
        this.art_title = art_title;
    }

    public String getArt_summary() {
        return art_summary;
    }

    public void setArt_summary(String art_summary) {
        this.art_summary = art_summary;
    }

    public String getArt_img() {
        return art_img;
    }

    public void setArt_img(String art_img) {
        this.art_img = art_img;
    }

    public String getArt_refer() {
        return art_refer;
    }

    public void setArt_refer(String art_refer) {
        this.art_refer = art_refer;
    }

    public String getArt_author() {
        return art_author;
    }

    public void setArt_author(String art_author) {
        this.art_author = art_author;
    }

    public String getArt_tags_name() {
        return art_tags_name;
    }

    public void setArt_tags_name(String art_tags_name) {
        this.art_tags_name = art_tags_name;
    }

    public int getArt_like_count() {
        return art_like_count;
    }

    public void setArt_like_count(int art_like_count) {
        this.art_like_count = art_like_count;
    }

    public String getArt_datetime() {
        return art_datetime;
    }

    public void setArt_datetime(String art_datetime) {
        this.art_datetime = art_datetime;
    }

    /**
     * No-arg constructor, used by Gson before it fills fields by reflection, and by code that
     * builds an instance through the setters.
     */
    public FoundArtcie() {
    }


    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only ints and strings, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is a contract with the Parcel constructor. Adding, removing or
        // moving a write without the matching read shifts every later field onto the wrong value
        // or type.
        dest.writeInt(this.id);
        dest.writeString(this.art_category);
        dest.writeString(this.art_title);
        dest.writeString(this.art_summary);
        dest.writeString(this.art_img);
        dest.writeString(this.art_refer);
        dest.writeString(this.art_author);
        dest.writeString(this.art_tags_name);
        dest.writeInt(this.art_like_count);
        dest.writeString(this.art_datetime);
        dest.writeString(this.art_attach);
        dest.writeInt(this.has_start);
        dest.writeInt(this.attach_count);
        dest.writeInt(this.isnew);
        dest.writeString(this.attach_type);
        dest.writeString(this.friendly_date);
        dest.writeString(this.brief);
        dest.writeString(this.doctor_id);
        dest.writeString(this.record_date);
        dest.writeString(this.smart_img);
        dest.writeString(this.title);
        dest.writeString(this.path);
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them; a null
     * string written with writeString comes back as null.
     */
    protected FoundArtcie(Parcel in) {
        this.id = in.readInt();
        this.art_category = in.readString();
        this.art_title = in.readString();
        this.art_summary = in.readString();
        this.art_img = in.readString();
        this.art_refer = in.readString();
        this.art_author = in.readString();
        this.art_tags_name = in.readString();
        this.art_like_count = in.readInt();
        this.art_datetime = in.readString();
        this.art_attach = in.readString();
        this.has_start = in.readInt();
        this.attach_count = in.readInt();
        this.isnew = in.readInt();
        this.attach_type = in.readString();
        this.friendly_date = in.readString();
        this.brief = in.readString();
        this.doctor_id = in.readString();
        this.record_date = in.readString();
        this.smart_img = in.readString();
        this.title = in.readString();
        this.path = in.readString();
    }

    /**
     * Platform hook used when unparcelling: createFromParcel delegates to the Parcel constructor,
     * and newArray returns a null-filled array of the requested size.
     */
    public static final Parcelable.Creator<FoundArtcie> CREATOR = new Parcelable.Creator<FoundArtcie>() {
        public FoundArtcie createFromParcel(Parcel source) {
            return new FoundArtcie(source);
        }

        public FoundArtcie[] newArray(int size) {
            return new FoundArtcie[size];
        }
    };
}
