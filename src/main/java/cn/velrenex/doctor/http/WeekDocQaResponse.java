/*
 * Carries a public list of WeekDocReplyBean items as data on top of BaseResponse.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.WeekDocReplyBean;

import java.util.List;

import totem.net.BaseResponse;

/**
 * @ClassName: WeekDocQaResponse
 * @Description:  专家问答的接口
 */
public class WeekDocQaResponse extends BaseResponse{

   public List<WeekDocReplyBean> data;
}
