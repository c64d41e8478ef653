// Stand-in API server: the calls of opening a business and services (J33–J40: entrusting, name checks, progress, agency, licence agent, web modules, policies and products).
package standin.server;

final class BusinessRoutes {

    private BusinessRoutes() {
    }

    static void register(ApiServer server) {
    }
}
