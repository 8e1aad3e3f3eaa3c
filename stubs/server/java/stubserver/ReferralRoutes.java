// Stand-in for the app's server: routes of the referral and plus-number screens (same form as StubServer.routes()).
package stubserver;

class ReferralRoutes {
    static void add(StubServer s) {
    }
}
