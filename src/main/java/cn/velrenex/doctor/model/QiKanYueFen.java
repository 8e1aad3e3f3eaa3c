/*
 * Flat record for one article entry with seventeen fields: an int id, category, title, summary,
 * attachment text, image, reference, author, date-time, tag names, like count, start time,
 * attachment type, friendly date, has_start, attachment count and isnew. Unlike QiKanXiangQing,
 * art_attach here is a single String rather than a list of QiKanMuLu, so the two classes are not
 * interchangeable for that field. Parceling writes and reads every field in declaration order.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QiKanYueFen implements Parcelable {
	private int id;
	private String art_category;
	private String art_title;
	private String art_summary;
	private String art_attach;
	private String art_img;
	private String art_refer;
	private String art_author;
	private String art_datetime;
	private String art_tags_name;
	private int art_like_count;
	private String start_time;
	private String attach_type;
	private String friendly_date;
	/**
	 * has_start and isnew are ints rather than booleans, and no range check is applied, so any int
	 * value passes unchanged through the setters and the Parcel.
	 */
	private int has_start;
	/**
	 * attach_count is stored independently of art_attach; nothing in this class keeps the two
	 * consistent.
	 */
	private int attach_count;
	private int isnew;

	public String getArt_attach() {
		return art_attach;
	}

	public void setArt_attach(String art_attach) {
		this.art_attach = art_attach;
	}

	public String getArt_author() {
		return art_author;
	}

	public void setArt_author(String art_author) {
		this.art_author = art_author;
	}

	public String getArt_category() {
		return art_category;
	}

	public void setArt_category(String art_category) {
		this.art_category = art_category;
	}

	public String getArt_datetime() {
		return art_datetime;
	}

	public void setArt_datetime(String art_datetime) {
		this.art_datetime = art_datetime;
	}

	public String getArt_img() {
		return art_img;
	}

	public void setArt_img(String art_img) {
		this.art_img = art_img;
	}

	public int getArt_like_count() {
		return art_like_count;
	}

	public void setArt_like_count(int art_like_count) {
		this.art_like_count = art_like_count;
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

	public String getArt_tags_name() {
		return art_tags_name;
	}

	public void setArt_tags_name(String art_tags_name) {
		this.art_tags_name = art_tags_name;
	}

	public String getArt_title() {
		return art_title;
	}

	public void setArt_title(String art_title) {
		this.art_title = art_title;
	}

	public int getAttach_count() {
		return attach_count;
	}

	public void setAttach_count(int attach_count) {
		this.attach_count = attach_count;
	}

	public String getAttach_type() {
		return attach_type;
	}

	public void setAttach_type(String attach_type) {
		this.attach_type = attach_type;
	}

	public String getFriendly_date() {
		return friendly_date;
	}

	public void setFriendly_date(String friendly_date) {
		this.friendly_date = friendly_date;
	}

	public int getHas_start() {
		return has_start;
	}

	public void setHas_start(int has_start) {
		this.has_start = has_start;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsnew() {
		return isnew;
	}

	public void setIsnew(int isnew) {
		this.isnew = isnew;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// There are five ints and twelve strings in all, with the ints at positions 1, 11, 15, 16
		// and 17. Int and string reads consume the Parcel differently, so a reordered or added
		// field must appear at the same position in the private constructor, or every later field
		// is misread.
		parcel.writeInt(this.id);
		parcel.writeString(this.art_category);
		parcel.writeString(this.art_title);
		parcel.writeString(this.art_summary);
		parcel.writeString(this.art_attach);
		parcel.writeString(this.art_img);
		parcel.writeString(this.art_refer);
		parcel.writeString(this.art_author);
		parcel.writeString(this.art_datetime);
		parcel.writeString(this.art_tags_name);
		parcel.writeInt(this.art_like_count);
		parcel.writeString(this.start_time);
		parcel.writeString(this.attach_type);
		parcel.writeString(this.friendly_date);
		parcel.writeInt(this.has_start);
		parcel.writeInt(this.attach_count);
		parcel.writeInt(this.isnew);
	}

	public QiKanYueFen() {

	}

	/**
	 * Mirrors writeToParcel step for step. It is private, so only CREATOR rebuilds instances from
	 * a Parcel.
	 */
	private QiKanYueFen(Parcel in) {
		this.id = in.readInt();
		this.art_category = in.readString();
		this.art_title = in.readString();
		this.art_summary = in.readString();
		this.art_attach = in.readString();
		this.art_img = in.readString();
		this.art_refer = in.readString();
		this.art_author = in.readString();
		this.art_datetime = in.readString();
		this.art_tags_name = in.readString();
		this.art_like_count = in.readInt();
		this.start_time = in.readString();
		this.attach_type = in.readString();
		this.friendly_date = in.readString();
		this.has_start = in.readInt();
		this.attach_count = in.readInt();
		this.isnew = in.readInt();
	}

	/**
	 * Android looks up the public static final field named exactly CREATOR when unparceling, so
	 * its name and modifiers must stay as they are.
	 */
	public static final Creator<QiKanYueFen> CREATOR = new Creator<QiKanYueFen>() {
		@Override
		public QiKanYueFen createFromParcel(Parcel source) {
			return new QiKanYueFen(source);
		}

		@Override
		public QiKanYueFen[] newArray(int size) {
			return new QiKanYueFen[size];
		}
	};
}
