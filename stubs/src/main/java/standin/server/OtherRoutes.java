// Stand-in API server: the calls of the screens nothing in the app opens (J42–J44: payment requests, the mooncake gift, the old screens).
package standin.server;

final class OtherRoutes {

    private OtherRoutes() {
    }

    static void register(ApiServer server) {
    }
}
