/*
 * Describes one task record with String counts, a score, a message, a button label and an int
 * new_task flag, and makes it Parcelable so it can be passed between Android components.
 * writeToParcel and the private Parcel constructor form a matched pair. CREATOR is the only way to
 * reach that constructor from outside, and getCREATOR returns the same static CREATOR. Counts and
 * score are Strings, so comparing my_count with max_count needs parsing by the caller.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskBean implements Parcelable {

    private String type;
    private String max_count;
    private String msg;
    private String my_count;
    private String score;
    private int new_task;
    private String content;
    private String btn_name;
    private String renwuday;

    public String getRenwuday() {
        return renwuday;
    }

    public void setRenwuday(String renwuday) {
        this.renwuday = renwuday;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBtn_name() {
        return btn_name;
    }

    public void setBtn_name(String btn_name) {
        this.btn_name = btn_name;
    }

    /**
     * Unparceling goes through createFromParcel, which calls the private constructor. newArray
     * only allocates an array of the requested size with every slot null.
     */
    public static final Creator<TaskBean> CREATOR = new Creator<TaskBean>() {
        @Override
        public TaskBean createFromParcel(Parcel source) {
            return new TaskBean(source);
        }

        @Override
        public TaskBean[] newArray(int size) {
            return new TaskBean[size];
        }
    };

    /**
     * Returns the same static instance as the CREATOR field, not a new one.
     */
    public static Parcelable.Creator<TaskBean> getCREATOR() {
        return CREATOR;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMax_count() {
        return max_count;
    }

    public void setMax_count(String max_count) {
        this.max_count = max_count;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMy_count() {
        return my_count;
    }

    public void setMy_count(String my_count) {
        this.my_count = my_count;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getNew_task() {
        return new_task;
    }

    public void setNew_task(int new_task) {
        this.new_task = new_task;
    }

    /**
     * Leaves every String null and new_task at 0. Parceling such a bean writes nulls, which
     * readString returns as null on the other side.
     */
    public TaskBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: type, max_count, msg, my_count, score, new_task, content, btn_name, renwuday. The
        // private Parcel constructor reads in exactly this order. Adding a field needs a matching
        // write and read at the same position.
        dest.writeString(this.type);
        dest.writeString(this.max_count);
        dest.writeString(this.msg);
        dest.writeString(this.my_count);
        dest.writeString(this.score);
        // new_task is the only int in the sequence and must be read with readInt in the sixth
        // position, or every later field would be read from the wrong offset.
        dest.writeInt(this.new_task);
        dest.writeString(this.content);
        dest.writeString(this.btn_name);
        dest.writeString(this.renwuday);
    }

    /**
     * Private, so only CREATOR builds instances from a Parcel. It assumes the Parcel is positioned
     * at the start of data written by writeToParcel.
     */
    private TaskBean(Parcel in) {
        this.type = in.readString();
        this.max_count = in.readString();
        this.msg = in.readString();
        this.my_count = in.readString();
        this.score = in.readString();
        this.new_task = in.readInt();
        this.content = in.readString();
        this.btn_name = in.readString();
        this.renwuday = in.readString();
    }


}
