/*
 * Response envelope whose data is the doctor's list of Group entries.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.Group;
import java.util.List;
import totem.net.BaseResponse;

/**
 * Patient groups of the doctor.
 */
public class GroupResponse extends BaseResponse {
    private List<Group> data;

    public List<Group> getData() { return data; }
}
