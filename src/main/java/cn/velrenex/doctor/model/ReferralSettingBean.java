/*
 * Plain holder of an int, a string array and a string with accessors. Unlike the Plus beans it is
 * not Parcelable, so it cannot be placed in a Bundle or Intent as a Parcelable.
 */
package cn.velrenex.doctor.model;

public class ReferralSettingBean {
	private int zhuanzhen;
	private String[] zhuanzhen_date;
	private String zhuanzhen_service;

	public int getZhuanzhen() {
		return zhuanzhen;
	}

	public void setZhuanzhen(int zhuanzhen) {
		this.zhuanzhen = zhuanzhen;
	}

	public String[] getZhuanzhen_date() {
		return zhuanzhen_date;
	}

	public void setZhuanzhen_date(String[] zhuanzhen_date) {
		this.zhuanzhen_date = zhuanzhen_date;
	}

	public String getZhuanzhen_service() {
		return zhuanzhen_service;
	}

	public void setZhuanzhen_service(String zhuanzhen_service) {
		this.zhuanzhen_service = zhuanzhen_service;
	}
}
