/*
 * Read-only issue record that is Parcelable, so a whole item can travel in an Intent or Bundle.
 * The Parcel constructor reads fields in the same order writeToParcel writes them.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Magazine (期刊杂志); isnew 1 marks a new issue.
 */
public class QiKanZaZhi implements Parcelable {
    private String id;
    private String title;
    private String img;
    private int isnew;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getImg() { return img; }
    public int getIsnew() { return isnew; }

    public QiKanZaZhi() {
    }

    /**
     * Reads id, title, img, then isnew. If the order changes in only one of the two methods, every
     * later field is read into the wrong slot.
     */
    protected QiKanZaZhi(Parcel in) {
        id = in.readString();
        title = in.readString();
        img = in.readString();
        isnew = in.readInt();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeInt(isnew);
    }

    /**
     * Android calls createFromParcel to rebuild an item and newArray to make typed arrays.
     */
    public static final Creator<QiKanZaZhi> CREATOR = new Creator<QiKanZaZhi>() {
        @Override
        public QiKanZaZhi createFromParcel(Parcel in) { return new QiKanZaZhi(in); }
        @Override
        public QiKanZaZhi[] newArray(int size) { return new QiKanZaZhi[size]; }
    };
}
