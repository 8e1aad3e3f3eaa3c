package renmetia;

/**
 * 会话未读红点数。Entity handled by {@link ChatRedNumberDao}; chat_type 1 = 咨询, 2 = 随诊.
 */
public class ChatRedNumber {

    private Long id;
    private String chat_id;
    private Integer chat_type;
    private Integer red_number;

    public ChatRedNumber() {
    }

    public ChatRedNumber(Long id) {
        this.id = id;
    }

    public ChatRedNumber(Long id, String chat_id, Integer chat_type, Integer red_number) {
        this.id = id;
        this.chat_id = chat_id;
        this.chat_type = chat_type;
        this.red_number = red_number;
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

    public Integer getRed_number() {
        return red_number;
    }

    public void setRed_number(Integer red_number) {
        this.red_number = red_number;
    }

}
