/*
 * Holds one chat-room message with sender and receiver details, text, image, voice, report and
 * article fields, plus counters, behind plain getters and setters. Nothing is validated or
 * derived; each accessor returns or replaces its field directly.
 */
package cn.velrenex.doctor.model;

public class ChatRoomQaDetailBean {

    /**
     * The four art_ fields and extra are typed Object, so callers must check the runtime type and
     * cast before use; whatever is assigned is returned unchanged.
     */
    private Object art_content;
    private Object art_img;
    private Object art_title;
    private Object art_url;
    private String chat_id;
    /**
     * chat_type and type are separate int fields, and both read as 0 until set.
     */
    private int chat_type;
    private String content;
    /**
     * create_time is a long, so it can hold values beyond the int range without overflow.
     */
    private long create_time;
    private Object extra;
    private String img;
    /**
     * left_count is a String even though unread and voice_length are ints, so it needs parsing
     * before any arithmetic.
     */
    private String left_count;
    private String questionnaire;
    private String receiver_id;
    private String receiver_img;
    private String receiver_name;
    private String report_id;
    private String report_url;
    /**
     * Sender and receiver each have an id, an image and a name kept as independent Strings;
     * nothing here keeps them consistent with each other.
     */
    private String sender_id;
    private String sender_img;
    private String sender_name;
    private int type;
    private int unread;
    /**
     * A new object has voice null and voice_length 0; setting one does not change the other.
     */
    private String voice;
    private int voice_length;

    /**
     * Returns the Object as stored, with no conversion to String.
     */
    public Object getArt_content() {
        return art_content;
    }

    public void setArt_content(Object art_content) {
        this.art_content = art_content;
    }

    public Object getArt_img() {
        return art_img;
    }

    public void setArt_img(Object art_img) {
        this.art_img = art_img;
    }

    public Object getArt_title() {
        return art_title;
    }

    public void setArt_title(Object art_title) {
        this.art_title = art_title;
    }

    public Object getArt_url() {
        return art_url;
    }

    public void setArt_url(Object art_url) {
        this.art_url = art_url;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public int getChat_type() {
        return chat_type;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the raw long value; any formatting into a date is left to the caller.
     */
    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    /**
     * extra may hold any type or null, so a caller reading it should handle both.
     */
    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLeft_count() {
        return left_count;
    }

    public void setLeft_count(String left_count) {
        this.left_count = left_count;
    }

    public String getQuestionnaire() {
        return questionnaire;
    }

    public void setQuestionnaire(String questionnaire) {
        this.questionnaire = questionnaire;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getReceiver_img() {
        return receiver_img;
    }

    public void setReceiver_img(String receiver_img) {
        this.receiver_img = receiver_img;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getReport_id() {
        return report_id;
    }

    public void setReport_id(String report_id) {
        this.report_id = report_id;
    }

    public String getReport_url() {
        return report_url;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getSender_img() {
        return sender_img;
    }

    public void setSender_img(String sender_img) {
        this.sender_img = sender_img;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public int getVoice_length() {
        return voice_length;
    }

    public void setVoice_length(int voice_length) {
        this.voice_length = voice_length;
    }
}
