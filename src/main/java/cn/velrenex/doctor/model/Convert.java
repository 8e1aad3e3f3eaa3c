/*
 * Records one gift exchange, the gift's id, name and image, the points spent, dates, state and the
 * user's address, with plain getters and setters and no checks.
 */
package cn.velrenex.doctor.model;

public class Convert {
    private String _id;
    private String gift_id;
    private String gift_name;
    private String gift_img;
    /**
     * ex_score is a String, so it must be parsed before being added to or compared with other
     * scores.
     */
    private String ex_score;//使用积分
    private String ex_date;//兑换日期
    private String ex_state;//兑换状态
    /**
     * create_at and ensure_at are Strings stored as given; nothing here parses or orders them.
     */
    private String create_at;
    private String ensure_at;
    private String user_addr;//用户地址

    public String getUser_addr() {
        return user_addr;
    }

    public void setUser_addr(String user_addr) {
        this.user_addr = user_addr;
    }

    /**
     * The id accessors keep the underscore of _id, giving get_id and set_id.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_img() {
        return gift_img;
    }

    public void setGift_img(String gift_img) {
        this.gift_img = gift_img;
    }

    public String getEx_score() {
        return ex_score;
    }

    public void setEx_score(String ex_score) {
        this.ex_score = ex_score;
    }

    public String getEx_date() {
        return ex_date;
    }

    public void setEx_date(String ex_date) {
        this.ex_date = ex_date;
    }

    public String getEx_state() {
        return ex_state;
    }

    public void setEx_state(String ex_state) {
        this.ex_state = ex_state;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getEnsure_at() {
        return ensure_at;
    }

    public void setEnsure_at(String ensure_at) {
        this.ensure_at = ensure_at;
    }
}
