// Stand-in for the app's server: routes of the workbench and "me" screens (same form as StubServer.routes()).
package stubserver;

class MeRoutes {
    static void add(StubServer s) {
        // feedback (text, contact, uploaded pictures as JSON) kept with its sender
        s.route("F user/feedback", "data=add:feedbacks?owner=user_id&time=create_time&json=file&auth");
        // profile edits land on the caller's own account, so info_new shows them again
        s.route("F user/setting", "data=save:doctors?owner=user_id&auth");
        // income figures and monthly history of the caller
        s.route("A hyb-financeapi/v1/doctor/income/account", "data=one:incomes?owner=doctor_id&auth");
        s.route("A hyb-financeapi/v1/doctor/income/account_history", "data=list:income_history?owner=doctor_id&order=desc&auth");
        // the payout account: one a doctor, replaced by each bind; none bound yet is refused
        s.route("F user/account/show", "data=one:pay_accounts?owner=user_id&missing=您还没有添加收款方式&auth");
        s.route("F user/account/bind", "data=save:pay_accounts?owner=user_id&auth");
        // service settings of the caller: read whole; one setting at a time (type names it, value is its value)
        s.route("F doctor/serviceconfignew", "=one:service_configs?owner=user_id&auth");
        s.route("F doctor/updateserviceconfignew", "=save:service_configs?owner=user_id&kv=type:value&auth");
        s.route("F user/openqa", "=save:service_configs?owner=user_id&auth",
                "account=save:doctors?owner=user_id&only=is_recomm&auth"); // the next login brings it back
        // "me" lists its own topics and replies (a reply shows the title of its topic)
        s.route("D api/v1/user/list_topics?type=topic", "data=list:topics?is.type=topic&owner=author_id&order=desc&auth");
        s.route("D api/v1/user/list_topics?type=reply", "data=list:topic_replies?owner=user_id&val.title=topics.id=topic_id>title&order=desc&auth");
        // "me" opens whom it follows and its fans with an empty uid: the caller's own lists
        String counts = "&n.fans_count=concerns.uid=uid&n.concern_count=concerns.user_id=uid&any.is_concern=concerns.uid=uid,user_id=$me&auth";
        s.route("D api/v1/user_rel/list/follower?uid=", "data=list:profiles?any.listed=concerns.uid=uid,user_id=$me&is.listed=1" + counts);
        s.route("D api/v1/user_rel/list/fans?uid=", "data=list:profiles?any.listed=concerns.user_id=uid,uid=$me&is.listed=1" + counts);
        // the notification centre's notices to the caller (follows, replies…), newest first
        s.route("D api/v1/user/msgList", "data=list:notifications?owner=to_uid&where=type&order=desc&auth");
        // chat-room questions to the doctor (mark 0 waiting, 1 answered; the app sends no token), their threads,
        // the doctor's replies (text, picture or voice, from the caller) and marking one answered
        s.route("A api/v1/user/doctor/room_questions", "data=list:room_questions?where=mark&order=desc", "=one:chat_rooms");
        s.route("A api/v1/user/doctor/room_quest_chats", "data=list:room_chats?where=chat_id&order=desc");
        s.route("A api/v1/user/room_reply", "data=add:room_chats?owner=sender_id&time=create_time&ms"
                + "&join=profiles.uid=sender_id:name>sender_name,avatar>sender_img&auth");
        s.route("A api/v1/user/room_quest_examine", "=update:room_questions?id=id:roomchat_id&only=mark&auth");
        // invite patients: the doctor's card with its QR code; an invitation by SMS to a phone number
        s.route("F user/follow_qr", "certificate=me:doctors?auth");
        s.route("F user/sendsms", "data=add:invitations?owner=user_id&time=time&auth");
        // the help page of the settings (a web page, no token): the help entries
        s.route("d.clinic.example:3008 api/follow/help/list", "=page:help_items?title=帮助&show=title,content&open");
        // push settings of a device (the app sends no token: the device id names the record)
        s.route("F device/register", "data=save:devices?owner=device_id&uid=device_id");
    }
}
