// Stand-in for the app's server: routes of the consultations, mass notices and surveys (same form as StubServer.routes()).
package stubserver;

class ConsultRoutes {
    static void add(StubServer s) {
    }
}
