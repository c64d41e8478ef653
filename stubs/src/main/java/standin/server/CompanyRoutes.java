// Stand-in API server: the calls of company management (J27–J32: bank accounts, staff accounts and list, vehicles, deliveries, bank evidence).
package standin.server;

final class CompanyRoutes {

    private CompanyRoutes() {
    }

    static void register(ApiServer server) {
    }
}
