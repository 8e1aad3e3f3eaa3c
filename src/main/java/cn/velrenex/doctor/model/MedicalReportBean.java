/*
 * Describes one report record with text sections, ids, names, a URL, and a creation time held both
 * as a long and as a string. Three constructors prepare it for different uses: one sets only id,
 * one sets user_id and chat_id, and the no-arg one leaves every field unset. writeToParcel writes
 * all 13 fields in declaration order. The private Parcel constructor, which CREATOR calls, reads
 * them back in that same order.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MedicalReportBean implements Parcelable {

	private String analyse;// 病况分析
	private String chat_id;
	/**
	 * create_time is a long and create_time_str is a string, and nothing here keeps them in step;
	 * setting one leaves the other as it was.
	 */
	private long create_time;
	private String create_time_str;
	private String doct_id;
	private String doct_name;
	private String id;
	private String question;// 上传的问题
	private String reatement_idea;// 治疗思路
	private String report_url;// 简化病历报告地址
	private String title;// 病历报告标题
	private String user_id;// 用户id
	private String user_name;// 用户名
	



	/** 查看某个病例报告 */
	public MedicalReportBean(String id) {
		// Every other field keeps its default: null for the strings and 0 for create_time.
		this.id = id;
	}

	/** 查看病例报告列表 */
	public MedicalReportBean(String user_id, String chat_id) {
		// Only these two values are set; id and the remaining strings stay null, and create_time
		// stays 0.
		this.user_id = user_id;
		this.chat_id = chat_id;
	}

	/** 无参数 */
	public MedicalReportBean() {
	}

	public String getAnalyse() {
		return analyse;
	}

	public void setAnalyse(String analyse) {
		this.analyse = analyse;
	}

	public String getChat_id() {
		return chat_id;
	}

	public void setChat_id(String chat_id) {
		this.chat_id = chat_id;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public String getCreate_time_str() {
		return create_time_str;
	}

	public void setCreate_time_str(String create_time_str) {
		this.create_time_str = create_time_str;
	}

	public String getDoct_id() {
		return doct_id;
	}

	public void setDoct_id(String doct_id) {
		this.doct_id = doct_id;
	}

	public String getDoct_name() {
		return doct_name;
	}

	public void setDoct_name(String doct_name) {
		this.doct_name = doct_name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getReatement_idea() {
		return reatement_idea;
	}

	public void setReatement_idea(String reatement_idea) {
		this.reatement_idea = reatement_idea;
	}

	public String getReport_url() {
		return report_url;
	}

	public void setReport_url(String report_url) {
		this.report_url = report_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	@Override
	public int describeContents() {
		// Returns 0 because only strings and a long are written, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order matters here: the Parcel constructor reads these 13 values in the same sequence.
		// create_time must stay written with writeLong to match readLong at position three.
		dest.writeString(this.analyse);
		dest.writeString(this.chat_id);
		dest.writeLong(this.create_time);
		dest.writeString(this.create_time_str);
		dest.writeString(this.doct_id);
		dest.writeString(this.doct_name);
		dest.writeString(this.id);
		dest.writeString(this.question);
		dest.writeString(this.reatement_idea);
		dest.writeString(this.report_url);
		dest.writeString(this.title);
		dest.writeString(this.user_id);
		dest.writeString(this.user_name);
	}

	/**
	 * CREATOR is the static field the platform looks up to unparcel this class. As a nested
	 * anonymous class, it can call the private Parcel constructor.
	 */
	public static final Parcelable.Creator<MedicalReportBean> CREATOR =new Parcelable.Creator<MedicalReportBean>() {
		public MedicalReportBean createFromParcel(Parcel source) {
			return new MedicalReportBean(source);
		}

		public MedicalReportBean[] newArray(int size) {
			return new MedicalReportBean[size];
		}
	};

	/**
	 * Private, so instances are rebuilt from a parcel only through CREATOR; null strings come back
	 * as null.
	 */
	private MedicalReportBean(Parcel in) {
		this.analyse = in.readString();
		this.chat_id = in.readString();
		this.create_time = in.readLong();
		this.create_time_str = in.readString();
		this.doct_id = in.readString();
		this.doct_name = in.readString();
		this.id = in.readString();
		this.question = in.readString();
		this.reatement_idea = in.readString();
		this.report_url = in.readString();
		this.title = in.readString();
		this.user_id = in.readString();
		this.user_name = in.readString();
	}
}
