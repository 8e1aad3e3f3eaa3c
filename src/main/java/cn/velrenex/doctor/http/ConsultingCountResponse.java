/*
 * Response type whose data payload is a list of ConsultingCount, held privately and reached only
 * through getData and setData.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.ConsultingCount;

import java.util.List;

import totem.net.BaseResponse;

public class ConsultingCountResponse extends BaseResponse {
    private List<ConsultingCount> data;

    public List<ConsultingCount> getData() {
        return data;
    }

    public void setData(List<ConsultingCount> data) {
        this.data = data;
    }
}
