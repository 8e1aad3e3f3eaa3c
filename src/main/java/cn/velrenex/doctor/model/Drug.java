/*
 * Read-only pair of drug name and count. The count is a string as sent, not a number.
 */
package cn.velrenex.doctor.model;

/**
 * Drug taken by a patient (durg_count is the server's spelling).
 */
public class Drug {
    private String drug_name;
    private String durg_count;

    public String getDrug_name() { return drug_name; }
    public String getDurg_count() { return durg_count; }
}
