// Stand-in for the app's server: routes of the follow-up screens (same form as StubServer.routes()).
// A patient in follow-up has start_visit 1 on his patients record; his plan base (advance notice in alert) is a
// visits record, the visits of his plan are visit_plans (rec_date and record_date both hold the date); templates
// are visit_templates with their items in template_items (days: how many days from today).
package stubserver;

class FollowupRoutes {
    static void add(StubServer s) {
        // templates: list, one with its items, items as a new plan (dates from today)
        s.route("S api/new/visit/template/list", "data=list:visit_templates?owner=doct_id&auth");
        s.route("S api/new/visit/template/info", "data=one:visit_templates?where=_id:temp_id&sub.content=template_items.temp_id=_id&auth");
        // start: the plan base (made once a patient), the plan (the template's or the patient's), the patient marked
        s.route("S api/new/visit/init",
                "data.base=add:visits?where=patient_id&once&owner=doct_id&copy=follow_id:chat_id&set.alert=1"
                        + "&join=patients.user_id=patient_id:user_name,group_name,age&auth",
                "data.plan=list:template_items?if=temp_id&where=temp_id&after.record_date=days&auth",
                "data.plan=list:visit_plans?unless=temp_id&where=patient_id&owner=doct_id&auth",
                "patient=update:patients?id=user_id:patient_id&only=&set.start_visit=1&owner=doct_id&auth");
        // advance notice of the plan (the same path keeps the patient's other basic info)
        s.route("S api/new/visit/info/edit?type=alert", "=update:visits?id=patient_id&only=content:alert&owner=doct_id&auth");
        // the plan's visits: save (add / update / delete items), list, one, edit one (name, date, content, files)
        s.route("S api/new/visit/plan/save", "=batch:visit_plans?param=plan&where=patient_id&owner=doct_id"
                + "&copy=record_date:rec_date&set.type=-1&set.v_type=suifang&auth");
        s.route("S api/new/visit/plan/list", "data=list:visit_plans?where=patient_id&owner=doct_id&auth");
        s.route("S api/new/visit/plan/info", "data=one:visit_plans?where=id&owner=doct_id&missing=记录不存在&auth");
        s.route("S api/new/visit/plan/edit", "=update:visit_plans?id=id&owner=doct_id&copy=rec_date:record_date&json=file&auth");
        // reminders: the visits of patients in follow-up, with the plan's notice and the patient's name and chat
        s.route("S api/new/visit/alert/list", "data=list:visit_plans?where=patient_id&owner=doct_id&as.user_id=patient_id"
                + "&val.alert=visits.patient_id=patient_id>alert&val.user_name=patients.user_id=patient_id>user_name"
                + "&val.follow_id=patients.user_id=patient_id>chat_id&val.active=patients.user_id=patient_id>start_visit"
                + "&is.active=1&auth");
        // my follow-ups (by group) and stop
        s.route("A api/new/visit/list", "data=list:patients?is.start_visit=1&where=group_id&owner=doct_id&uid=doctor_id");
        s.route("A api/new/visit/stop", "patient=update:patients?id=chat_id&only=&set.start_visit=0&owner=doct_id&uid=doctor_id");
    }
}
