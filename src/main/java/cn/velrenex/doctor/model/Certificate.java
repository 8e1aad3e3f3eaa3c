/*
 * Holds a doctor's public profile, names, hospital, specialty and background, follower and topic
 * counts, QR code, contact details and two int flags, and moves it between Android components as a
 * Parcelable. writeToParcel writes the sixteen String fields and then the two ints, and the
 * protected Parcel constructor reads them back in exactly that order; reordering one side without
 * the other shifts every later value into the wrong field. CREATOR and its two static getters all
 * lead to that same constructor.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Certificate implements Parcelable {
    private String nickname;
    private String profession;
    private String hospital;
    private String info;
    private String qr_url;
    private String name;
    private String doct_ground;//擅长、
    private String doct_fingding;//背景 经历
    private String hospital_id;
    /**
     * The three counts are Strings, so comparing or summing them needs parsing first, and a null
     * count stays null through a Parcel round trip.
     */
    private String concern_count;
    private String fans_count;
    private String topic_count;
    private String qr_code;
    private String avatar;
    private String mail;
    private String addr;
    /**
     * is_valid and show_chatroom are ints, so they read as 0 on an object built with the
     * no-argument constructor until set.
     */
    private int is_valid;
    private int show_chatroom;

    public int getShow_chatroom() {
        return show_chatroom;
    }

    public void setShow_chatroom(int show_chatroom) {
        this.show_chatroom = show_chatroom;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * getCREATOR and getCreator both return the same CREATOR instance, so either can be used
     * wherever a Creator is needed.
     */
    public static Parcelable.Creator<Certificate> getCREATOR() {
        return CREATOR;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getConcern_count() {
        return concern_count;
    }

    public void setConcern_count(String concern_count) {
        this.concern_count = concern_count;
    }

    public String getFans_count() {
        return fans_count;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }

    public String getTopic_count() {
        return topic_count;
    }

    public void setTopic_count(String topic_count) {
        this.topic_count = topic_count;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public static Parcelable.Creator<Certificate> getCreator() {
        return CREATOR;
    }

    public String getDoct_ground() {
        return doct_ground;
    }

    public void setDoct_ground(String doct_ground) {
        this.doct_ground = doct_ground;
    }

    public String getDoct_fingding() {
        return doct_fingding;
    }

    public void setDoct_fingding(String doct_fingding) {
        this.doct_fingding = doct_fingding;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
    }

    public String getQr_url() {
        return qr_url;
    }

    public void setQr_url(String qr_url) {
        this.qr_url = qr_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Returns 0 since none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used, so output is the same whatever flags are passed.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.nickname);
        parcel.writeString(this.profession);
        parcel.writeString(this.hospital);
        parcel.writeString(this.info);
        parcel.writeString(this.qr_url);
        parcel.writeString(this.name);
        parcel.writeString(this.doct_ground);
        parcel.writeString(this.doct_fingding);
        parcel.writeString(this.hospital_id);
        parcel.writeString(this.concern_count);
        parcel.writeString(this.fans_count);
        parcel.writeString(this.topic_count);
        parcel.writeString(this.qr_code);
        parcel.writeString(this.avatar);
        parcel.writeString(this.mail);
        parcel.writeString(this.addr);
        // The ints go last, after all sixteen strings, matching the read order in the Parcel
        // constructor.
        parcel.writeInt(this.is_valid);
        parcel.writeInt(this.show_chatroom);

    }

    /**
     * Leaves every String null and both ints 0, for code that fills the object through setters.
     */
    public Certificate() {
    }

    /**
     * Protected rather than private, so a subclass can call it from its own Parcel constructor
     * before reading any extra fields it writes.
     */
    protected Certificate(Parcel in) {
        this.nickname = in.readString();
        this.profession = in.readString();
        this.hospital = in.readString();
        this.info = in.readString();
        this.qr_url = in.readString();
        this.name = in.readString();
        this.doct_ground = in.readString();
        this.doct_fingding = in.readString();
        this.hospital_id = in.readString();
        this.concern_count = in.readString();
        this.fans_count = in.readString();
        this.topic_count = in.readString();
        this.qr_code = in.readString();
        this.avatar = in.readString();
        this.mail = in.readString();
        this.addr = in.readString();
        this.is_valid = in.readInt();
        this.show_chatroom = in.readInt();

    }

    /**
     * Android finds this public static final field by its name to rebuild Certificate objects, and
     * newArray lets it create typed arrays of them.
     */
    public static final Creator<Certificate> CREATOR = new Creator<Certificate>() {
        @Override
        public Certificate createFromParcel(Parcel source) {
            return new Certificate(source);
        }

        @Override
        public Certificate[] newArray(int size) {
            return new Certificate[size];
        }
    };
}
