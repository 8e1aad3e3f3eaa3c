/*
 * Serializable, so it can travel in an Intent extra. toString shows both values, for example
 * Hospital{12, name}.
 */
package cn.velrenex.doctor.model;

import java.io.Serializable;

/**
 * Hospital picked in the hospital search.
 */
public class Hospital implements Serializable {
    private String hospital_id;
    private String hospital_name;

    public String getHospital_id() { return hospital_id; }
    public String getHospital_name() { return hospital_name; }

    @Override
    public String toString() { return "Hospital{" + hospital_id + ", " + hospital_name + "}"; }
}
