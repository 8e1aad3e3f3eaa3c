/*
 * Carries one profile in public fields, mostly strings plus three ints, and implements Parcelable
 * so instances can be passed between Android components. writeToParcel and the protected Parcel
 * constructor move 18 values in a fixed sequence, which CREATOR relies on when rebuilding an
 * instance.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewDoctorBean implements Parcelable {

    /**
     * All fields are public with no accessors, so callers read and assign them directly.
     */
    public String doct_id;
    public String doct_name;
    public String doct_info;
    public String doct_avatar;
    public String doct_img;
    public String doct_pro;
    public String doct_hospital;
    public String doct_ground;
    public String doct_fingding;
    public String doct_surgery_in; //手术费
    public String qr_code;
    public int is_recomm;
    public int surgery;
    public String surgery_url;
    public String doc_mall_url;
    public int follow_id;
    public String type;
    public String gw_type;
    public String doct_summary; //- 专家简介

    @Override
    public int describeContents() {
        // Returns 0 because only strings and ints go into the parcel, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in exactly this sequence, with each writeInt matched by a
        // readInt at the same position. Inserting a write here without the matching read shifts
        // every later value.
        dest.writeString(this.doct_id);
        dest.writeString(this.doct_name);
        dest.writeString(this.doct_info);
        dest.writeString(this.doct_avatar);
        dest.writeString(this.doct_img);
        dest.writeString(this.doct_pro);
        dest.writeString(this.doct_hospital);
        dest.writeString(this.doct_ground);
        dest.writeString(this.doct_fingding);
        dest.writeString(this.doct_surgery_in);
        dest.writeString(this.qr_code);
        dest.writeInt(this.is_recomm);
        dest.writeInt(this.surgery);
        dest.writeString(this.surgery_url);
        dest.writeString(this.doc_mall_url);
        dest.writeInt(this.follow_id);
        dest.writeString(this.type);
        dest.writeString(this.doct_summary);
    }

    /**
     * No-arg constructor for building an instance and then assigning its public fields directly.
     */
    public NewDoctorBean() {
    }

    /**
     * Protected, so subclasses can also rebuild from a parcel; each read must follow
     * writeToParcel's order, including the ints at positions 12, 13 and 16.
     */
    protected NewDoctorBean(Parcel in) {
        this.doct_id = in.readString();
        this.doct_name = in.readString();
        this.doct_info = in.readString();
        this.doct_avatar = in.readString();
        this.doct_img = in.readString();
        this.doct_pro = in.readString();
        this.doct_hospital = in.readString();
        this.doct_ground = in.readString();
        this.doct_fingding = in.readString();
        this.doct_surgery_in = in.readString();
        this.qr_code = in.readString();
        this.is_recomm = in.readInt();
        this.surgery = in.readInt();
        this.surgery_url = in.readString();
        this.doc_mall_url = in.readString();
        this.follow_id = in.readInt();
        this.type = in.readString();
        this.doct_summary = in.readString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns a null-filled
     * array of the requested size.
     */
    public static final Creator<NewDoctorBean> CREATOR = new Creator<NewDoctorBean>() {
        @Override
        public NewDoctorBean createFromParcel(Parcel source) {
            return new NewDoctorBean(source);
        }

        @Override
        public NewDoctorBean[] newArray(int size) {
            return new NewDoctorBean[size];
        }
    };
}
