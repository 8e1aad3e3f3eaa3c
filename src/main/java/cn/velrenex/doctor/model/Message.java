/*
 * Holds one message entry: an id, a timestamp stored as a long, doctor and user identity fields,
 * content, a type code, voice and file data, and unread counters. Apart from plain accessors, its
 * only logic is toString, which builds a one-line debug description from the fields.
 */
package cn.velrenex.doctor.model;

public class Message {
	private String qa_id;
	private boolean flag;
	private long qa_datetime;
	private String doct_id;
	private String doct_img;
	private String doct_name;
	/**
	 * type is a bare int that this class never interprets, so its meaning is set wherever messages
	 * are created or displayed.
	 */
	private int type;
	private String content;
	private int voice_length;
	private int voice_unread;
	private String file;
	private String uid;
	private String user_name;
	private String user_img;
	private int unread;
	/**
	 * left_count is a string while unread and voice_unread are ints, so it needs parsing before
	 * any numeric comparison.
	 */
	private String left_count;

	public String getLeft_count() {
		return left_count;
	}

	public void setLeft_count(String left_count) {
		this.left_count = left_count;
	}


	public String getQa_id() {
		return qa_id;
	}

	public void setQa_id(String qa_id) {
		this.qa_id = qa_id;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public long getQa_datetime() {
		return qa_datetime;
	}

	public void setQa_datetime(long qa_datetime) {
		this.qa_datetime = qa_datetime;
	}

	public String getDoct_id() {
		return doct_id;
	}

	public void setDoct_id(String doct_id) {
		this.doct_id = doct_id;
	}

	public String getDoct_img() {
		return doct_img;
	}

	public void setDoct_img(String doct_img) {
		this.doct_img = doct_img;
	}

	public String getDoct_name() {
		return doct_name;
	}

	public void setDoct_name(String doct_name) {
		this.doct_name = doct_name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getVoice_length() {
		return voice_length;
	}

	public void setVoice_length(int voice_length) {
		this.voice_length = voice_length;
	}

	public int getVoice_unread() {
		return voice_unread;
	}

	public void setVoice_unread(int voice_unread) {
		this.voice_unread = voice_unread;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	@Override
	public String toString() {
		// Builds the text by string concatenation, so a null string field prints as the word null.
		// String fields and flag are wrapped in single quotes, so a true flag prints as
		// flag='true'. The numeric fields print bare, for example unread=3.
		return "Message{" +
				"qa_id='" + qa_id + '\'' +
				", flag='" + flag + '\'' +
				", qa_datetime=" + qa_datetime +
				", doct_id='" + doct_id + '\'' +
				", doct_img='" + doct_img + '\'' +
				", doct_name='" + doct_name + '\'' +
				", type=" + type +
				", content='" + content + '\'' +
				", voice_length=" + voice_length +
				", voice_unread=" + voice_unread +
				", file='" + file + '\'' +
				", uid='" + uid + '\'' +
				", user_name='" + user_name + '\'' +
				", user_img='" + user_img + '\'' +
				", unread=" + unread +
				'}';
	}
}
