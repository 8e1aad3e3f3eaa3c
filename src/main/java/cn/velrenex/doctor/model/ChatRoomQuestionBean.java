/*
 * Read-only question record. chat_id ties it to a chat room, and the sender's id, name and avatar
 * come with it in the same object.
 */
package cn.velrenex.doctor.model;

/**
 * Question asked in a chat room.
 */
public class ChatRoomQuestionBean {
    private String id;
    private String chat_id;
    private String content;
    private String sender_id;
    private String sender_name;
    private String sender_img;

    public String getId() { return id; }
    public String getChat_id() { return chat_id; }
    public String getContent() { return content; }
    public String getSender_id() { return sender_id; }
    public String getSender_name() { return sender_name; }
    public String getSender_img() { return sender_img; }
}
