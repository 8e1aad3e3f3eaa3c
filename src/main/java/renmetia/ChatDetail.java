/*
 * Carries one chat message, both as a row for its DAO and as an object filled from server JSON.
 * The stored fields all have getters and setters, and the long constructor takes them in
 * declaration order. The extra data and meta fields, with the nested Meta and Pager classes,
 * mirror a page-shaped response with messages under data and the page count under meta.pager.
 * These are public fields with no accessors, and the long constructor does not include them.
 */
package renmetia;

import java.util.List;

/**
 * 聊天详情（一条消息）。Entity handled by {@link ChatDetailDao}; also parsed from the server's JSON, so field names are the JSON keys.
 */
public class ChatDetail {

    /**
     * Can be read directly as well as through getId; null for a message that has not been given a
     * key.
     */
    public Long id;
    private String chat_id;
    private Integer chat_type;
    private Integer type;
    private String content;
    private String img;
    private String voice;
    /**
     * An Integer, so a missing length stays null rather than reading as 0.
     */
    private Integer voice_length;
    private Integer unread;
    private String sender_id;
    private String sender_name;
    private String sender_img;
    private String receiver_id;
    private String receiver_name;
    private String receiver_img;
    /**
     * Kept as text, so any sorting on this field compares characters, not times.
     */
    private String create_time;
    private String left_count;
    private String questionnaire;
    private String other;
    private String content_img;
    private String art_title;
    private String art_content;
    private String art_img;
    private String art_url;
    private String report_id;
    private String report_url;

    /** 旧版聊天页（ui/activity/ChatActivity）读的一页消息：data 为消息，meta.pager 带总页数 */
    public List<ChatDetail> data;
    /**
     * No constructor sets this field, so it stays null unless something assigns it.
     */
    public Meta meta;

    /**
     * Exists only to match the meta.pager nesting of the response.
     */
    public static class Meta {
        public Pager pager;
    }

    public static class Pager {
        /**
         * A primitive, so it reads 0 rather than null when never assigned.
         */
        public int number_of_pages;
    }

    /**
     * Leaves every field null, so a reflective parser can create an instance and fill its fields
     * afterwards.
     */
    public ChatDetail() {
    }

    /**
     * Sets only the key and leaves every other field null.
     */
    public ChatDetail(Long id) {
        this.id = id;
    }

    /**
     * Takes every stored field in declaration order. data and meta are not among them and stay
     * null.
     */
    public ChatDetail(Long id, String chat_id, Integer chat_type, Integer type, String content, String img, String voice, Integer voice_length, Integer unread, String sender_id, String sender_name, String sender_img, String receiver_id, String receiver_name, String receiver_img, String create_time, String left_count, String questionnaire, String other, String content_img, String art_title, String art_content, String art_img, String art_url, String report_id, String report_url) {
        this.id = id;
        this.chat_id = chat_id;
        this.chat_type = chat_type;
        this.type = type;
        this.content = content;
        this.img = img;
        this.voice = voice;
        this.voice_length = voice_length;
        this.unread = unread;
        this.sender_id = sender_id;
        this.sender_name = sender_name;
        this.sender_img = sender_img;
        this.receiver_id = receiver_id;
        this.receiver_name = receiver_name;
        this.receiver_img = receiver_img;
        this.create_time = create_time;
        this.left_count = left_count;
        this.questionnaire = questionnaire;
        this.other = other;
        this.content_img = content_img;
        this.art_title = art_title;
        this.art_content = art_content;
        this.art_img = art_img;
        this.art_url = art_url;
        this.report_id = report_id;
        this.report_url = report_url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public Integer getChat_type() {
        return chat_type;
    }

    public void setChat_type(Integer chat_type) {
        this.chat_type = chat_type;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public Integer getVoice_length() {
        // May return null; unboxing the result into an int without a check throws a
        // NullPointerException.
        return voice_length;
    }

    public void setVoice_length(Integer voice_length) {
        this.voice_length = voice_length;
    }

    public Integer getUnread() {
        // Like the other Integer getters here, it returns null when no value was stored.
        return unread;
    }

    public void setUnread(Integer unread) {
        this.unread = unread;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getSender_img() {
        return sender_img;
    }

    public void setSender_img(String sender_img) {
        this.sender_img = sender_img;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getReceiver_img() {
        return receiver_img;
    }

    public void setReceiver_img(String receiver_img) {
        this.receiver_img = receiver_img;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getContent_img() {
        return content_img;
    }

    public void setContent_img(String content_img) {
        this.content_img = content_img;
    }

    public String getArt_title() {
        return art_title;
    }

    public void setArt_title(String art_title) {
        this.art_title = art_title;
    }

    public String getArt_content() {
        return art_content;
    }

    public void setArt_content(String art_content) {
        this.art_content = art_content;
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

}
