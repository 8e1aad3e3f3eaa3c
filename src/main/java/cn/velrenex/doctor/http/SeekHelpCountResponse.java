/*
 * Response with three public payloads: a List of SeekHelpCountBean in detail_score, and two
 * SeekHelpRankBean objects, my and my_score_all.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.SeekHelpCountBean;
import cn.velrenex.doctor.model.SeekHelpRankBean;

import java.util.List;

import totem.net.BaseResponse;

public class SeekHelpCountResponse extends BaseResponse{
    public List<SeekHelpCountBean> detail_score;
    public SeekHelpRankBean my;
    public SeekHelpRankBean my_score_all;
}
