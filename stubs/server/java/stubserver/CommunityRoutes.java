// Stand-in for the app's server: routes of the community screens (same form as StubServer.routes()).
// Academic circle posts, weekly Q&A topics and help requests are records of kind topics (type topic / weekdoc /
// help); their replies are topic_replies; doctors' public profiles are profiles, who follows whom is concerns.
package stubserver;

class CommunityRoutes {
    static final String REPLY_LIKES = "&replies.n.like_count=likes.reply_id=id&replies.any.is_like=likes.reply_id=id,user_id=$me";

    static void add(StubServer s) {
        // academic circle: lists, types, a new post, a post with its replies, reply, like, collect, @ list
        s.route("D api/v1/topics", "data=list:topics?is.type=topic&where=quanzi_id,tab&order=desc&auth");
        s.route("D api/v1/topics/t_type", "data=list:topic_types?auth");
        s.route("D api/v1/topic/create", "data=add:topics?owner=author_id&set.type=topic&set.tab=&set.friendly_date=刚刚"
                + "&obj.author=profiles.uid=$me&auth");
        s.route("D api/v1/topic_info/{topic_id}", "data=one:topics?where=id:topic_id&n.like_count=likes.topic_id=id,reply_id="
                + "&any.is_like=likes.topic_id=id,reply_id=,user_id=$me&n.reply_count=topic_replies.topic_id=id"
                + "&sub.replies=topic_replies.topic_id=id" + REPLY_LIKES + "&auth");
        s.route("D api/v1/topic/reply", "data=add:topic_replies?owner=user_id&copy=r_content:content&set.friendly_date=刚刚"
                + "&obj.author=profiles.uid=$me&obj.refer=topic_replies.id=reply_id&n.floor_num=topic_replies.topic_id=topic_id&auth");
        s.route("D api/v1/news/c/like", "data=add:likes?where=topic_id,reply_id&once&owner=user_id&auth");
        s.route("D api/v1/news/c/de_like", "=delete:likes?where=topic_id,reply_id&all&owner=user_id&auth");
        s.route("D api/v1/topic/ck_collect", "data=has:topic_collects?where=topic_id&owner=user_id&auth");
        s.route("D api/v1/topic/collect", "data=add:topic_collects?where=topic_id&once&owner=user_id&time=time&auth");
        s.route("D api/v1/topic/del_collect", "=delete:topic_collects?where=topic_id&all&owner=user_id&auth");
        s.route("D api/v1/topic/atList", "data=list:profiles?any.followed=concerns.uid=uid,user_id=$me&is.followed=1"
                + "&like.name=loginname,name&auth");
        // doctor profile: details, follow / unfollow, posts, whom a doctor follows, a doctor's fans
        String counts = "&n.fans_count=concerns.uid=uid&n.concern_count=concerns.user_id=uid&any.is_concern=concerns.uid=uid,user_id=$me&auth";
        s.route("D api/v1/user_rel/detail", "data.master_info=one:profiles?where=uid" + counts);
        s.route("D api/v1/user_rel/concern/add", "data=add:concerns?where=uid&once&owner=user_id&auth");
        s.route("D api/v1/user_rel/concern/cancel", "=delete:concerns?where=uid&all&owner=user_id&auth");
        s.route("D api/v1/user_rel/my_topic", "data=list:topics?is.type=topic&where=author_id:uid,type&order=desc&auth");
        s.route("D api/v1/user_rel/list/follower", "data=list:profiles?any.listed=concerns.uid=uid,user_id=@uid&is.listed=1" + counts);
        s.route("D api/v1/user_rel/list/fans", "data=list:profiles?any.listed=concerns.user_id=uid,uid=@uid&is.listed=1" + counts);
        // private letters between doctors (no token: the app names both doctors)
        s.route("A api/v1/user/docletter/chats", "data=list:letters?pair=chat_id:doctor_id,todoctor_id&where=chat_id&order=desc");
        s.route("A api/v1/user/docletter/send", "data=add:letters?id=letter_id&pair=chat_id:from_uid,to_uid&copy=from_uid:sender_id,to_uid:receiver_id"
                + "&join=profiles.uid=from_uid:name>sender_name,avatar>sender_img;profiles.uid=to_uid:name>receiver_name,avatar>receiver_img"
                + "&time=create_time&ms&array");
        s.route("A api/v1/user/docletters", "data=list:letters?any.mine=letters.letter_id=letter_id,sender_id=@doctor_id|letters.letter_id=letter_id,receiver_id=@doctor_id"
                + "&is.mine=1&order=desc&distinct=chat_id&as.last_reply_content=content&as.last_reply_time=create_time&as.last_reply_type=type");
        // weekly Q&A: red dot, topics (all / where I am the week's doctor), enrolment, questions, answers
        String answered = "&any.answered=topic_replies.weekdoc_qa_id=_id,user_id=$me";
        s.route("D api/v1/topic/weekdoc_red", "data=has:weekdoc_qas?owner=doctor_id" + answered + "&is.answered=0&auth");
        s.route("D api/v1/topic/weekdoc/list", "data=list:topics?is.type=weekdoc&where=week_doc_id:doctor_id&order=desc&auth");
        s.route("D api/v1/topic/weekdoc/enroll", "data=add:enrollments?owner=user_id&time=time&auth");
        s.route("D api/v1/topic/weekdoc_qa_unanswer", "data=list:weekdoc_qas?where=topic_id" + answered + "&is.answered=0&auth");
        s.route("D api/v1/topic/weekdoc_qa_answer", "data=list:weekdoc_qas?where=topic_id" + answered + "&is.answered=1&auth");
        s.route("D api/v1/topic/weekdoc_qa_info", "data=one:weekdoc_qas?where=_id:weekdoc_qa_id&sub.replys=topic_replies.weekdoc_qa_id=_id&auth");
        s.route("D api/v1/topic/normaldocreply", "data=add:topic_replies?owner=user_id&copy=r_content:content&set.author_type=doctor"
                + "&set.friendly_date=刚刚&obj.author=profiles.uid=$me&obj.refer=topic_replies.id=reply_id"
                + "&join=topic_replies.id=reply_id:weekdoc_qa_id&n.floor_num=topic_replies.topic_id=topic_id&auth");
        // weekly topics and help requests: a topic with its replies; a doctor's reply with an opinion
        s.route("D api/v1/help/detaildoc/{id}", "data=one:topics?where=id&n.reply_count=topic_replies.topic_id=id"
                + "&sub.replies=topic_replies.topic_id=id" + REPLY_LIKES + "&auth");
        s.route("D api/v1/help/docreply", "data=add:topic_replies?owner=user_id&copy=r_content:content&set.author_type=doctor"
                + "&set.friendly_date=刚刚&obj.author=profiles.uid=$me&n.floor_num=topic_replies.topic_id=topic_id&auth");
        s.route("A api/new/treat/taglist", "data=list:treat_tags?owner=doctor_id&uid=doctor_id");
        s.route("A api/new/treat/list", "data=list:treats?where=category_id&owner=doctor_id&uid=doctor_id");
        s.route("A api/new/treat/detail", "treat=one:treats?where=id:treat_id&owner=doctor_id&uid=doctor_id");
    }
}
