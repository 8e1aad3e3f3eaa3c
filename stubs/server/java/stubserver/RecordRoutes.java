// Stand-in for the app's server: routes of the patient record screens (same form as StubServer.routes()).
package stubserver;

class RecordRoutes {
    static void add(StubServer s) {
    }
}
