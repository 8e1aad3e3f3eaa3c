/*
 * Response wrapper holding one QunFaListBean object in data rather than a list, with a getter and
 * setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.QunFaListBean;

import totem.net.BaseResponse;

/**
 * describe: 群发消息内容
 */

public class QunFaListResponse extends BaseResponse {
    private QunFaListBean data;

    public QunFaListBean getData() {
        return data;
    }

    public void setData(QunFaListBean data) {
        this.data = data;
    }
}
