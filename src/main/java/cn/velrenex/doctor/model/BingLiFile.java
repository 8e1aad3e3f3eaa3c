/*
 * Describes one attached file with a type, a value, a network url, a video thumbnail, a local path
 * and its md5, and carries it between Android components as a Parcelable. writeToParcel writes the
 * six strings in field order and the private Parcel constructor reads them back in that same
 * order, so the two lists must change together. CREATOR is what the platform calls to rebuild an
 * instance from a Parcel.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BingLiFile implements Parcelable {

    private String type;
    private String value;
    private String url;//网络图片
    private String videothumb;
    private String basePath;//本地储存的图片
    private String basepathmd5;

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The accessors for videothumb are named getVideoThumb and setVideoThumb, with a capital T the
     * field does not have.
     */
    public String getVideoThumb() {
        return this.videothumb;
    }

    public void setVideoThumb(String videothumb) {
        this.videothumb = videothumb;
    }

    public String getBasePath() {
        return this.basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    /**
     * Likewise basepathmd5 is exposed as getBasePathmd5 and setBasePathmd5.
     */
    public String getBasePathmd5() {
        return this.basepathmd5;
    }

    public void setBasePathmd5(String basepathmd5) {
        this.basepathmd5 = basepathmd5;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(value);
        dest.writeString(url);
        dest.writeString(videothumb);
        dest.writeString(basePath);
        dest.writeString(basepathmd5);

    }

    public BingLiFile() {
    }

    /**
     * A null string written by writeToParcel comes back as null here, since writeString and
     * readString carry null through.
     */
    private BingLiFile(Parcel p) {
        type = p.readString();
        value = p.readString();
        url = p.readString();
        videothumb = p.readString();
        basePath = p.readString();
        basepathmd5 = p.readString();

    }

    public static final Creator<BingLiFile> CREATOR = new Creator<BingLiFile>() {

        @Override
        public BingLiFile createFromParcel(Parcel source) {
            return new BingLiFile(source);
        }

        @Override
        public BingLiFile[] newArray(int size) {
            return new BingLiFile[size];
        }
    };
}
