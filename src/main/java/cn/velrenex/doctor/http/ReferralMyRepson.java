/*
 * Response wrapper exposing a List of ReferralMyBean through public data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.ReferralMyBean;

import java.util.List;

import totem.net.BaseResponse;

public class ReferralMyRepson extends BaseResponse{
    public List<ReferralMyBean> data;
}
