/*
 * Response wrapper exposing a List of ReferralListBean entries through the public field data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.ReferralListBean;

import java.util.List;

import totem.net.BaseResponse;

public class ReferralListRepson extends BaseResponse {
    public List<ReferralListBean> data;
}
