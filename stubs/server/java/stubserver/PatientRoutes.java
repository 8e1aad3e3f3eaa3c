// Stand-in for the app's server: routes of the patient screens (same form as StubServer.routes()).
package stubserver;

class PatientRoutes {
    static void add(StubServer s) {
        // my patients: how many (a count on the doctor's record), then page by page; department patients (keshi=1)
        s.route("A api/follow/doctor/listcount",
                "data=one:doctors?where=user_id:doctor_id&value=patient_count&n.patient_count=patients.doct_id=user_id");
        s.route("A api/follow/follow/new_list", "data=list:patients?owner=doct_id&uid=doctor_id&where=group_id"); // a group's patients
        s.route("A api/follow/follow/new_list?group_id=0", "data=list:patients?owner=doct_id&uid=doctor_id"); // group 0: all of them
        s.route("A api/follow/follow/new_list?keshi=1", "data=list:patients?is.keshi=1");
        s.route("A api/v1/doctor/search_patient", "data=list:patients?owner=doct_id&uid=doctor_id&like.input=user_name,mark_name");
        // remark / group / diagnosis of a patient or of a waiting follow request: found by chat_id (sent as chat_id,
        // or as follow_id by the remark screen's group choice)
        String kept = "&optional&only=group_id,group_name,follow_result,follow_info";
        s.route("A api/follow/user/follow_update", "=update:patients?id=chat_id&if=chat_id" + kept,
                "=update:follow_requests?id=chat_id&if=chat_id" + kept,
                "=update:patients?id=chat_id:follow_id&unless=chat_id" + kept);
        s.route("A api/follow/follow/unbind", "=delete:patients?id=chat_id&owner=doct_id&uid=doctor_id");
        s.route("F api/follow/follow/unbind", "=delete:patients?id=chat_id:follow_id");
        // groups: the doctor's own; group 0 (其他, shared) only in the patient list's copy
        s.route("A api/follow/user/group/list", "data=list:groups?owner=doct_id&uid=doctor_id");
        s.route("F user/group/list", "data=list:groups?owner=doct_id&is.system=0&auth");
        s.route("F user/group/add", "data=add:groups?owner=doct_id&id=group_id&only=group_name&array&auth");
        s.route("F user/group/update", "=update:groups?owner=doct_id&id=group_id&only=group_name&auth");
        s.route("F user/group/delete", "=delete:groups?owner=doct_id&id=group_id&auth");
        // follow requests: list, one patient's info, accept (the patient joins the doctor's patients) or decline
        s.route("A api/follow/user/follow_manager", "data=list:follow_requests?owner=doct_id&uid=doctor_id&order=desc");
        s.route("A api/follow/follow/patient_info", "data=one:follow_requests?where=chat_id&owner=doct_id&uid=doctor_id",
                "data=one:patients?where=chat_id&owner=doct_id&uid=doctor_id");
        s.route("A api/follow/follow/confirm?agree=1",
                "data=update:follow_requests?id=chat_id&owner=doct_id&uid=doctor_id&only=&set.status=1&set.is_bind=1",
                "=add:patients?where=chat_id&once&only=chat_id&owner=doct_id&uid=doctor_id&id=follow_id&set.is_bind=1"
                        + "&time=create_time&join=follow_requests.chat_id=chat_id:user_id,user_name,mark_name,user_img,"
                        + "user_mobile,group_id,group_name,follow_result,follow_info,hospital_id,last_reply_type,"
                        + "last_reply_content,last_reply_time");
        s.route("A api/follow/follow/confirm?agree=0",
                "data=update:follow_requests?id=chat_id&owner=doct_id&uid=doctor_id&only=&set.status=2&set.is_bind=0");
    }
}
