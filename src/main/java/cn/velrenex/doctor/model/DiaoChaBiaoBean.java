/*
 * Holds a survey template name, its preview and fill-in urls and its id, and passes them through a
 * Parcel as four strings in declaration order.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DiaoChaBiaoBean implements Parcelable {
    public String temp_name;
    public String yulanurl;//调查表预览url
    public String tianxieurl;//调查表填写url
    public String surveyid;//调查表id

    public DiaoChaBiaoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(temp_name);
        dest.writeString(yulanurl);
        dest.writeString(tianxieurl);
        dest.writeString(surveyid);

    }
    /**
     * Reads the strings in the same order writeToParcel writes them; being protected, it lets
     * subclasses chain to it.
     */
    protected DiaoChaBiaoBean(Parcel p) {
        temp_name = p.readString();
        yulanurl= p.readString();
        tianxieurl= p.readString();
        surveyid= p.readString();
    }


    /**
     * CREATOR must keep this exact name and stay public static final for Android to rebuild the
     * object.
     */
    public static final Parcelable.Creator<DiaoChaBiaoBean> CREATOR = new Parcelable.Creator<DiaoChaBiaoBean>() {

        @Override
        public DiaoChaBiaoBean createFromParcel(Parcel source) {
            return new DiaoChaBiaoBean(source);
        }

        @Override
        public DiaoChaBiaoBean[] newArray(int size) {
            return new DiaoChaBiaoBean[size];
        }
    };
}
