/*
 * Holds one follow-up list item for a patient and is Parcelable. It shares most patient and follow
 * fields with FollowConfirmData, drops menst_last_date, and adds is_read, hospital_id and ts. The
 * fields are package-private, so classes in this package can reach them directly as well as
 * through the accessors. writeToParcel and the private Parcel constructor must agree on the order
 * of all thirteen values.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Followup implements Parcelable {
	int age;
	long follow_id;
	/**
	 * group_id is a long here, whereas FollowConfirmData keeps it as a String.
	 */
	long group_id;
	int is_read;
	int is_bind;//是否绑定
	String follow_result;
	String follow_info;
	String group_name;
	String patient_id;
	String patient_name;
	String patient_avatar;
	String hospital_id;
	/**
	 * ts is kept as an unparsed String.
	 */
	String ts;

	public String getHospital_id() {
		return hospital_id;
	}

	public void setHospital_id(String hospital_id) {
		this.hospital_id = hospital_id;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public long getFollow_id() {
		return follow_id;
	}

	public void setFollow_id(long follow_id) {
		this.follow_id = follow_id;
	}

	public String getFollow_result() {
		return follow_result;
	}

	public void setFollow_result(String follow_result) {
		this.follow_result = follow_result;
	}

	public String getFollow_info() {
		return follow_info;
	}

	public void setFollow_info(String follow_info) {
		this.follow_info = follow_info;
	}

	public int getIs_read() {
		return is_read;
	}

	public void setIs_read(int is_read) {
		this.is_read = is_read;
	}

	public int getIs_bind() {
		return is_bind;
	}

	public void setIs_bind(int is_bind) {
		this.is_bind = is_bind;
	}

	public String getPatient_id() {
		return patient_id;
	}

	public void setPatient_id(String patient_id) {
		this.patient_id = patient_id;
	}

	public String getPatient_name() {
		return patient_name;
	}

	public void setPatient_name(String patient_name) {
		this.patient_name = patient_name;
	}

	public String getPatient_avatar() {
		return patient_avatar;
	}

	public void setPatient_avatar(String patient_avatar) {
		this.patient_avatar = patient_avatar;
	}

	/**
	 * Static accessor that returns the same CREATOR instance declared below.
	 */
	public static Parcelable.Creator<Followup> getCREATOR() {
		return CREATOR;
	}

	public long getGroup_id() {
		return group_id;
	}

	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the thirteen values in an order unrelated to the field declarations, with age last;
	 * the Parcel constructor must mirror this sequence exactly.
	 */
	public void writeToParcel(Parcel out, int flags) {

		out.writeLong(follow_id);
		out.writeString(follow_result);
		out.writeString(follow_info);
		out.writeInt(is_read);
		out.writeInt(is_bind);
		out.writeLong(group_id);
		out.writeString(group_name);
		out.writeString(patient_id);
		out.writeString(patient_name);
		out.writeString(patient_avatar);
		out.writeString(hospital_id);
		out.writeString(ts);
		out.writeInt(age);

	}

	public static final Creator<Followup> CREATOR = new Creator<Followup>() {
		public Followup createFromParcel(Parcel in) {
			return new Followup(in);
		}

		public Followup[] newArray(int size) {
			return new Followup[size];
		}
	};

	/**
	 * The no-arg constructor leaves all fields at their defaults, so callers fill the object
	 * through setters.
	 */
	public Followup() {
		super();
	}

	/**
	 * Reads values in the same sequence writeToParcel uses. The two readLong calls come first and
	 * sixth (follow_id, then group_id), and exchanging them would swap the two ids without any
	 * error.
	 */
	private Followup(Parcel in) {
		follow_id = in.readLong();
		follow_result = in.readString();
		follow_info = in.readString();
		is_read = in.readInt();
		is_bind = in.readInt();
		group_id = in.readLong();
		group_name = in.readString();
		patient_id = in.readString();
		patient_name = in.readString();
		patient_avatar = in.readString();
		hospital_id = in.readString();
		ts = in.readString();
		age = in.readInt();
	}
}
