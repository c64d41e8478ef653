// Stand-in API server: the calls of invoicing (J19–J26: invoice applications, buyers, headers, my invoices, the ticket wallet, checks, orders).
package standin.server;

final class InvoiceRoutes {

    private InvoiceRoutes() {
    }

    static void register(ApiServer server) {
    }
}
