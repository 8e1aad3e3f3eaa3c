/*
 * Response type carrying a list of ChatRoomQuestionBean entries, with an int room_state beside it.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.ChatRoomQuestionBean;

import java.util.List;

import totem.net.BaseResponse;

public class ChatRoomQuestionResponse extends BaseResponse {
    public List<ChatRoomQuestionBean> data;
    public int room_state;
}
