/*
 * Response wrapper exposing a List of OpinionTagBean entries through public data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.OpinionTagBean;

import java.util.List;

import totem.net.BaseResponse;

public class OpinionTagResponse extends BaseResponse{
    public List<OpinionTagBean> data;
}
