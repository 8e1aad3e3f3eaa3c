/*
 * Holds the fields of a pushed message: message text, the is_bind and is_valid values, patient and
 * follow-up identifiers, group and patient names, message type, topic id and article id, title,
 * image, url and attach. Every field is a String, so is_bind and is_valid hold text, not booleans
 * or numbers. The class is Java Serializable, so default serialization writes every non-transient
 * field.
 */
package cn.velrenex.doctor.model;

import java.io.Serializable;

public class PushContent implements Serializable{
	private String msg;
	private String is_bind;
	private String patient_id;
	private String follow_id;
	private String follow_result;
	private String group_name;
	private String patient_name;
	private String is_valid;
	private String msg_type;
	private String topic_id;
	private String art_id;
	private String art_title;
	private String art_img;
	private String art_url;
	/**
	 * Unlike the other fields, art_attach has package-private access, so classes in this package
	 * can read it without the getter. It is not transient, so default serialization still includes
	 * it.
	 */
	String art_attach;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getIs_bind() {
		return is_bind;
	}

	public void setIs_bind(String is_bind) {
		this.is_bind = is_bind;
	}

	public String getPatient_id() {
		return patient_id;
	}

	public void setPatient_id(String patient_id) {
		this.patient_id = patient_id;
	}

	public String getFollow_id() {
		return follow_id;
	}

	public void setFollow_id(String follow_id) {
		this.follow_id = follow_id;
	}

	public String getFollow_result() {
		return follow_result;
	}

	public void setFollow_result(String follow_result) {
		this.follow_result = follow_result;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getPatient_name() {
		return patient_name;
	}

	public void setPatient_name(String patient_name) {
		this.patient_name = patient_name;
	}

	public String getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}

	public String getIs_valid() {
		return is_valid;
	}

	public void setIs_valid(String is_valid) {
		this.is_valid = is_valid;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getArt_title() {
		return art_title;
	}

	public void setArt_title(String art_title) {
		this.art_title = art_title;
	}

	public String getArt_img() {
		return art_img;
	}

	public void setArt_img(String art_img) {
		this.art_img = art_img;
	}

	public String getArt_url() {
		return art_url;
	}

	public void setArt_url(String art_url) {
		this.art_url = art_url;
	}

	public String getArt_id() {
		return art_id;
	}

	public void setArt_id(String art_id) {
		this.art_id = art_id;
	}

	public String getArt_attach() {
		return art_attach;
	}

	public void setArt_attach(String art_attach) {
		this.art_attach = art_attach;
	}
}
