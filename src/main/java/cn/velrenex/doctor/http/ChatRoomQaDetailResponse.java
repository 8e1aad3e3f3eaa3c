/*
 * Response type exposing a public list of ChatRoomQaDetailBean entries as data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.ChatRoomQaDetailBean;

import java.util.List;

import totem.net.BaseResponse;

public class ChatRoomQaDetailResponse extends BaseResponse {
    public List<ChatRoomQaDetailBean> data;
}
