/*
 * Response with two public payload fields: a List of GoodsBean in goodses and one OpinionBean in
 * treat.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.GoodsBean;
import cn.velrenex.doctor.model.OpinionBean;

import java.util.List;

import totem.net.BaseResponse;

public class OpinionDetailsResponse extends BaseResponse{
    public List<GoodsBean> goodses;
    public OpinionBean treat;
}
