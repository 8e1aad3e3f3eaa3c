/*
 * Response wrapper carrying a single MedicalNormal object, which Gson binds from the JSON key
 * data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.MedicalNormal;

import com.google.gson.annotations.SerializedName;

import totem.net.BaseResponse;

public class MedicalNormalResponse extends BaseResponse{
    /**
     * The field is package-private, so classes in this package can read it directly as well as
     * through the getter.
     */
    @SerializedName("data")
    MedicalNormal medicalNormal;

    public MedicalNormal getMedicalNormal() {
        return medicalNormal;
    }

    public void setMedicalNormal(MedicalNormal medicalNormal) {
        this.medicalNormal = medicalNormal;
    }
}
