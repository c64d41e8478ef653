// Stand-in API server: the calls of home and information (J14–J18: home feed, sites, messages, customer service, feedback).
package standin.server;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(ApiServer server) {
    }
}
