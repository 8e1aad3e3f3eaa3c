/*
 * Response wrapper holding a single QiKanXiangQing object in data, with a plain getter and setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.QiKanXiangQing;

import totem.net.BaseResponse;

public class QiKanXiangQingResponse extends BaseResponse {

private QiKanXiangQing data;

public QiKanXiangQing getData() {
    return data;
}

public void setData(QiKanXiangQing data) {
    this.data = data;
}
}
