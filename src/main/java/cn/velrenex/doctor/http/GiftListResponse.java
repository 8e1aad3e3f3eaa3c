/*
 * Response type exposing a public ArrayList of GiftBean entries as data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.GiftBean;

import java.util.ArrayList;

import totem.net.BaseResponse;

public class GiftListResponse extends BaseResponse {
    public ArrayList<GiftBean> data;
}
