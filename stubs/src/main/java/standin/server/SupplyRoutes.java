// Stand-in API server: the calls of the supply chain (J41: purchases, orders, customers, suppliers, settlements, contracts).
package standin.server;

final class SupplyRoutes {

    private SupplyRoutes() {
    }

    static void register(ApiServer server) {
    }
}
