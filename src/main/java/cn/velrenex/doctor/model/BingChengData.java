/*
 * Pairs one FollowConfirmData patient record with a list of BingchengContentData entries, both set
 * and read through plain accessors with no checks.
 */
package cn.velrenex.doctor.model;

import java.util.ArrayList;

public class BingChengData {

    private FollowConfirmData patient_info;
    private ArrayList<BingchengContentData> bingcheng;

    public FollowConfirmData getPatient_info() {
        return patient_info;
    }

    public void setPatient_info(FollowConfirmData patient_info) {
        this.patient_info = patient_info;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public ArrayList<BingchengContentData> getBingcheng() {
        return bingcheng;
    }

    public void setBingcheng(ArrayList<BingchengContentData> bingcheng) {
        this.bingcheng = bingcheng;
    }
}
