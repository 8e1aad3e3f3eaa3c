// Stand-in for the app's server: routes of the learning and tools screens (same form as StubServer.routes()).
package stubserver;

class LearningRoutes {
    static void add(StubServer s) {
    }
}
