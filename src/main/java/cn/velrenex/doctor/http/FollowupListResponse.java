/*
 * Response envelope whose data is a list of ChatSZList rows, one per follow-up patient.
 */
package cn.velrenex.doctor.http;

import java.util.List;
import renmetia.ChatSZList;
import totem.net.BaseResponse;

/**
 * Follow-up patient list.
 */
public class FollowupListResponse extends BaseResponse {
    private List<ChatSZList> data;

    public List<ChatSZList> getData() { return data; }
}
