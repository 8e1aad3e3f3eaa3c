/*
 * Response type whose data payload is one ChatSZList, initialised to null and reached through
 * getData and setData.
 */
package cn.velrenex.doctor.http;

import renmetia.ChatSZList;

import totem.net.BaseResponse;

public class FollowupResponse extends BaseResponse {

    private ChatSZList data = null;

    public ChatSZList getData() {
        return data;
    }

    public void setData(ChatSZList data) {
        this.data = data;
    }

}
