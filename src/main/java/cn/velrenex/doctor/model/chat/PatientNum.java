package cn.velrenex.doctor.model.chat;

import cn.velrenex.doctor.http.BaseIntFeed;

/**
 * Number of follow-up patients of the doctor (data).
 */
public class PatientNum extends BaseIntFeed {
}
