/*
 * Response type whose data payload is an ArrayList of SympDrug; the field is package-private, so
 * code in the same package can also reach it directly.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.SympDrug;

import java.util.ArrayList;

import totem.net.BaseResponse;

public class DrugResponse extends BaseResponse {

    ArrayList<SympDrug> data;

    public ArrayList<SympDrug> getData() {
        return data;
    }

    public void setData(ArrayList<SympDrug> data) {
        this.data = data;
    }
}
