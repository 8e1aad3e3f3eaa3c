// Stand-in for the app's server: routes of the patient record screens (same form as StubServer.routes()).
// Records in data/seed-records.json: the case page's items (case_items), test-report libraries, basic info rows
// (patient_infos, info_fields), course-of-disease entries (bingchengs); medical reports are the chat area's kind.
package stubserver;

class RecordRoutes {
    static void add(StubServer s) {
        // medical reports: one (opened from the chat's report card) and an edit of its texts
        s.route("A api/follow/userreport/info", "data=one:medical_reports?where=id:report_id&missing=报告不存在");
        s.route("A api/follow/report/edit", "=update:medical_reports?id=id&only=question,analyse,reatement_idea&missing=报告不存在");
        // the case page (a web page with the token in its path; the referral screen asks another host) and its test-report library
        String casePage = "=page:case_items?where=user_id:patient_id&title=病历&show=tag,info,mark_info&auth";
        s.route("s.medapp.example api/new/app/doctor_new/{access_token}/bingli/{patient_id}/android", casePage);
        s.route("s.clinic-app.example api/new/app/doctor_new/{access_token}/bingli/{patient_id}/android", casePage);
        s.route("D api/new/bingli/library", "data=one:case_libraries?where=user_id&auth");
        // an annotation of a case item (found by its tag): text and/or pictures
        s.route("S api/new/app/bingli_mark", "=update:case_items?id=tag:mark_tag&where=user_id&only=mark_info,mark_imgs"
                + "&need=mark_info|mark_imgs&refuse=请填写病历总结或添加图片&missing=病历条目不存在&auth");
        // basic info: the rows, edit one (text, pictures, group, date), delete one, rows that can be added, add them
        s.route("S api/new/visit/info", "data=list:patient_infos?where=patient_id&owner=doct_id&auth");
        s.route("S api/new/visit/info/edit", "=update:patient_infos?id=id&where=patient_id&owner=doct_id&only=content,group_id,file&json=file&auth");
        s.route("S api/new/visit/info/delete", "=delete:patient_infos?id=id&owner=doct_id&auth");
        s.route("S api/new/visit/info/addlist", "data=list:info_fields?auth");
        s.route("S api/new/visit/info/savelist", "=batch:patient_infos?param=addinfo&do=add&owner=doct_id&auth");
        // course of disease: the patient (age from his basic info) and his entries with the visits of his follow-up
        // plan, newest visit date first; one entry; save (add without id, else edit; a visit date is needed); delete
        s.route("F bingcheng/list",
                "data.patient_info=one:patients?where=user_id:patient_id&owner=doct_id&val.age=patient_infos.patient_id=user_id,type='age>content&auth",
                "data.bingcheng=one:patients?where=user_id:patient_id&owner=doct_id&value=bingcheng"
                        + "&sub.bingcheng=bingchengs.patient_id=user_id,doct_id=doct_id|visit_plans.patient_id=user_id,doct_id=doct_id"
                        + "&sort=rec_date&order=desc&auth");
        s.route("F bingcheng/info", "data=one:bingchengs?where=id&owner=doct_id&missing=记录不存在&auth");
        String entry = "&json=file&need=rec_date&refuse=请选择就诊日期&auth";
        s.route("F bingcheng/save",
                "data=add:bingchengs?unless=id&owner=doct_id&set.v_type=bingcheng&join=doctors.user_id=doct_id:name>doct_name" + entry,
                "data=update:bingchengs?if=id&id=id&owner=doct_id&missing=记录不存在" + entry);
        s.route("F bingcheng/delete", "=delete:bingchengs?id=id&owner=doct_id&auth");
    }
}
