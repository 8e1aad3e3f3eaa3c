// Stand-in for the app's server: routes of the community screens (same form as StubServer.routes()).
package stubserver;

class CommunityRoutes {
    static void add(StubServer s) {
    }
}
