// Stand-in for the app's server: routes of the workbench and "me" screens (same form as StubServer.routes()).
package stubserver;

class MeRoutes {
    static void add(StubServer s) {
    }
}
