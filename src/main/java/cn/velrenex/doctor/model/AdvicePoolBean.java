/*
 * Describes one pooled question with its latest message and the asking user, and lets it pass
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * handle the same eight fields in the same order, and CREATOR hands each Parcel to that
 * constructor.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdvicePoolBean implements Parcelable {

    public String qa_id;//问题id
    public String message_id;//最后的一条消息id
    public int message_identify;//最后一条消息的标识
    public String content;//问题的内容
    public String last_time;//最后一条的时间
    public String uid;//用户id
    public String user_name;//用户的昵称
    public String user_img;//用户的头像

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qa_id);
        dest.writeString(message_id);
        // message_identify is the only int; it sits between message_id and content on both the
        // write and read side, so both must keep this position.
        dest.writeInt(message_identify);
        dest.writeString(content);
        dest.writeString(last_time);
        dest.writeString(uid);
        dest.writeString(user_name);
        dest.writeString(user_img);
    }

    /**
     * Leaves every String null and message_identify 0, for callers that fill the public fields
     * directly.
     */
    public AdvicePoolBean() {
    }

    private AdvicePoolBean(Parcel p) {
        qa_id = p.readString();
        message_id = p.readString();
        message_identify = p.readInt();
        content = p.readString();
        last_time = p.readString();
        uid = p.readString();
        user_name = p.readString();
        user_img = p.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances, so
     * renaming it breaks unparceling.
     */
    public static final Parcelable.Creator<AdvicePoolBean> CREATOR = new Parcelable.Creator<AdvicePoolBean>() {

        @Override
        public AdvicePoolBean createFromParcel(Parcel source) {
            return new AdvicePoolBean(source);
        }

        @Override
        public AdvicePoolBean[] newArray(int size) {
            return new AdvicePoolBean[size];
        }
    };
}
