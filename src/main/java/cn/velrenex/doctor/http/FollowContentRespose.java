/*
 * Response type whose data payload is one BingChengData object, read and replaced through getData
 * and setData.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.BingChengData;

import totem.net.BaseResponse;

public class FollowContentRespose extends BaseResponse {
    private BingChengData data;

    public BingChengData getData() {
        return data;
    }

    public void setData(BingChengData data) {
        this.data = data;
    }
}
