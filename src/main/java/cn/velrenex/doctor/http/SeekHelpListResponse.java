/*
 * Response wrapper exposing a List of SeekHelpListBean entries through public data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.SeekHelpListBean;

import java.util.List;

import totem.net.BaseResponse;

public class SeekHelpListResponse extends BaseResponse {
    public List<SeekHelpListBean> data;
}
