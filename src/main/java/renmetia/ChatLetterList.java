package renmetia;

/**
 * 私信会话列表项。Entity handled by {@link ChatLetterListDao}.
 */
public class ChatLetterList {

    private Long id;
    private String chat_id;
    private String sender_id;
    private String sender_name;
    private String sender_img;
    private String receiver_id;
    private String receiver_name;
    private String receiver_img;
    private String last_reply_content;
    private String last_reply_time;
    private String last_reply_type;
    private Integer unread_num;

    public ChatLetterList() {
    }

    public ChatLetterList(Long id) {
        this.id = id;
    }

    public ChatLetterList(Long id, String chat_id, String sender_id, String sender_name, String sender_img, String receiver_id, String receiver_name, String receiver_img, String last_reply_content, String last_reply_time, String last_reply_type, Integer unread_num) {
        this.id = id;
        this.chat_id = chat_id;
        this.sender_id = sender_id;
        this.sender_name = sender_name;
        this.sender_img = sender_img;
        this.receiver_id = receiver_id;
        this.receiver_name = receiver_name;
        this.receiver_img = receiver_img;
        this.last_reply_content = last_reply_content;
        this.last_reply_time = last_reply_time;
        this.last_reply_type = last_reply_type;
        this.unread_num = unread_num;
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

    public String getLast_reply_content() {
        return last_reply_content;
    }

    public void setLast_reply_content(String last_reply_content) {
        this.last_reply_content = last_reply_content;
    }

    public String getLast_reply_time() {
        return last_reply_time;
    }

    public void setLast_reply_time(String last_reply_time) {
        this.last_reply_time = last_reply_time;
    }

    public String getLast_reply_type() {
        return last_reply_type;
    }

    public void setLast_reply_type(String last_reply_type) {
        this.last_reply_type = last_reply_type;
    }

    public Integer getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(Integer unread_num) {
        this.unread_num = unread_num;
    }

}
