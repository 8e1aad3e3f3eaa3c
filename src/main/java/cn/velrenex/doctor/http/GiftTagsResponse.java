/*
 * Response type exposing a public list of GiftTagsBean entries as data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.GiftTagsBean;

import java.util.List;

import totem.net.BaseResponse;

public class GiftTagsResponse extends BaseResponse {
    public List<GiftTagsBean> data;
}
