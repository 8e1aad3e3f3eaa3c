/*
 * Groups two parts of a user detail result, a list of GroupArtListBean topics and one MasterInfo,
 * behind plain getters and setters.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.GroupArtListBean;
import cn.velrenex.doctor.model.MasterInfo;

import java.util.ArrayList;

/**
 * Unlike the sibling response classes it does not extend BaseResponse, so it carries only these
 * two fields.
 */
public class UserDetailResponse {

    private ArrayList<GroupArtListBean> follow_topics;
    private MasterInfo master_info;

    public ArrayList<GroupArtListBean> getFollow_topics() {
        return follow_topics;
    }

    public void setFollow_topics(ArrayList<GroupArtListBean> follow_topics) {
        this.follow_topics = follow_topics;
    }

    public MasterInfo getMaster_info() {
        return master_info;
    }

    public void setMaster_info(MasterInfo master_info) {
        this.master_info = master_info;
    }
}
