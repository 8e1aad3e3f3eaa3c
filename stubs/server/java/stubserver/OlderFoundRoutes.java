// Stand-in for the app's server: routes of the older found screens (same form as StubServer.routes()).
// Records in data/seed-older-found.json. The older found pages read a channel's articles (kind news, as the
// learning screens) under data.arts with the found carousel (banners of type zixun) beside them, and take
// code 0 as a good answer; the older main page reads its banners under "result".
package stubserver;

class OlderFoundRoutes {
    static void add(StubServer s) {
        // a found channel (tab = channel id), 20 a page, with the found carousel
        s.route("s.doctorapp.example api/v1/news/{tab}", "data.arts=list:news?where=tab",
                "activelink=list:banners?is.type=zixun&okcode=0");
        // the found carousel alone
        s.route("F user/zixun/activelink?type=zixun", "activelink=list:banners?where=type&okcode=0");
        // the main page's banners: the current workbench reads them under data, the older one under result
        s.route("F user/zixun/activelink?type=doctor", "data=list:banners?where=type", "result=list:banners?where=type");
    }
}
