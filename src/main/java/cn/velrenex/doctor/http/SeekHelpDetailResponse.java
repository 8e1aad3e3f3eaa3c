/*
 * Response wrapper exposing one SeekHelpDetailBean through public data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.SeekHelpDetailBean;

import totem.net.BaseResponse;

public class SeekHelpDetailResponse extends BaseResponse {
    public SeekHelpDetailBean data;
}
