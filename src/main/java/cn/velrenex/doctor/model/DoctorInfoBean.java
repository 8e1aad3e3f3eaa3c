/*
 * Holds a doctor's profile as plain public fields, with no accessors, parcel support or
 * validation.
 */
package cn.velrenex.doctor.model;

public class DoctorInfoBean {
    public String name;
    public int gender;
    public String hospital_name;
    public String depart;
    public String job_title;
    public String bref;
    public String image;
    public String permit_image;
}
