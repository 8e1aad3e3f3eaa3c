/*
 * Response wrapper holding one SFData object in data, with a getter and setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.SFData;

import totem.net.BaseResponse;

public class SFContentRespose extends BaseResponse {
private SFData data;

public SFData getData() {
    return data;
}

public void setData(SFData data) {
    this.data = data;
}
}
