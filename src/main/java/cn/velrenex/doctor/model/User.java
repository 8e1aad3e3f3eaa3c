/*
 * Parcelable account record, so the signed-in doctor can be passed in an Intent or Bundle. Every
 * field has a getter and setter, so a User can be filled from a response or built locally. Strings
 * hold identity, avatar and token, ints hold the flags and profile numbers, and create_time is a
 * long.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Signed-in doctor as returned by login/register; isvaild (server spelling) 0 = not yet verified.
 */
public class User implements Parcelable {
    private String user_id;
    private String mobile;
    private String name;
    private String avatar;
    /**
     * Written to and read from the Parcel like any other field, so a parceled copy still holds it.
     */
    private String access_token;
    private int is_recomm;
    private int isvaild;
    private int gender;
    private int age;
    private int login_type;
    /**
     * A long, so the Parcel code uses writeLong and readLong for it rather than the int methods.
     */
    private long create_time;

    public String getUser_id() { return user_id; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getAccess_token() { return access_token; }
    public void setAccess_token(String access_token) { this.access_token = access_token; }
    public int getIs_recomm() { return is_recomm; }
    public void setIs_recomm(int is_recomm) { this.is_recomm = is_recomm; }
    public int getIsvaild() { return isvaild; }
    public void setIsvaild(int isvaild) { this.isvaild = isvaild; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public int getLogin_type() { return login_type; }
    public void setLogin_type(int login_type) { this.login_type = login_type; }
    public long getCreate_time() { return create_time; }
    public void setCreate_time(long create_time) { this.create_time = create_time; }

    @Override
    public String toString() {
        // Lists user_id, mobile, name, isvaild, login_type and create_time only; access_token,
        // avatar, is_recomm, gender and age are left out of the text.
        return "User{user_id=" + user_id + ", mobile=" + mobile + ", name=" + name + ", isvaild=" + isvaild
                + ", login_type=" + login_type + ", create_time=" + create_time + "}";
    }

    public User() {
    }

    /**
     * Reads the eleven fields in the order writeToParcel writes them: five strings, five ints,
     * then the long.
     */
    protected User(Parcel in) {
        user_id = in.readString();
        mobile = in.readString();
        name = in.readString();
        avatar = in.readString();
        access_token = in.readString();
        is_recomm = in.readInt();
        isvaild = in.readInt();
        gender = in.readInt();
        age = in.readInt();
        login_type = in.readInt();
        create_time = in.readLong();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(mobile);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(access_token);
        dest.writeInt(is_recomm);
        dest.writeInt(isvaild);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeInt(login_type);
        dest.writeLong(create_time);
    }

    /**
     * Android calls createFromParcel to rebuild a User from a Parcel and newArray to make typed
     * arrays.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) { return new User(in); }
        @Override
        public User[] newArray(int size) { return new User[size]; }
    };
}
