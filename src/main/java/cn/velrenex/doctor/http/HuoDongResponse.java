/*
 * Response type exposing a public list of HuoDongBean entries as data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.HuoDongBean;

import java.util.List;

import totem.net.BaseResponse;

public class HuoDongResponse extends BaseResponse {
    public List<HuoDongBean> data;
}
