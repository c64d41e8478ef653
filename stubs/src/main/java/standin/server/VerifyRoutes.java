// Stand-in API server: the calls of verification (J11–J13: personal and company real-name verification, the commitment letter).
package standin.server;

final class VerifyRoutes {

    private VerifyRoutes() {
    }

    static void register(ApiServer server) {
    }
}
