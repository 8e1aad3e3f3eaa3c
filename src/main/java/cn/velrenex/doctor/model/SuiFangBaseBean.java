/*
 * Read-only plan base that is Parcelable, so it can be passed in an Intent or Bundle; all five
 * fields are strings, including alert and age.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base data of a follow-up plan; alert is \"0\"-\"3\" days of advance notice.
 */
public class SuiFangBaseBean implements Parcelable {
    private String id;
    /**
     * A string here, while SuiFangJiHua keeps alert as an int, so compare it as text.
     */
    private String alert;
    private String group_name;
    private String user_name;
    private String age;

    public String getId() { return id; }
    public String getAlert() { return alert; }
    public String getGroup_name() { return group_name; }
    public String getUser_name() { return user_name; }
    public String getAge() { return age; }

    public SuiFangBaseBean() {
    }

    /**
     * Reads id, alert, group_name, user_name, then age, the same order writeToParcel uses. A field
     * added to one side must be added at the same place on the other.
     */
    protected SuiFangBaseBean(Parcel in) {
        id = in.readString();
        alert = in.readString();
        group_name = in.readString();
        user_name = in.readString();
        age = in.readString();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(alert);
        dest.writeString(group_name);
        dest.writeString(user_name);
        dest.writeString(age);
    }

    /**
     * Used by Android to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<SuiFangBaseBean> CREATOR = new Creator<SuiFangBaseBean>() {
        @Override
        public SuiFangBaseBean createFromParcel(Parcel in) { return new SuiFangBaseBean(in); }
        @Override
        public SuiFangBaseBean[] newArray(int size) { return new SuiFangBaseBean[size]; }
    };
}
