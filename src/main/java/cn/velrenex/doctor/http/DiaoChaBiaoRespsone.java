/*
 * Response type exposing a public list of DiaoChaBiaoBean entries as data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.DiaoChaBiaoBean;

import java.util.List;

import totem.net.BaseResponse;

public class DiaoChaBiaoRespsone extends BaseResponse {
    public List<DiaoChaBiaoBean> data;
}
