// Stand-in for the app's server: routes of the older-version screens still in the build (same form as
// StubServer.routes()). Records in data/seed-older.json: surgery doctors (surgeries), the doctor's surgery
// bookings (surgery_orders), and the native case-record tabs of a patient (record_normals, record_menses,
// record_drugs, record_surgeries).
package stubserver;

class OlderRoutes {
    static void add(StubServer s) {
        // 转诊/手术: doctors who take referrals and surgeries; my bookings (GET, paged by page/limit)
        s.route("S api/v1/doctor/surgery/list", "data=list:surgeries");
        s.route("s.doctorapp.example api/v1/doctor/surgery/order/list", "data=list:surgery_orders?owner=doctor_id&order=desc&auth");
        // a patient's case record in native tabs: general, menses, medication by visit, surgeries
        s.route("F user/bingli/normal", "data=one:record_normals?where=patient_id&owner=doct_id&auth");
        s.route("F user/bingli/menses", "data=one:record_menses?where=patient_id&owner=doct_id&auth");
        s.route("F user/bingli/drug", "data=list:record_drugs?where=patient_id&owner=doct_id&auth");
        s.route("F user/bingli/surgery", "data=list:record_surgeries?where=patient_id&owner=doct_id&auth");
        // older paths of records the current screens read elsewhere: the consult pool (the question as content, its chat and patient as qa_id and uid) and its
        // rules page (open to all, records pool_rules), the follow requests, a doctor's profile with his posts (under return) and following him, on the older host
        s.route("F qa_pool_list", "data=list:consult_sessions?is.doctor_id=&val.pool_take=consult_states.chat_id=chat_id>pool_take"
                + "&is.pool_take=0&as.content=qa_info&as.qa_id=chat_id&as.uid=user_id&auth");
        s.route("F pool_info", "=page:pool_rules?title=咨询池说明&show=title,content&open");
        s.route("F user/follow_manager", "data=list:follow_requests?owner=doct_id&uid=doctor_id&order=desc");
        String counts = "&n.fans_count=concerns.uid=uid&n.concern_count=concerns.user_id=uid&any.is_concern=concerns.uid=uid,user_id=$me&auth";
        s.route("dtr.doctorapp.example api/v1/user_rel/detail", "return.master=one:profiles?where=uid" + counts,
                "return.all_article=list:topics?is.type=topic&where=author_id:uid&order=desc&auth");
        s.route("dtr.doctorapp.example api/v1/user_rel/concern/add", "data=add:concerns?where=uid&once&owner=user_id&auth");
        s.route("dtr.doctorapp.example api/v1/user_rel/concern/cancel", "=delete:concerns?where=uid&all&owner=user_id&auth");
        // 旧版对话页 (ui/fragment/home/ChatParentFragment): a patient joins or leaves the department (keshi 1/0, the
        // department list's filter); patient info and the start of follow-up on the host it names (as the S base does)
        s.route("A api/follow/keshi/add", "patient=update:patients?id=chat_id&only=&set.keshi=1&owner=doct_id&uid=doctor_id");
        s.route("A api/follow/keshi/remove", "patient=update:patients?id=chat_id&only=&set.keshi=0&owner=doct_id&uid=doctor_id");
        s.route("s.example api/follow/follow/patient_info", "data=one:patients?where=chat_id:follow_id,user_id:patient_id&owner=doct_id&auth");
        s.route("s.example api/new/visit/init",
                "data.base=add:visits?where=patient_id&once&owner=doct_id&copy=follow_id:chat_id&set.alert=1"
                        + "&join=patients.user_id=patient_id:user_name,group_name,age&auth",
                "data.plan=list:visit_plans?where=patient_id&owner=doct_id&auth",
                "patient=update:patients?id=user_id:patient_id&only=&set.start_visit=1&owner=doct_id&auth");
    }
}
