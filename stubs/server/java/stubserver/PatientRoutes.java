// Stand-in for the app's server: routes of the patient screens (same form as StubServer.routes()).
package stubserver;

class PatientRoutes {
    static void add(StubServer s) {
    }
}
