// Stand-in for the app's server: routes of the follow-up screens (same form as StubServer.routes()).
package stubserver;

class FollowupRoutes {
    static void add(StubServer s) {
    }
}
