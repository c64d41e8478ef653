// Stand-in API server: the calls of company management (bank accounts, staff accounts and list, vehicles, deliveries, bank evidence).
// Staff are the users whose companies hold the company; deliveries ("express") are written by invoice applications.
package standin.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CompanyRoutes {

    /** How long the bank takes to answer a balance query. */
    static final long BANK_DELAY_MS = 1500;
    private static final String[] BANK = {"accountType", "accountBank", "accountNumber", "accountCurrency", "openDate"};
    private static final String[] VEHICLE = {"carTopNumber", "driverName", "vehicleType", "vehicleNumber", "vehicleSource",
            "vehicleOwnerType", "loadMass", "asDate", "startLeaseIndate", "endLeaseIndate", "vehicleFront", "vehicleInfoFiles",
            "vehicleInfoOwnerFiles", "vehicleRordPermitFiles", "vehicleProtocolFiles", "buyCarInvoiceFiles"};

    private CompanyRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        server.route("einvoice/queryCompanyBankInfo.app", call -> {
            String companyId = companyId(call);
            String key = call.param("queryKey");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : rows(store, "bank", companyId)) {
                if (String.valueOf(row.get("accountBank")).contains(key) || String.valueOf(row.get("accountNumber")).contains(key)) rows.add(row);
            }
            return ApiServer.page(rows, call);
        });
        server.route("einvoice/saveBankInfo.app", call -> {
            Map<String, Object> row = call.param("id").isEmpty() ? fresh(call) : record(store, "bank", call, "id", "账户不存在");
            if (!row.containsKey("id")) {
                call.required("accountType", "请选择账户类型");
                call.required("accountNumber", "银行账号不能为空");
                call.required("accountBank", "开户行不能为空");
                call.required("accountCurrency", "请选择账户币种");
                call.required("openDate", "请选择账户开户日期");
            }
            copy(call, row, BANK);
            row.put("accountTypeName", dictName("BANK_ACCOUNT_TYPE", row.get("accountType")));
            row.put("accountCurrencyName", dictName("CURRENCY", row.get("accountCurrency")));
            save(store, "bank", row);
            return null;
        });
        server.route("einvoice/deleteBankInfo.app", call -> {
            store.table("bank").remove(record(store, "bank", call, "id", "账户不存在"));
            return null;
        });
        server.route("companyauth/queryAuthAccounts.app", call -> {
            String companyId = companyId(call);
            List<Map<String, Object>> accounts = new ArrayList<>();
            for (Store.User user : staff(store, companyId)) {
                Map<String, Object> grant = grant(store, companyId, user.phone);
                Map<String, Object> account = new LinkedHashMap<>();
                account.put("loginName", user.phone);
                account.put("personName", name(user));
                account.put("roleCode", grant.get("roleCode"));
                account.put("roleName", dictName("QQXR_USER_ROLE", grant.get("roleCode")));
                List<Map<String, Object>> rights = new ArrayList<>();
                for (String code : String.valueOf(grant.getOrDefault("authTypes", "")).split(",")) {
                    if (!code.isEmpty()) rights.add(Map.of("code", code, "name", dictName("QQXR_USER_AUTH", code)));
                }
                account.put("list", rights);
                accounts.add(account);
            }
            return accounts;
        });
        server.route("companyauth/saveAuthAccounts.app", call -> {
            Map<String, Object> grant = grant(store, companyId(call), member(store, call).phone);
            grant.put("roleCode", call.required("roleCode", "请选择人员角色"));
            grant.put("authTypes", call.param("authTypes"));
            return null;
        });
        server.route("companyauth/deleteAuthAccounts.app", call -> {
            Store.User user = member(store, call);
            if (user == call.user()) throw new ApiServer.Failure("不能删除当前登录账号");
            String companyId = companyId(call);
            user.companies.removeIf(company -> companyId.equals(String.valueOf(company.get("companyId"))));
            user.content.put("companyCount", user.companies.size());
            if (companyId.equals(user.content.get("companyId")) && !user.companies.isEmpty()) store.makeDefault(user, user.companies.get(0));
            store.table("auth").remove(grant(store, companyId, user.phone));
            return null;
        });
        server.route("einvoice/queryStaffsByCompanyForPage.app", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.User user : staff(store, companyId(call))) {
                rows.add(Map.of("id", String.valueOf(user.content.get("userId")), "name", name(user), "status", "在职"));
            }
            return ApiServer.page(rows, call);
        });
        server.route("einvoice/queryStuffDetail.app", call -> {
            for (Store.User user : staff(store, companyId(call))) {
                if (!call.param("id").equals(String.valueOf(user.content.get("userId")))) continue;
                Map<String, Object> staff = new LinkedHashMap<>();
                staff.put("name", name(user));
                staff.put("sex", user.content.getOrDefault("sex", ""));
                staff.put("status", "1");
                staff.put("phone", user.phone);
                staff.put("idCard", user.content.get("idCard"));
                staff.put("linkAddress", user.content.get("contactAddress"));
                return staff;
            }
            throw new ApiServer.Failure("员工不存在");
        });
        server.route("einvoice/queryCompanyVehicleForPage.app", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : rows(store, "vehicle", companyId(call))) {
                if (String.valueOf(row.get("vehicleNumber")).contains(call.param("queryKey"))) rows.add(row);
            }
            return ApiServer.page(rows, call);
        });
        server.route("einvoice/queryCompanyVehicleDetail.app", call -> record(store, "vehicle", call, "id", "车辆不存在"));
        server.route("einvoice/saveCompanyVehicle.app", call -> {
            Map<String, Object> row = call.param("id").isEmpty() ? fresh(call) : record(store, "vehicle", call, "id", "车辆不存在");
            if (!row.containsKey("id")) {
                call.required("vehicleNumber", "车牌号不能为空");
                call.required("vehicleSource", "请选择车辆属性");
            }
            copy(call, row, VEHICLE);
            save(store, "vehicle", row);
            return null;
        });
        server.route("einvoice/queryInvoiceExpressForPage.app", call -> ApiServer.page(rows(store, "express", companyId(call)), call));
        server.route("einvoice/queryExpressDetail.app", call -> record(store, "express", call, "expressId", "快递不存在"));
        server.route("einvoice/sendQueryBank.app", call -> {
            String companyId = companyId(call);
            if (rows(store, "bank", companyId).isEmpty()) throw new ApiServer.Failure("该企业未维护银行账户");
            store.table("bankQuery").removeIf(query -> companyId.equals(query.get("companyId")));
            store.table("bankQuery").add(new LinkedHashMap<>(Map.of("companyId", companyId, "sentAt", System.currentTimeMillis())));
            return null;
        });
        // the bank answers after a delay with the balance it holds on the company's accounts (Store.bankHolds)
        server.route("einvoice/queryBank.app", call -> {
            String companyId = companyId(call);
            Map<String, Object> query = store.find("bankQuery", "companyId", companyId);
            if (query == null || System.currentTimeMillis() - (long) query.get("sentAt") < BANK_DELAY_MS) return null;
            double balance = 0;
            for (Map<String, Object> row : rows(store, "bank", companyId)) {
                balance += store.bankBalance(companyId, String.valueOf(row.get("accountNumber")));
            }
            return String.format("%.2f", balance);
        });
    }

    /** The company of the call, which must be one of the user's companies. */
    private static String companyId(ApiServer.Call call) throws ApiServer.Failure {
        String companyId = call.param("companyId");
        for (Map<String, Object> company : call.user().companies) {
            if (companyId.equals(String.valueOf(company.get("companyId")))) return companyId;
        }
        throw new ApiServer.Failure("企业不存在");
    }

    private static List<Map<String, Object>> rows(Store store, String table, String companyId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (store.table(table)) {
            for (Map<String, Object> row : store.table(table)) {
                if (companyId.equals(row.get("companyId"))) rows.add(row);
            }
        }
        return rows;
    }

    /** The company's record named by the id field. */
    private static Map<String, Object> record(Store store, String table, ApiServer.Call call, String idField, String missing) throws ApiServer.Failure {
        for (Map<String, Object> row : rows(store, table, companyId(call))) {
            if (call.param(idField).equals(row.get("id"))) return row;
        }
        throw new ApiServer.Failure(missing);
    }

    /** A new record of the call's company, kept by save. */
    private static Map<String, Object> fresh(ApiServer.Call call) throws ApiServer.Failure {
        return new LinkedHashMap<>(Map.of("companyId", companyId(call)));
    }

    private static void save(Store store, String table, Map<String, Object> row) {
        if (row.containsKey("id")) return;
        row.put("id", store.nextId());
        store.table(table).add(row);
    }

    /** A save sends the whole form: a field it leaves out is stored as null. */
    private static void copy(ApiServer.Call call, Map<String, Object> row, String[] fields) {
        for (String field : fields) {
            row.put(field, call.params.get(field));
        }
    }

    private static String dictName(String superCode, Object code) {
        for (JsonElement entry : Routes.DICTS.getAsJsonArray(superCode)) {
            if (entry.getAsJsonObject().get("code").getAsString().equals(code)) return entry.getAsJsonObject().get("dictName").getAsString();
        }
        return "";
    }

    /** The users of the company: its staff. */
    private static List<Store.User> staff(Store store, String companyId) {
        List<Store.User> staff = new ArrayList<>();
        for (Store.User user : store.users.values()) {
            for (Map<String, Object> company : user.companies) {
                if (companyId.equals(String.valueOf(company.get("companyId")))) staff.add(user);
            }
        }
        return staff;
    }

    /** The staff account named by the call's loginName. */
    private static Store.User member(Store store, ApiServer.Call call) throws ApiServer.Failure {
        for (Store.User user : staff(store, companyId(call))) {
            if (user.phone.equals(call.param("loginName"))) return user;
        }
        throw new ApiServer.Failure("该账号不是本企业人员");
    }

    /** The role and rights granted to a staff account, created empty on first use. */
    private static Map<String, Object> grant(Store store, String companyId, String loginName) {
        for (Map<String, Object> grant : rows(store, "auth", companyId)) {
            if (loginName.equals(grant.get("loginName"))) return grant;
        }
        Map<String, Object> grant = new LinkedHashMap<>(Map.of("companyId", companyId, "loginName", loginName));
        store.table("auth").add(grant);
        return grant;
    }

    private static Object name(Store.User user) {
        Object name = user.content.get("personName");
        return name == null ? user.content.get("displayName") : name;
    }
}
