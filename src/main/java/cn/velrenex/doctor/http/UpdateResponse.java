/*
 * Response envelope that wraps the version records as a list of UpdateData in data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.UpdateData;
import java.util.List;
import totem.net.BaseResponse;

/**
 * Latest app version (last_version/android); the first item is the newest.
 */
public class UpdateResponse extends BaseResponse {
    private List<UpdateData> data;

    public List<UpdateData> getData() { return data; }
}
