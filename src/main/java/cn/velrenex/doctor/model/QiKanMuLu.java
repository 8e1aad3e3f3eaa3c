/*
 * Describes one attachment entry: name, URL, article id, a numeric id and a second URL. It is
 * Parcelable, and QiKanXiangQing writes its list of these with writeTypedList, which relies on
 * this class's CREATOR and writeToParcel.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QiKanMuLu implements Parcelable {
	private String attach_name;
	private String attach_url;
	private String art_id;
	private int attach_id;
	private String attach_ecodeurl;

	public String getAttach_ecodeurl() {
		return attach_ecodeurl;
	}

	public void setAttach_ecodeurl(String attach_ecodeurl) {
		this.attach_ecodeurl = attach_ecodeurl;
	}

	public int getAttach_id() {
		return attach_id;
	}

	public void setAttach_id(int attach_id) {
		this.attach_id = attach_id;
	}

	public String getArt_id() {
		return art_id;
	}

	public void setArt_id(String art_id) {
		this.art_id = art_id;
	}

	public String getAttach_name() {
		return attach_name;
	}

	public void setAttach_name(String attach_name) {
		this.attach_name = attach_name;
	}

	public String getAttach_url() {
		return attach_url;
	}

	public void setAttach_url(String attach_url) {
		this.attach_url = attach_url;
	}

	public QiKanMuLu() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The order is name, url, article id, int id, second url. The private constructor reads in
		// exactly this order, and because an int sits in the middle, any mismatch shifts every
		// later read.
		parcel.writeString(this.attach_name);
		parcel.writeString(this.attach_url);
		parcel.writeString(this.art_id);
		parcel.writeInt(this.attach_id);
		parcel.writeString(this.attach_ecodeurl);
	}

	/**
	 * Private, so outside code can rebuild an instance from a Parcel only through CREATOR below.
	 */
	private QiKanMuLu(Parcel in) {
		this.attach_name = in.readString();
		this.attach_url = in.readString();
		this.art_id = in.readString();
		this.attach_id = in.readInt();
		this.attach_ecodeurl = in.readString();
	}

	public static final Parcelable.Creator<QiKanMuLu> CREATOR = new Parcelable.Creator<QiKanMuLu>() {
		@Override
		public QiKanMuLu createFromParcel(Parcel source) {
			return new QiKanMuLu(source);
		}

		@Override
		public QiKanMuLu[] newArray(int size) {
			return new QiKanMuLu[size];
		}
	};
}
