/*
 * Response wrapper exposing a List of SfModeBean through public data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.SfModeBean;

import java.util.List;

import totem.net.BaseResponse;

public class SfModeResponse extends BaseResponse {
    public List<SfModeBean> data;
}
