/*
 * Holds one profile's text fields, all stored as strings and starting as empty strings. It also
 * offers a Gson-based json2bean helper that turns a JSONObject into any bean type.
 */
package cn.velrenex.doctor.model;

public class MasterInfo {

    /** 旧版页面：把回复中的一个 JSON 对象读成实体 */
    public static <T> T json2bean(Class<T> type, org.json.JSONObject json) {
        return new com.google.gson.Gson().fromJson(json.toString(), type);
    }
	/**
	 * Each field starts as an empty string, so a getter returns "" rather than null when nothing
	 * has set it. When Gson builds an instance through the implicit no-arg constructor, keys
	 * missing from the JSON keep this default.
	 */
	private String avatar = ""; /*专家头像*/

	private String name = "";/*专家姓名*/

	private String doct_pro = "";/*专家职业*/

	private String hospital = "";/*专家所在医院*/

	/**
	 * Counts and the concern flag are strings here, unlike the int fields of FriendListBean, so
	 * callers must parse them before doing arithmetic or numeric comparisons.
	 */
	private String concern_count = "";/*专家关注*/

	private String fans_count = "";/*专家被关注量*/

	private String is_concern = "";/*是否关注*/

	private String summary = "";

	public String getDoct_pro() {
		return doct_pro;
	}

	public void setDoct_pro(String doct_pro) {
		this.doct_pro = doct_pro;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConcern_count() {
		return concern_count;
	}

	public void setConcern_count(String concern_count) {
		this.concern_count = concern_count;
	}

	public String getFans_count() {
		return fans_count;
	}

	public void setFans_count(String fans_count) {
		this.fans_count = fans_count;
	}

	public String getIs_concern() {
		return is_concern;
	}

	public void setIs_concern(String is_concern) {
		this.is_concern = is_concern;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
