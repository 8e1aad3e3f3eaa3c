/*
 * Parcelable record of one patient-info item, so it can travel in an Intent or Bundle between
 * screens together with its BingLiFile attachments. All fields are read-only after parsing or
 * unparceling.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * One patient-info item (患者信息): title such as 姓名/年龄/自定义, its content and attached files.
 */
public class AddMessageBean implements Parcelable {
    private String id;
    private String title;
    private String type;
    private String content;
    private String group_id;
    private List<BingLiFile> file;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getType() { return type; }
    public String getContent() { return content; }
    public String getGroup_id() { return group_id; }
    public List<BingLiFile> getFile() { return file; }

    public AddMessageBean() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: id, title, type,
     * content, group_id, then the file list. Reordering either side shifts every value after the
     * change.
     */
    protected AddMessageBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        type = in.readString();
        content = in.readString();
        group_id = in.readString();
        // A list that was written as null comes back null, not empty, so callers must check
        // getFile() before iterating.
        file = in.createTypedArrayList(BingLiFile.CREATOR);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(group_id);
        dest.writeTypedList(file);
    }

    /**
     * Parcelable requires this to rebuild instances. It calls the Parcel constructor, and newArray
     * only allocates an empty array.
     */
    public static final Creator<AddMessageBean> CREATOR = new Creator<AddMessageBean>() {
        @Override
        public AddMessageBean createFromParcel(Parcel in) { return new AddMessageBean(in); }
        @Override
        public AddMessageBean[] newArray(int size) { return new AddMessageBean[size]; }
    };
}
