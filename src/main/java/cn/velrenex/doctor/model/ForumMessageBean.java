/*
 * Represents one forum chat message: content, image, voice, questionnaire, sender and receiver
 * details, state, timing and unread flag. It can be built empty and filled by setters, or copied
 * from a renmetia ChatDetail, whose string create_time is converted to a long during the copy.
 * Every String field except roomchat_id starts as an empty string, so a bean built without data
 * returns "" from those getters. roomchat_id has no initializer and starts as null.
 */
package cn.velrenex.doctor.model;

import renmetia.ChatDetail;

/**
 * 论坛消息实体类
 */

public class ForumMessageBean {

    /**
     * 消息id
     */
    private String chat_id = "";

    /**
     * 消息类型
     */
    private int chat_type;

    /**
     * 消息文本
     */
    private String content = "";

    /**
     * 图片地址
     */
    private String img = "";

    /**
     * 录音地址
     */
    private String voice = "";

    /**
     * 录音长度
     */
    private int voice_length;

    /**
     * 问卷数据
     */
    private String questionnaire = "";

    /**
     * 消息发送者id
     */
    private String sender_id = "";

    /**
     * 消息发送者昵称
     */
    private String sender_name = "";

    /**
     * 消息发送者头像图片
     */
    private String sender_img = "";

    /**
     * 消息接收者id
     */
    private String receiver_id = "";

    /**
     * 消息接收者昵称
     */
    private String receiver_name = "";

    /**
     * 消息接收者头像图片
     */
    private String receiver_img = "";


    /**
     * 消息状态
     */
    private int state;

    /**
     * 消息创建时间
     */
    private long create_time;

    /**
     * 剩余次数
     */
    private String left_count = "";

    /**
     * 聊天室id
     */
    private String roomchat_id;

    /**
     * 消息类别
     */
    private int type;

    /**
     * 未读状态
     */
    private int unread;

    /**
     * 创建时间文本
     */
    private String create_time_str = "";

    /**
     * Keeps the field initializers as they are: empty strings, a null roomchat_id, and 0 for every
     * number.
     */
    public ForumMessageBean() {
    }

    /**
     * Copies fields from a ChatDetail. state, roomchat_id and create_time_str are not copied, so
     * they keep their initial values until set.
     */
    public ForumMessageBean(ChatDetail chat) {
        // A null chat returns at once, giving the same result as the no-arg constructor.
        if (chat == null) {
            return;
        }
        // Each getter's result replaces the empty-string default, so a null from ChatDetail leaves
        // null in this bean.
        this.chat_id = chat.getChat_id();
        this.chat_type = chat.getChat_type();
        this.type = chat.getType();
        this.content = chat.getContent();
        this.img = chat.getImg();
        this.voice = chat.getVoice();
        this.voice_length = chat.getVoice_length();
        this.unread = chat.getUnread();
        this.sender_id = chat.getSender_id();
        this.sender_name = chat.getSender_name();
        this.sender_img = chat.getSender_img();
        this.receiver_id = chat.getReceiver_id();
        this.receiver_name = chat.getReceiver_name();
        this.receiver_img = chat.getReceiver_img();
        // create_time arrives as a string and is parsed as a decimal long: "1500" becomes 1500. A
        // null or "abc" makes parseLong throw, and the catch stores 0. Catching Exception means no
        // parse failure escapes the constructor.
        try {
            this.create_time = Long.parseLong(chat.getCreate_time());
        } catch (Exception e) {
            this.create_time = 0;
        }
        this.left_count = chat.getLeft_count();
        this.questionnaire = chat.getQuestionnaire();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    /**
     * chat_type and type are separate ints, each copied from its own ChatDetail getter.
     */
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
     * Returns the parsed time, or 0 when the ChatDetail value could not be parsed; the unit is
     * whatever the source string held.
     */
    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    /**
     * create_time_str is only set through its setter; neither constructor derives it from
     * create_time.
     */
    public String getCreate_time_str() {
        return create_time_str;
    }

    public void setCreate_time_str(String create_time_str) {
        this.create_time_str = create_time_str;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Kept as a String and copied as-is from ChatDetail, with no numeric parsing.
     */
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

    /**
     * Null unless set, since the field has no initializer and the ChatDetail constructor does not
     * fill it.
     */
    public String getRoomchat_id() {
        return roomchat_id;
    }

    public void setRoomchat_id(String roomchat_id) {
        this.roomchat_id = roomchat_id;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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
