/*
 * Serializable pair of symptom text and an imgs String, so instances can be stored or passed
 * through Java serialization. Both fields start as null.
 */
package cn.velrenex.doctor.model;

import java.io.Serializable;

/**
 * 描述和症状
 */

public class Symp implements Serializable {

    private String symptom;

    private String imgs;

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }
}
