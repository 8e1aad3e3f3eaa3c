// Stand-in for the app's server: routes of the older chat screens (same form as StubServer.routes()).
// The older consult chat (ui/activity/ChatActivity) reads another envelope:
// stats.status (0 = served, option stats) and the payload under content; its chat is a consult chat (message_id = chat_id).
package stubserver;

class OlderChatRoutes {
    static void add(StubServer s) {
        // one page of a consult chat, oldest first: id = msg_id; the answer is not paged, so it is one page when any
        s.route("F message/listnew",
                "content.data=list:consult_messages?where=chat_id:message_id,doctor_id:user_id&as.id=msg_id&stats",
                "content.meta.pager.number_of_pages=has:consult_messages?where=chat_id:message_id,doctor_id:user_id");
        // a reply: the sender is the doctor who posts, the time is the server's (ms); the uploaded file is the picture or voice
        s.route("F message/postnew",
                "content=add:consult_messages?owner=sender_id&uid=user_id&id=msg_id&time=create_time&ms&stats"
                        + "&copy=message_id:chat_id,user_id:doctor_id,file:img,file:voice&join=doctors.user_id=sender_id:name>sender_name,avatar>sender_img");
        // taking a pooled question: flag 1 when this request took it (still in the pool before), 0 when taken already
        s.route("s.clinic.example api/follow/qa_taking",
                "content.flag=has:consult_states?where=chat_id:qa_id&is.pool_take=0&stats",
                "content.state=update:consult_states?id=chat_id:qa_id&is.pool_take=0&set.pool_take=1&optional");
        // ignoring a question (ui/activity/IgnoreActivity): kept once a doctor and question (kind qa_ignores: qa_id, doctor_id)
        s.route("F message/ignore", "=add:qa_ignores?once&where=qa_id&owner=doctor_id&auth");
    }
}
