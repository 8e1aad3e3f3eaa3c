/*
 * Bundles an int value with two address strings, a date array, a notice and a price, and ships
 * them as a Parcelable. The write and read sides share their own order, which differs from the
 * field declaration order: int, date array, address, price, notice, new address.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlusSettingBean implements Parcelable {
	private int jiahao;
	private String treat_addr;
	private String[] treat_date;
	private String treat_notice;
	private String treat_price;
	private String treat_addr_new;

	public int getJiahao() {
		return jiahao;
	}

	public void setJiahao(int jiahao) {
		this.jiahao = jiahao;
	}

	public String getTreat_addr() {
		return treat_addr;
	}

	public void setTreat_addr(String treat_addr) {
		this.treat_addr = treat_addr;
	}

	public String[] getTreat_date() {
		return treat_date;
	}

	public void setTreat_date(String[] treat_date) {
		this.treat_date = treat_date;
	}

	public String getTreat_notice() {
		return treat_notice;
	}

	public void setTreat_notice(String treat_notice) {
		this.treat_notice = treat_notice;
	}

	public String getTreat_price() {
		return treat_price;
	}

	public void setTreat_price(String treat_price) {
		this.treat_price = treat_price;
	}

	public String getTreat_addr_new() {
		return treat_addr_new;
	}

	public void setTreat_addr_new(String treat_addr_new) {
		this.treat_addr_new = treat_addr_new;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The int goes first and the array second. The Parcel constructor must mirror this exact
		// sequence, because price and notice are both strings and swapping them would raise no
		// error but silently exchange their values.
		parcel.writeInt(this.jiahao);
		parcel.writeStringArray(this.treat_date);
		parcel.writeString(this.treat_addr);
		parcel.writeString(this.treat_price);
		parcel.writeString(this.treat_notice);
		parcel.writeString(this.treat_addr_new);
	}

	public PlusSettingBean() {
	}

	/**
	 * Reads back in writeToParcel's order. Being protected, it is reachable from subclasses and
	 * the package; other callers rebuild instances through CREATOR.
	 */
	protected PlusSettingBean(Parcel in) {
		this.jiahao = in.readInt();
		this.treat_date = in.createStringArray();
		this.treat_addr = in.readString();
		this.treat_price = in.readString();
		this.treat_notice = in.readString();
		this.treat_addr_new = in.readString();
	}

	public static final Parcelable.Creator<PlusSettingBean> CREATOR = new Parcelable.Creator<PlusSettingBean>() {
		@Override
		public PlusSettingBean createFromParcel(Parcel source) {
			return new PlusSettingBean(source);
		}

		@Override
		public PlusSettingBean[] newArray(int size) {
			return new PlusSettingBean[size];
		}
	};
}
