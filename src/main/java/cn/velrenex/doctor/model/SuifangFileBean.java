/*
 * Parcelable file entry. type, url and video_url have setters, so an entry can be built locally.
 * value has only a getter, so on such entries it stays null unless it comes from parsed data or a
 * Parcel.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Picture or video of a follow-up record: type img or video; value is the server value, url the picture.
 */
public class SuifangFileBean implements Parcelable {
    private String type;
    private String value;
    private String url;
    /**
     * Kept apart from url, so a video entry can hold both its picture and its clip location.
     */
    private String video_url;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getValue() { return value; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getVideo_url() { return video_url; }
    public void setVideo_url(String video_url) { this.video_url = video_url; }

    public SuifangFileBean() {
    }

    /**
     * Reads type, value, url, then video_url, in writeToParcel's order; both methods must change
     * together.
     */
    protected SuifangFileBean(Parcel in) {
        type = in.readString();
        value = in.readString();
        url = in.readString();
        video_url = in.readString();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(value);
        dest.writeString(url);
        dest.writeString(video_url);
    }

    /**
     * Android uses createFromParcel and newArray to rebuild entries from a Parcel.
     */
    public static final Creator<SuifangFileBean> CREATOR = new Creator<SuifangFileBean>() {
        @Override
        public SuifangFileBean createFromParcel(Parcel in) { return new SuifangFileBean(in); }
        @Override
        public SuifangFileBean[] newArray(int size) { return new SuifangFileBean[size]; }
    };
}
