/*
 * Carries three strings for a symptom record and lets Android pass it between components as a
 * Parcelable. writeToParcel and the private Parcel constructor must handle the fields in the same
 * order, name then image then time, because a Parcel is read back by position, not by name.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PatientSymptom implements Parcelable {
	String symptom_name;
	String symptom_img;
	String symptom_time;

	public String getSymptom_name() {
		return symptom_name;
	}

	public void setSymptom_name(String symptom_name) {
		this.symptom_name = symptom_name;
	}

	public String getSymptom_img() {
		return symptom_img;
	}

	public void setSymptom_img(String symptom_img) {
		this.symptom_img = symptom_img;
	}

	public String getSymptom_time() {
		return symptom_time;
	}

	public void setSymptom_time(String symptom_time) {
		this.symptom_time = symptom_time;
	}

	/**
	 * Empty constructor for building an instance field by field through the setters; CREATOR uses
	 * the private Parcel constructor instead.
	 */
	public PatientSymptom() {

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.symptom_name);
		dest.writeString(this.symptom_img);
		dest.writeString(this.symptom_time);

	}

	private PatientSymptom(Parcel source) {
		this.symptom_name = source.readString();
		this.symptom_img = source.readString();
		this.symptom_time = source.readString();

	}

	public static final Parcelable.Creator<PatientSymptom> CREATOR = new Parcelable.Creator<PatientSymptom>() {

		@Override
		public PatientSymptom createFromParcel(Parcel source) {
			return new PatientSymptom(source);
		}

		@Override
		public PatientSymptom[] newArray(int size) {
			return new PatientSymptom[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}
}
