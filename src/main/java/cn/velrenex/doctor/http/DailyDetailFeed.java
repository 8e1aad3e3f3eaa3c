/*
 * Response type whose data payload is a single DailyDetailBean, read and replaced through getData
 * and setData.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.DailyDetailBean;

import totem.net.BaseResponse;

public class DailyDetailFeed extends BaseResponse {
    private DailyDetailBean data;

    public DailyDetailBean getData() {
        return data;
    }

    public void setData(DailyDetailBean data) {
        this.data = data;
    }
}
