/*
 * Pairs one FollowConfirmData with an ArrayList of SFContentData. Both start null and stay null
 * until their setters run, so callers must check before use.
 */
package cn.velrenex.doctor.model;

import java.util.ArrayList;

public class SFData {
	private FollowConfirmData patient_info;
	private ArrayList<SFContentData> bingcheng;

	public FollowConfirmData getPatient_info() {
		return patient_info;
	}

	public void setPatient_info(FollowConfirmData patient_info) {
		this.patient_info = patient_info;
	}

	public ArrayList<SFContentData> getBingcheng() {
		return bingcheng;
	}

	public void setBingcheng(ArrayList<SFContentData> bingcheng) {
		this.bingcheng = bingcheng;
	}

}
