// Stand-in for the app's server: routes of the account screens (register, password, verification, log out, ad, links) (same form as StubServer.routes()).
package stubserver;

class AccountRoutes {
    static void add(StubServer s) {
    }
}
