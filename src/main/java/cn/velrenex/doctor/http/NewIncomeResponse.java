/*
 * Response wrapper holding a single NewIncome object in data, accessed through a plain getter and
 * setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.NewIncome;

import totem.net.BaseResponse;

public class NewIncomeResponse extends BaseResponse {
    private NewIncome data;

    public NewIncome getData() {
        return data;
    }
    public void setData(NewIncome data) {
        this.data = data;
    }
}
