// Stand-in for the app's server: routes of the older group screens (same form as StubServer.routes()).
// The posts and doctors are the community's records (topics, profiles, concerns in seed-community.json).
package stubserver;

class OlderGroupRoutes {
    static void add(StubServer s) {
        // older circle page and doctor home page (two hosts): a circle's posts (t_type = circle id), the doctors with
        // their follow counts
        String counts = "n.fans_count=concerns.uid=uid&n.concern_count=concerns.user_id=uid&any.is_concern=concerns.uid=uid,user_id=$me&auth";
        for (String host : new String[]{"api.service.example", "api.clinic.example"}) {
            s.route(host + " api/v1/topics", "data=list:topics?is.type=topic&where=quanzi_id:t_type&order=desc&auth");
            s.route(host + " api/v1/topic/users/list", "data=list:profiles?" + counts);
        }
    }
}
