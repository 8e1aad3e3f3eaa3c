/*
 * Response wrapper carrying one Menses object; Gson's SerializedName annotation maps the JSON key
 * data onto the field menses.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.Menses;

import com.google.gson.annotations.SerializedName;

import totem.net.BaseResponse;

public class MedicalMensesResponse extends BaseResponse {
    @SerializedName("data")
    private Menses menses;

    public Menses getMenses() {
        return menses;
    }

    public void setMenses(Menses menses) {
        this.menses = menses;
    }
}
