/*
 * Response type whose data payload is one HomeMsgBean, read and replaced through getData and
 * setData.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.HomeMsgBean;

import totem.net.BaseResponse;

public class HomeMsgNewResponse extends BaseResponse{
    private HomeMsgBean data;

    public HomeMsgBean getData() {
        return data;
    }

    public void setData(HomeMsgBean data) {
        this.data = data;
    }
}
