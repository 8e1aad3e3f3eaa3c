/*
 * Parcelable circle record, so it can be passed between screens. Name, avatar, content and
 * quanzi_id all have setters for filling it locally.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A circle (圈子) with its name, avatar and description.
 */
public class GroupTypeBean implements Parcelable {
    private String name;
    private String avatar;
    private String content;
    private int quanzi_id;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public void setContent(String content) { this.content = content; }
    public int getQuanzi_id() { return quanzi_id; }
    public void setQuanzi_id(int quanzi_id) { this.quanzi_id = quanzi_id; }

    public GroupTypeBean() {
    }

    /**
     * Reads name, avatar, content and then quanzi_id, the same order writeToParcel uses. If the
     * orders differ, strings land in the wrong fields or the int is misread.
     */
    protected GroupTypeBean(Parcel in) {
        name = in.readString();
        avatar = in.readString();
        content = in.readString();
        quanzi_id = in.readInt();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(content);
        dest.writeInt(quanzi_id);
    }

    /**
     * Parcel and Intent extras use this to recreate instances through the protected constructor;
     * newArray only allocates an empty array.
     */
    public static final Creator<GroupTypeBean> CREATOR = new Creator<GroupTypeBean>() {
        @Override
        public GroupTypeBean createFromParcel(Parcel in) { return new GroupTypeBean(in); }
        @Override
        public GroupTypeBean[] newArray(int size) { return new GroupTypeBean[size]; }
    };
}
