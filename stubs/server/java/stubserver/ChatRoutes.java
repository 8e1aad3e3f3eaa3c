// Stand-in for the app's server: routes of the conversation screens (same form as StubServer.routes()).
package stubserver;

class ChatRoutes {
    static void add(StubServer s) {
        // patient info for a chat opened from a notification (the app sends the chat id as follow_id)
        s.route("S api/follow/follow/patient_info", "data=one:patients?where=chat_id:follow_id,user_id:patient_id&owner=doct_id&auth");
        // history, newest first, 20 a page (the app keeps them in its database and shows them oldest first)
        s.route("A api/follow/followmsg/listnew", "data=list:follow_messages?where=chat_id,doctor_id&order=desc");
        s.route("A api/follow/message/listnew", "data=list:consult_messages?where=chat_id,doctor_id&order=desc",
                "extra=one:consult_states?where=chat_id");
        // replies: the sender is the doctor who posts, the time is the server's (ms)
        s.route("A api/v1/user/doctor/reply",
                "data=add:follow_messages?owner=sender_id&uid=doctor_id&id=msg_id&time=create_time&ms&array");
        s.route("A api/follow/message/postnew",
                "data=add:consult_messages?owner=sender_id&uid=doctor_id&id=msg_id&time=create_time&ms&array");
        // taking a pooled consultation: only while nobody has taken it
        s.route("A api/follow/qa_taking",
                "=update:consult_states?id=chat_id&is.pool_take=0&set.pool_take=1&missing=此问题已被其他医生领取");
        // quick phrases: built-in ones (no doct_id) and the doctor's own
        s.route("D api/new/automsg/list", "data=list:phrases?owner=doct_id&auth");
        s.route("D api/new/automsg/record", "=add:phrases?owner=doct_id&auth");
        s.route("D api/new/automsg/update", "=update:phrases?owner=doct_id&auth");
        s.route("D api/new/automsg/delete", "=delete:phrases?owner=doct_id&auth");
        // things sent into the chat: the doctor's surveys, collected articles, medical reports
        s.route("P hyb-PC/app/mysurvey", "data=list:surveys?owner=doct_id&uid=doct_id");
        s.route("F user/collectlist", "data=list:collects?where=type&owner=user_id&auth");
        s.route("A api/follow/docreport/list", "data=list:medical_reports?where=chat_id&owner=doct_id&uid=doctor_id&order=desc");
        s.route("A api/follow/report/title", "data=one:report_titles?where=chat_id&value=title");
        // a new report is also a record card (type 8) in the follow-up chat
        s.route("A api/follow/report/add", "data=add:medical_reports?owner=doct_id&uid=doct_id&time=create_time",
                "chat_message=add:follow_messages?owner=sender_id&uid=doct_id&id=msg_id&time=create_time&ms&set.type=8&copy=title:content"
                        + "&val.report_id=medical_reports.chat_id=chat_id,question=question,analyse=analyse>id"); // the card opens the report
    }
}
