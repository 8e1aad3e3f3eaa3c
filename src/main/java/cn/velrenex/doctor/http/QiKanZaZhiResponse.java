/*
 * Response wrapper whose data field holds a List of QiKanZaZhi entries, accessed through the
 * getter and setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.QiKanZaZhi;

import java.util.List;

import totem.net.BaseResponse;

public class QiKanZaZhiResponse extends BaseResponse {
private List<QiKanZaZhi> data;

public List<QiKanZaZhi> getData() {
    return data;
}

public void setData(List<QiKanZaZhi> data) {
    this.data = data;
}
}
