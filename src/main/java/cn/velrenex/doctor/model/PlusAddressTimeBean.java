/*
 * Pairs a string array with one address string and moves them between Android components as a
 * Parcelable.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlusAddressTimeBean implements Parcelable {
	private String[] date;
	private String addr;

	public String[] getDate() {
		return date;
	}

	public void setDate(String[] date) {
		this.date = date;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The array is written before the address, and the Parcel constructor reads in that same
		// order; changing one side alone makes the reader take the array data as the address
		// string.
		parcel.writeStringArray(this.date);
		parcel.writeString(this.addr);
	}

	public PlusAddressTimeBean() {
	}

	protected PlusAddressTimeBean(Parcel in) {
		this.date = in.createStringArray();
		this.addr = in.readString();
	}

	public static final Parcelable.Creator<PlusAddressTimeBean> CREATOR = new Parcelable.Creator<PlusAddressTimeBean>() {
		@Override
		public PlusAddressTimeBean createFromParcel(Parcel source) {
			return new PlusAddressTimeBean(source);
		}

		@Override
		public PlusAddressTimeBean[] newArray(int size) {
			return new PlusAddressTimeBean[size];
		}
	};
}
