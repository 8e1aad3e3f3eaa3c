// Stand-in for the app's server: routes of the conversation screens (same form as StubServer.routes()).
package stubserver;

class ChatRoutes {
    static void add(StubServer s) {
    }
}
