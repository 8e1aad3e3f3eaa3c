/*
 * Read-only follow-up request: chat_id and patient_id are kept as strings, the name, avatar, group
 * and follow_result fields describe the patient, and status is an int code.
 */
package cn.velrenex.doctor.model;

/**
 * Follow-up request from a patient; status 4 is pending.
 */
public class PatientInfo {
    private String chat_id;
    private String patient_id;
    private String patient_name;
    private String patient_avatar;
    private String group_name;
    private String follow_result;
    /**
     * Only 4 has a stated meaning; other codes are not defined in this class.
     */
    private int status;

    public String getChat_id() { return chat_id; }
    public String getPatient_id() { return patient_id; }
    public String getPatient_name() { return patient_name; }
    public String getPatient_avatar() { return patient_avatar; }
    public String getGroup_name() { return group_name; }
    public String getFollow_result() { return follow_result; }
    public int getStatus() { return status; }
}
