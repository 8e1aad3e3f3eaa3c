/*
 * Response wrapper whose data field holds a List of QiKanYueFen entries, accessed through the
 * getter and setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.QiKanYueFen;

import java.util.List;

import totem.net.BaseResponse;

public class QiKanYueFenResponse extends BaseResponse {

private List<QiKanYueFen> data;

public List<QiKanYueFen> getData() {
    return data;
}

public void setData(List<QiKanYueFen> data) {
    this.data = data;
}
}
