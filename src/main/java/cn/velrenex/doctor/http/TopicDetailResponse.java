/*
 * Response wrapper exposing one TopicInfoBean through the public field data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.TopicInfoBean;

import totem.net.BaseResponse;

/**
 * describe:话题详情
 */
public class TopicDetailResponse extends BaseResponse{
    public TopicInfoBean data;
}
