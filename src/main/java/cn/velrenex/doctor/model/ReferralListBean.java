/*
 * Holds six string fields for a doctor entry (avatar, doct_id, doct_hospital, doct_name, doct_pro,
 * service) and moves them between Android components as a Parcelable. Writing and reading both
 * follow declaration order, from avatar through service.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReferralListBean implements Parcelable {
	private String avatar;
	private String doct_id;
	private String doct_hospital;
	private String doct_name;
	private String doct_pro;
	private String service;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDoct_hospital() {
		return doct_hospital;
	}

	public void setDoct_hospital(String doct_hospital) {
		this.doct_hospital = doct_hospital;
	}

	public String getDoct_id() {
		return doct_id;
	}

	public void setDoct_id(String doct_id) {
		this.doct_id = doct_id;
	}

	public String getDoct_name() {
		return doct_name;
	}

	public void setDoct_name(String doct_name) {
		this.doct_name = doct_name;
	}

	public String getDoct_pro() {
		return doct_pro;
	}

	public void setDoct_pro(String doct_pro) {
		this.doct_pro = doct_pro;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// All six fields are strings, so a mismatch between this order and the protected
		// constructor raises no error. The values simply land in the wrong fields; for example,
		// doct_name and doct_pro would swap.
		parcel.writeString(this.avatar);
		parcel.writeString(this.doct_id);
		parcel.writeString(this.doct_hospital);
		parcel.writeString(this.doct_name);
		parcel.writeString(this.doct_pro);
		parcel.writeString(this.service);
	}

	public ReferralListBean() {
	}

	/**
	 * Protected, so subclasses and package classes may call it; all other code rebuilds instances
	 * through CREATOR.
	 */
	protected ReferralListBean(Parcel in) {
		this.avatar = in.readString();
		this.doct_id = in.readString();
		this.doct_hospital = in.readString();
		this.doct_name = in.readString();
		this.doct_pro = in.readString();
		this.service = in.readString();
	}

	public static final Parcelable.Creator<ReferralListBean> CREATOR = new Parcelable.Creator<ReferralListBean>() {
		@Override
		public ReferralListBean createFromParcel(Parcel source) {
			return new ReferralListBean(source);
		}

		@Override
		public ReferralListBean[] newArray(int size) {
			return new ReferralListBean[size];
		}
	};
}
