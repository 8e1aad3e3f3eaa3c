// Stand-in for the app's server: routes of the learning and tools screens (same form as StubServer.routes()).
package stubserver;

class LearningRoutes {
    static void add(StubServer s) {
        // news / courseware / meetings by tab, and a journal's issues (tab = the journal's id), 20 a page
        s.route("S api/v1/news/{tab}", "data=list:news?where=tab");
        // one article by id, opened from a found / system push: its page, title, picture and attachment at the top level
        s.route("S api/v1/news/c/art_info", "=one:news?where=id:art_id&need=art_id&missing=文章不存在"
                + "&as.url=art_refer&as.title=art_title&as.img=art_img&as.attach=art_attach");
        // journals: the article search with tab=magazine; the learning search: a tab's articles whose title has the words
        s.route("D api/v1/news/article/search", "data=list:news?where=tab&like.search=art_title,title");
        // an issue's contents
        s.route("S api/v1/news/magazine/directory", "data=one:directories?where=id");
        // an article's attachments; an attachment mailed to the doctor
        s.route("S api/v1/news/article/attach", "data=list:attachments?where=art_id&auth");
        s.route("S api/v1/news/article/sendMail", "=add:mails?owner=user_id&time=time&auth");
        // article collections of the caller (kind shared with the chat's collected-article list): the article's fields
        s.route("F user/ck_collect", "data=has:collects?where=id:art_id&is.type=news&owner=user_id&auth");
        s.route("F user/collect", "=add:collects?id=art_id&copy=art_id:id&where=id:art_id&is.type=news&set.type=news&once&owner=user_id&time=time&auth"
                + "&join=news.id=art_id:tab,art_title,art_summary,art_img,art_refer,art_attach,attach_type,attach_count");
        s.route("F user/del_collect", "=delete:collects?where=id:art_id&is.type=news&all&owner=user_id&auth");
        s.route("D api/v1/topic/share", "=add:shares?owner=user_id&time=time&auth");
        // video collections of the caller (same kind, type video): the fields 我的收藏 → 视频 lists, from the video
        s.route("F video/ck_collect", "data=has:collects?where=obj_id&is.type=video&owner=user_id&auth");
        s.route("F video/collect", "=add:collects?id=obj_id&where=obj_id&is.type=video&set.type=video&once&owner=user_id&time=time"
                + "&date=record_date&copy=url:path&join=videos.id=obj_id:content>brief,img>smart_img&auth");
        s.route("F video/de_collect", "=delete:collects?where=obj_id&is.type=video&all&owner=user_id&auth");
        // web pages the app opens: videos and help circle for the token's doctor, scoring tools and history by doctor_id
        s.route("video.appvendor.example video/index", "=page:videos?title=医学视频&show=title,content&auth");
        s.route("doctor.appvendor.example doctor_help", "=page:help_posts?title=求助圈&show=title,content&auth");
        s.route("www.clinic.example mark_system/mark_list.html", "=page:mark_tools?title=临床工具&uid=doctor_id&show=title,brief");
        s.route("www.clinic.example mark_system/mark_history.html",
                "=page:mark_records?title=历史表单&owner=doctor_id&uid=doctor_id&show=title,record_date");
    }
}
