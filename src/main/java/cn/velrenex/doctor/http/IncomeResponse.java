/*
 * Response type whose data payload is an ArrayList of Income, held privately and reached through
 * getData and setData.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.Income;

import java.util.ArrayList;

import totem.net.BaseResponse;

public class IncomeResponse extends BaseResponse {
    private ArrayList<Income> data;

    public ArrayList<Income> getData() {
        return data;
    }

    public void setData(ArrayList<Income> data) {
        this.data = data;
    }
}
