/*
 * Carries a public list of WaitReplyTopicBean items on top of BaseResponse.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.WaitReplyTopicBean;

import java.util.List;

import totem.net.BaseResponse;

public class WaitReplyTopicResponse extends BaseResponse {

    public List<WaitReplyTopicBean> data;
}
