/*
 * Holds an article's int id, title, summary, image, reference, category and a list of QiKanMuLu
 * attachments, and is Parcelable. The nested list is stored with writeTypedList and rebuilt with
 * createTypedArrayList using QiKanMuLu.CREATOR. Each attachment is therefore flattened inline
 * through QiKanMuLu's own writeToParcel, so changing that class's parcel layout also changes this
 * one's.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QiKanXiangQing implements Parcelable {
	private int id;
	private String art_title;
	private String art_summary;
	private List<QiKanMuLu> art_attach;
	private String art_img;
	private String art_refer;
	private String art_category;

	public List<QiKanMuLu> getArt_attach() {
		return art_attach;
	}

	public void setArt_attach(List<QiKanMuLu> art_attach) {
		this.art_attach = art_attach;
	}

	public String getArt_category() {
		return art_category;
	}

	public void setArt_category(String art_category) {
		this.art_category = art_category;
	}

	public String getArt_img() {
		return art_img;
	}

	public void setArt_img(String art_img) {
		this.art_img = art_img;
	}

	public String getArt_refer() {
		return art_refer;
	}

	public void setArt_refer(String art_refer) {
		this.art_refer = art_refer;
	}

	public String getArt_summary() {
		return art_summary;
	}

	public void setArt_summary(String art_summary) {
		this.art_summary = art_summary;
	}

	public String getArt_title() {
		return art_title;
	}

	public void setArt_title(String art_title) {
		this.art_title = art_title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(this.id);
		parcel.writeString(this.art_title);
		parcel.writeString(this.art_summary);
		// The list is written between the summary and the image, and the reader must consume it at
		// the same spot. Its length prefix decides how many attachment records are read before
		// art_img.
		parcel.writeTypedList(this.art_attach);
		parcel.writeString(this.art_img);
		parcel.writeString(this.art_refer);
		parcel.writeString(this.art_category);
	}

	public QiKanXiangQing() {

	}

	private QiKanXiangQing(Parcel in) {
		this.id = in.readInt();
		this.art_title = in.readString();
		this.art_summary = in.readString();
		// createTypedArrayList returns an ArrayList, so whatever List implementation was set
		// before parceling comes back as an ArrayList.
		this.art_attach = in.createTypedArrayList(QiKanMuLu.CREATOR);
		this.art_img = in.readString();
		this.art_refer = in.readString();
		this.art_category = in.readString();
	}

	public static final Parcelable.Creator<QiKanXiangQing> CREATOR = new Creator<QiKanXiangQing>() {
		@Override
		public QiKanXiangQing createFromParcel(Parcel source) {
			return new QiKanXiangQing(source);
		}

		@Override
		public QiKanXiangQing[] newArray(int size) {
			return new QiKanXiangQing[size];
		}
	};
}
