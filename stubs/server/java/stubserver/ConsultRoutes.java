// Stand-in for the app's server: routes of the consultations, mass notices and surveys (same form as StubServer.routes()).
// A consult session (consult_sessions) is the doctor's (doctor_id) or, without doctor_id, in the pool until taken
// (consult_states.pool_take, see ChatRoutes); it counts as replied once the doctor has a message in its chat.
package stubserver;

class ConsultRoutes {
    static void add(StubServer s) {
        // consult inbox: reply_status 1 = waiting for the doctor's reply, 0 = replied; the pool: sessions not yet taken
        String mine = "data=list:consult_sessions?owner=doctor_id&uid=doctor_id&order=desc"
                + "&val.pool_take=consult_states.chat_id=chat_id>pool_take&is.pool_take=1"
                + "&any.answered=consult_messages.chat_id=chat_id,sender_id=$me";
        s.route("A api/follow/session/list?reply_status=1", mine + "&is.answered=0");
        s.route("A api/follow/session/list?reply_status=0", mine + "&is.answered=1");
        s.route("A api/follow/qa_pool_list", "data=list:consult_sessions?is.doctor_id="
                + "&val.pool_take=consult_states.chat_id=chat_id>pool_take&is.pool_take=0");
        // answers by date
        s.route("F user/total_manager", "data=list:qa_counts?owner=user_id&order=desc&auth");
        // mass notice: recipient groups (my patients, department patients, patients in follow-up) with their sizes,
        // the patients of one group, send (kept once for the history and once a recipient), history
        String self = "any.in=patients.chat_id=chat_id,";
        s.route("A api/v1/msg/group/list",
                "data.my=list:groups?owner=doct_id&auth&n.total=patients.doct_id=$me,group_id=group_id",
                "data.keshi=list:groups?auth&n.total=patients.keshi='1,group_id=group_id&any.has=patients.keshi='1,group_id=group_id&is.has=1",
                "data.suifang=list:groups?owner=doct_id&auth&n.total=patients.doct_id=$me,group_id=group_id,start_visit='1"
                        + "&any.has=patients.doct_id=$me,group_id=group_id,start_visit='1&is.has=1");
        s.route("A api/v1/msg/group/user?type=my", "data=list:patients?where=group_id&owner=doct_id&auth");
        s.route("A api/v1/msg/group/user?type=keshi", "data=list:patients?where=group_id&" + self + "keshi='1&is.in=1&auth");
        s.route("A api/v1/msg/group/user?type=suifang",
                "data=list:patients?where=group_id&owner=doct_id&" + self + "start_visit='1&is.in=1&auth");
        s.route("A api/v1/msg/group/send",
                "data=add:group_sends?need=content|img|questionnaire|art_title&refuse=请填写群发内容或添加图片、调查表、文章"
                        + "&owner=doctor_id&json=users&copy=img:file&date=rec_date&cat.usernames=users>user_name&auth",
                "=batch:group_messages?param=users&do=add&owner=doctor_id&time=create_time&auth");
        s.route("A api/v1/msg/group/history", "data=list:group_sends?owner=doctor_id&order=desc&auth");
        // surveys (the doctor's list is in ChatRoutes): delete one, the filled-in answers of one, the template library;
        // the edit link of the library is mailed through api/v1/news/article/sendMail (LearningRoutes)
        s.route("A api/new/delete/survey", "=delete:surveys?id=surveyid:surveys_id&owner=doct_id&uid=doctor_id&missing=调查表不存在");
        s.route("P hyb-PC/app/mysurveyvalue", "data=list:survey_answers?where=Surveysid:surveyid&order=desc");
        s.route("P hyb-PC/app/surveylist", "data=list:survey_templates");
    }
}
