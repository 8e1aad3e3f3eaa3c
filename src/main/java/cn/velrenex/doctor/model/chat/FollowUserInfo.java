/*
 * Plain holder with public fields and no methods; is_bind is an int code, and the other fields are
 * strings read directly.
 */
package cn.velrenex.doctor.model.chat;

/**
 * Follow-up relation of a patient. is_bind: 0/3 已解除, 1 已绑定, 2 可删除, 4 待确认.
 */
public class FollowUserInfo {
    public String mark_name;
    public String user_img;
    public String group_name;
    public String group_id;
    public String follow_result;
    public String follow_info;
    public int is_bind;

}
