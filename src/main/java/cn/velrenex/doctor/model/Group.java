/*
 * Parcelable patient group, so a group can be passed between screens. Its id and name both have
 * setters for editing.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Patient group of the doctor (分组).
 */
public class Group implements Parcelable {
    private long group_id;
    private String group_name;

    public long getGroup_id() { return group_id; }
    public void setGroup_id(long group_id) { this.group_id = group_id; }
    public String getGroup_name() { return group_name; }
    public void setGroup_name(String group_name) { this.group_name = group_name; }

    public Group() {
    }

    /**
     * Reads group_id as a long and then group_name, the same order writeToParcel uses. The two
     * methods must change together.
     */
    protected Group(Parcel in) {
        group_id = in.readLong();
        group_name = in.readString();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(group_id);
        dest.writeString(group_name);
    }

    /**
     * Rebuilds a Group through the protected Parcel constructor; newArray only allocates.
     */
    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) { return new Group(in); }
        @Override
        public Group[] newArray(int size) { return new Group[size]; }
    };
}
