/*
 * Response type holding one FollowConfirmData as data. It can be built empty and filled through
 * setData, or built with the payload directly.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.FollowConfirmData;

import totem.net.BaseResponse;

public class FollowConfirmResponse extends BaseResponse {
    private FollowConfirmData data;

    public FollowConfirmData getData() {
        return data;
    }

    public void setData(FollowConfirmData data) {
        this.data = data;
    }

    public FollowConfirmResponse() {
    }

    public FollowConfirmResponse(FollowConfirmData data) {
        this.data = data;
    }
}
