/*
 * Response wrapper exposing an ArrayList of ShouShuBean entries through the public field data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.ShouShuBean;

import java.util.ArrayList;

import totem.net.BaseResponse;

/**
 * describe: 医生收费手术列表
 */
public class ShouShuRespsone extends BaseResponse {
    public ArrayList<ShouShuBean> data;
}
