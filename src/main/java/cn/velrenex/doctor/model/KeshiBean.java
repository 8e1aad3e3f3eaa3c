/*
 * Extends BaseResponse with a list of MineData held in data, which is read and replaced through
 * its accessor pair.
 */
package cn.velrenex.doctor.model;

import java.util.List;

import totem.net.BaseResponse;

public class KeshiBean extends BaseResponse {

    private List<MineData> data;

    public List<MineData> getData() {
        return data;
    }

    public void setData(List<MineData> data) {
        this.data = data;
    }
}
