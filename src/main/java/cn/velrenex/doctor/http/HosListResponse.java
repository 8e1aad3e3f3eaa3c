/*
 * Response type whose data payload is one HosListBean, read and replaced through getData and
 * setData.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.HosListBean;

import totem.net.BaseResponse;

public class HosListResponse extends BaseResponse {
    private HosListBean data;

    public HosListBean getData() {
        return data;
    }

    public void setData(HosListBean data) {
        this.data = data;
    }
}
