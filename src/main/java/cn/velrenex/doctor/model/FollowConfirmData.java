/*
 * Carries one patient's follow-up record as a Parcelable so it can be passed between Android
 * components: patient and group identity, follow id, info and result, bind flag, age and
 * menst_last_date. Values enter through the nine-argument constructor or the setters and are read
 * back through the getters. They cross component boundaries through writeToParcel and the private
 * Parcel constructor that CREATOR calls. Those two methods must handle the same fields in the same
 * order, because a Parcel is read sequentially and carries no field names.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FollowConfirmData implements Parcelable {

    private String patient_id;
    private String patient_name;
    private String patient_avatar;
    private String group_name;
    private String group_id;
    private long follow_id;
    private String follow_info;
    private String follow_result;
    private int is_bind;//是否绑定
    private int age;
    /**
     * Stored as a String; nothing in this class checks its format.
     */
    private String menst_last_date;

    public String getMenst_last_date() {
        return menst_last_date;
    }

    public void setMenst_last_date(String menst_last_date) {
        this.menst_last_date = menst_last_date;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(int is_bind) {
        this.is_bind = is_bind;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_avatar() {
        return patient_avatar;
    }

    public void setPatient_avatar(String patient_avatar) {
        this.patient_avatar = patient_avatar;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public long getFollow_id() {
        return follow_id;
    }

    public void setFollow_id(long follow_id) {
        this.follow_id = follow_id;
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



    /**
     * Leaves every field at its Java default: null strings, and 0 for follow_id, is_bind and age.
     */
    public FollowConfirmData() {
    }
    /**
     * Sets nine of the eleven fields. age and menst_last_date stay at 0 and null until their
     * setters run, yet writeToParcel still writes them.
     */
    public FollowConfirmData(String patient_id, String patient_name, String patient_avatar, String group_name, String group_id, long follow_id, String follow_info, String follow_result, int is_bind) {
        this.patient_id = patient_id;
        this.patient_name = patient_name;
        this.patient_avatar = patient_avatar;
        this.group_name = group_name;
        this.group_id = group_id;
        this.follow_id = follow_id;
        this.follow_info = follow_info;
        this.follow_result = follow_result;
        this.is_bind=is_bind;
    }

    /**
     * Returns 0 because the parcel holds only strings, ints and a long, and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven values in a fixed order that the Parcel constructor reads back one for one;
     * the flags argument is not consulted.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(patient_id);
        out.writeString(patient_name);
        out.writeString(patient_avatar);
        out.writeString(group_name);
        out.writeString(group_id);
        out.writeLong(follow_id);
        out.writeString(follow_info);
        out.writeString(follow_result);
        out.writeInt(is_bind);
        out.writeInt(age);
        out.writeString(menst_last_date);
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Parcelable.Creator<FollowConfirmData> CREATOR = new Parcelable.Creator<FollowConfirmData>() {
        public FollowConfirmData createFromParcel(Parcel in) {
            return new FollowConfirmData(in);
        }

        public FollowConfirmData[] newArray(int size) {
            return new FollowConfirmData[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote. Swapping two readString calls would silently
     * put, say, patient_name into patient_id. Moving the readLong would misalign every later
     * value.
     */
    private FollowConfirmData(Parcel in) {
        patient_id = in.readString();
        patient_name = in.readString();
        patient_avatar = in.readString();
        group_name = in.readString();
        group_id = in.readString();
        follow_id = in.readLong();
        follow_info = in.readString();
        follow_result = in.readString();
        is_bind = in.readInt();
        age = in.readInt();
        menst_last_date = in.readString();
    }
}
