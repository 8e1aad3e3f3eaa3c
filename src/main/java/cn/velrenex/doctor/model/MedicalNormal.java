/*
 * Serializable holder of five string values, each with a getter and setter, with no checks or
 * conversion on any of them.
 */
package cn.velrenex.doctor.model;

import java.io.Serializable;

public class MedicalNormal implements Serializable {
	private String age;

	private String bml;

	private String history;
	
	private String man_stat;

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getBml() {
		return bml;
	}

	public void setBml(String bml) {
		this.bml = bml;
	}

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
	}

	public String getMan_stat() {
		return man_stat;
	}

	public void setMan_stat(String man_stat) {
		this.man_stat = man_stat;
	}

	public String getJing_report() {
		return jing_report;
	}

	public void setJing_report(String jing_report) {
		this.jing_report = jing_report;
	}

	/**
	 * Declared after its accessors, which has no effect on behaviour; like the other fields, it
	 * stays null until set.
	 */
	private String jing_report;

}
