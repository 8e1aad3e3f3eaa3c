/*
 * Response wrapper exposing a List of OpinionBean entries through the public field data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.OpinionBean;

import java.util.List;

import totem.net.BaseResponse;

/**
 * describe: 智能问诊
 */
public class OpinionListResponse extends BaseResponse {
    public List<OpinionBean> data;
}
