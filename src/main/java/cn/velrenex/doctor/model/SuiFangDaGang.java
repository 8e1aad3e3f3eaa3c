/*
 * Parcelable response holding a list of SuiFangJiHua plans and one SuiFangBaseBean, so the whole
 * structure can travel through an Android Parcel. writeToParcel writes the plan list and then
 * base. The Parcel constructor reads them back in that same order, and CREATOR routes unparceling
 * to that constructor.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import totem.net.BaseResponse;

/**
 * 随访的实体类数据
 */
public class SuiFangDaGang extends BaseResponse implements Parcelable {
    private List<SuiFangJiHua> plan;
    private SuiFangBaseBean base;

    public List<SuiFangJiHua> getPlan() {
        return plan;
    }

    public void setPlan(List<SuiFangJiHua> plan) {
        this.plan = plan;
    }

    public SuiFangBaseBean getBase() {
        return base;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList requires Parcelable elements. It is paired with
        // createTypedArrayList(SuiFangJiHua.CREATOR) on the read side, so the element type must
        // stay the same on both sides.
        dest.writeTypedList(this.plan);
        dest.writeParcelable(this.base, 0);
    }

    public void setBase(SuiFangBaseBean base) {
        this.base = base;
    }

    /**
     * Starts with an empty list and a fresh base, so getPlan and getBase return non-null values
     * until a setter replaces them.
     */
    public SuiFangDaGang() {
        this.plan = new ArrayList<>();
        this.base = new SuiFangBaseBean();
    }

    protected SuiFangDaGang(Parcel in) {
        this.plan = in.createTypedArrayList(SuiFangJiHua.CREATOR);
        this.base = in.readParcelable(SuiFangBaseBean.class.getClassLoader());
    }

    public static final Creator<SuiFangDaGang> CREATOR = new Creator<SuiFangDaGang>() {
        @Override
        public SuiFangDaGang createFromParcel(Parcel source) {
            return new SuiFangDaGang(source);
        }

        @Override
        public SuiFangDaGang[] newArray(int size) {
            return new SuiFangDaGang[size];
        }
    };
}
