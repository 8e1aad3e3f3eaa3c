/*
 * Response type exposing a public ArrayList of DiaoChaBiaoJieGuoBean entries as data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.DiaoChaBiaoJieGuoBean;

import java.util.ArrayList;

import totem.net.BaseResponse;

public class DiaoChaBiaoJieGuoRespsone extends BaseResponse {
    public ArrayList<DiaoChaBiaoJieGuoBean> data;
}
