/*
 * Response with public fields: one SeekHelpRankBean in my, a String sort, and a SeekHelpRankBean
 * list in top_list.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.SeekHelpRankBean;

import java.util.List;

import totem.net.BaseResponse;

public class SeekHelpRankResponse extends BaseResponse{
    public SeekHelpRankBean my;
    public String sort;
    public List<SeekHelpRankBean> top_list;
}
