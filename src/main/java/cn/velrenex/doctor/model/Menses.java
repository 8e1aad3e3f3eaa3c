/*
 * Serializable container of five string values, each exposed through a plain getter and setter
 * with no parsing or validation; every field is null until set.
 */
package cn.velrenex.doctor.model;

import java.io.Serializable;

public class Menses implements Serializable {
	/**
	 * Even fields whose names suggest numbers are strings, so any arithmetic on them needs the
	 * caller to parse them first.
	 */
	private String first_age;

	private String menses_cycle;

	private String menses_day;

	private String menses_stat;
	private String menses_record;

	public String getFirst_age() {
		return first_age;
	}

	public void setFirst_age(String first_age) {
		this.first_age = first_age;
	}

	public String getMenses_cycle() {
		return menses_cycle;
	}

	public void setMenses_cycle(String menses_cycle) {
		this.menses_cycle = menses_cycle;
	}

	public String getMenses_day() {
		return menses_day;
	}

	public void setMenses_day(String menses_day) {
		this.menses_day = menses_day;
	}

	public String getMenses_stat() {
		return menses_stat;
	}

	public void setMenses_stat(String menses_stat) {
		this.menses_stat = menses_stat;
	}

	public String getMenses_record() {
		return menses_record;
	}

	public void setMenses_record(String menses_record) {
		this.menses_record = menses_record;
	}
}
