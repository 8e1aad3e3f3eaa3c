/*
 * Pairs a date string with a consultation count string and passes them between Android components
 * as a Parcelable, writing and reading qa_date first and qa_count second.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConsultingCount implements Parcelable {
	private String qa_date;//日期
	/**
	 * The count is a String, so it must be parsed before any arithmetic.
	 */
	private String qa_count;//咨询数量

	public String getQa_date() {
		return qa_date;
	}

	public void setQa_date(String qa_date) {
		this.qa_date = qa_date;
	}

	public String getQa_count() {
		return qa_count;
	}

	public void setQa_count(String qa_count) {
		this.qa_count = qa_count;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(qa_date);

		dest.writeString(qa_count);

	}
	public ConsultingCount() {
	}

	/**
	 * Reads in the same order writeToParcel writes; swapping the two lines would put the date into
	 * qa_count and the count into qa_date.
	 */
	private ConsultingCount(Parcel p) {

		qa_date = p.readString();

		qa_count = p.readString();

	}

	public static final Creator<ConsultingCount> CREATOR = new Creator<ConsultingCount>() {

		@Override
		public ConsultingCount createFromParcel(Parcel source) {
			return new ConsultingCount(source);
		}

		@Override
		public ConsultingCount[] newArray(int size) {
			return new ConsultingCount[size];
		}
	};
}
