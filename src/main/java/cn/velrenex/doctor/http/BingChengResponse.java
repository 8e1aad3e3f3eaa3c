/*
 * Response type whose data payload is one BingchengContentData object, stored privately and read
 * or replaced through getData and setData.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.BingchengContentData;

import totem.net.BaseResponse;

public class BingChengResponse extends BaseResponse {
    private BingchengContentData data;

    public BingchengContentData getData() {
        return data;
    }

    public void setData(BingchengContentData data) {
        this.data = data;
    }
}
