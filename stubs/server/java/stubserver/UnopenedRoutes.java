// Stand-in for the app's server: routes of the screens of the current version that no main-screen tab opens (same
// form as StubServer.routes()): the community hub with its search and online lecture rooms, the help circle lists
// and ranks, points and gifts, the collections, friends' posts. Posts, profiles and follows are the community's
// kinds (topics, profiles, concerns, topic_collects); its own records are in data/seed-unopened.json.
package stubserver;

class UnopenedRoutes {
    static void add(StubServer s) {
        // community hub: pinned platform notices on top, the newest circle posts below; lecture rooms (the hub shows
        // the recommended ones), a room's details, its lectures (question and answer) and its discussion
        s.route("D api/v1/topics_new", "activity=list:topics?is.type=notice&is.top=true&order=desc&auth",
                "hot=list:topics?is.type=topic&order=desc&auth");
        s.route("A api/v1/user/room_list", "data=list:rooms?where=room_type");
        s.route("A api/v1/user/room_list?type=home", "data=list:rooms?where=room_type&is.recommend=1");
        s.route("A api/v1/user/room_info", "data=one:rooms?where=id:chatroom_id");
        s.route("A api/v1/user/roomlecture_list", "data=list:room_lectures?where=chatroom_id&order=desc");
        s.route("A api/v1/user/roomchat_list", "data=list:room_messages?where=chatroom_id&order=desc");
        // a doctor speaks in the discussion (the app names no sender: it shows its own message itself)
        s.route("A api/v1/user/room_speak", "=add:room_messages?id=chat_id&time=create_time&ms");
        // search: posts by title, doctors by name (with their follow counts, as in the friend lists)
        String counts = "&n.fans_count=concerns.uid=uid&n.concern_count=concerns.user_id=uid&any.is_concern=concerns.uid=uid,user_id=$me&auth";
        s.route("D api/v1/topic/search?type=topic", "data=list:topics?is.type=topic&like.search=title&order=desc&auth");
        s.route("D api/v1/topic/search?type=user", "data=list:profiles?like.search=name,loginname" + counts);
        // help circle: all help requests, the ones the caller answered, the follow-up questions waiting for the caller
        s.route("D api/v1/help/listdoc", "data=list:topics?is.type=help&n.reply_count=topic_replies.topic_id=id&order=desc&auth");
        s.route("D api/v1/help/doct_reply_topics", "data=list:topics?is.type=help&any.answered=topic_replies.topic_id=id,user_id=$me"
                + "&is.answered=1&n.reply_count=topic_replies.topic_id=id&order=desc&auth");
        s.route("C forum/topic/help/qalist", "data=list:help_waits?owner=doctId&uid=doctId&order=desc");
        // help circle ranks of this month (type empty), last month (pre) and all time: the list, the caller's entry and place
        for (String[] t : new String[][]{{"", "month"}, {"pre", "pre"}, {"all", "all"}}) {
            s.route("D api/v1/help/doctpaihang?type=" + t[0], "top_list=list:help_ranks?is.period=" + t[1] + "&sort=adoption&order=desc&auth",
                    "my=one:help_ranks?is.period=" + t[1] + "&owner=uid&auth", "sort=one:help_ranks?is.period=" + t[1] + "&owner=uid&value=sort&auth");
        }
        s.route("D api/v1/help/paihangdetail", "detail_score=list:help_days?owner=uid&order=desc&auth",
                "my=one:help_ranks?is.period=month&owner=uid&auth", "my_score_all=one:help_ranks?is.period=all&owner=uid&auth");
        // points: a daily check-in (once a day) earns the check-in rule's points; the caller's total and days in a row;
        // the points history; tasks with the caller's progress
        String total = "sum.score=score_records.user_id=$me>score";
        s.route("D api/new/score/checkin", "=add:score_records?where=day_tag&once&taken=今天已经签到过了&owner=user_id"
                + "&set.score_type=checkin&join=score_rules.type=score_type:score,score_name,score_desc&auth");
        s.route("D api/new/score/checklist", "=one:score_accounts?owner=user_id&" + total
                + "&streak.lianxu=score_records.user_id=$me,score_type='checkin>day_tag&auth");
        s.route("D api/new/score/userinfo", "data=one:score_accounts?owner=user_id&" + total + "&auth");
        s.route("D api/new/score/score_list", "data=list:score_records?owner=user_id&order=desc&auth");
        s.route("D api/new/score/score_task", "data=list:score_rules?n.my_count=score_records.score_type=type,user_id=$me&auth");
        // gifts: kinds (tabs), gifts of a kind, a gift; an exchange costs its points (refused beyond the caller's
        // total) and is listed with the caller's exchanges
        s.route("D api/new/gift/types", "data=list:gift_types");
        s.route("D api/new/gift/list", "data=list:gifts?where=type_id&auth");
        s.route("D api/new/gift/detail", "data=one:gifts?where=id&missing=礼品不存在&auth");
        s.route("D api/new/gift/exchange", "data=add:gift_exchanges?owner=user_id&copy=id:gift_id&id=_id&date=ex_date&set.ex_state=待发货"
                + "&join=gifts.id=gift_id:name>gift_name,img>gift_img,ex_score&upto.ex_score=score_records.user_id=$me>score"
                + "&refuse=积分不足&auth",
                "=add:score_records?only=id:gift_id&owner=user_id&set.score_type=exchange&set.score_name=兑换礼品"
                + "&join=gifts.id=gift_id:ex_score>score,name>score_desc&neg=score&auth");
        s.route("D api/new/gift/exchange_record", "data=list:gift_exchanges?owner=user_id&order=desc&auth");
        // collections: the posts the caller collected, each shown as its post
        String post = "topics.id=topic_id>";
        s.route("D api/v1/user/collectList", "data=list:topic_collects?owner=user_id&order=desc&as.id=topic_id&val.title=" + post
                + "title&val.content=" + post + "content&val.imgs=" + post + "imgs&val.author=" + post + "author&val.friendly_date="
                + post + "friendly_date&auth");
        // friends' posts: the newest posts of the doctors the caller follows
        s.route("D api/v1/user_rel/dongtai", "data=list:topics?is.type=topic&any.followed=concerns.uid=author_id,user_id=$me"
                + "&is.followed=1&order=desc&auth");
    }
}
