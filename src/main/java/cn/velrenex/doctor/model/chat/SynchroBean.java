/*
 * Response of the follow-up sync call; callers read its public fields directly.
 */
package cn.velrenex.doctor.model.chat;

import java.util.List;
import renmetia.MyPatient;
import totem.net.BaseResponse;

/**
 * Follow-up sync: red-dot counts and the patients changed since start_id.
 */
public class SynchroBean extends BaseResponse {
    public int qa_dot;
    public int zhuanzhen_dot;
    public int jiahao_dot;
    /**
     * Null unless the response fills it, so check it before iterating.
     */
    public List<MyPatient> synch_list;

}
