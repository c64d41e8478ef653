// Stand-in API server: the calls of opening a business and services (entrusting, name checks, progress, agency, licence agent, web modules, policies and products).
// Industries, shareholder properties, opening steps, products by moduleCode (with prices and
// documents), sub-tiles, policies and pushed products are the server's own data (business.json).
// Staff work (a name-check review, an opening step, accepting an order) waits for the public methods below.
package standin.server;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Serves the business-opening and service calls from the in-memory Store and the fixed
 * business.json data in DATA; each route checks the caller's user and, where one is named, a
 * company of that user, then reads or writes rows of the companyApply, nameCheck, openProgress and
 * order tables. Name checks and orders enter in a start or 未处理 state, and the public staff methods
 * move them on. Bookkeeping and licence orders are both built by order() and share status() and
 * cancel(), so the list, detail and cancel calls read the same fields. cancel() refuses any order
 * that is no longer 未处理.
 */
public final class BusinessRoutes {

    private static final Type MAP = new TypeToken<Map<String, Object>>() {
    }.getType();
    static final Map<String, Object> DATA = ApiServer.GSON.fromJson(Store.read("business.json"), MAP);
    static final String AGENCY = "代理记账", DAIBAN = "市场监督代办证照", UNHANDLED = "未处理", CANCELLED = "已取消";

    private BusinessRoutes() {
    }

    /** Staff review of a name check: its status code (ORDERITEM_STATUS_*) and a note. */
    public static void reviewNameCheck(Store store, String id, String code, String memo) {
        Map<String, Object> check = store.find("nameCheck", "id", id);
        check.put("code", code);
        check.put("memo", memo);
    }

    /** Staff record a step of a company's opening (a name of business.json openingSteps). */
    public static void openingStep(Store store, String companyId, String step, String code, String info) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("companyId", companyId);
        record.put("name", step);
        record.put("code", code);
        record.put("info", info);
        store.table("openProgress").removeIf(row -> companyId.equals(row.get("companyId")) && step.equals(row.get("name")));
        store.table("openProgress").add(record);
    }

    /** Staff accept an order; a bookkeeping agency gets its contract then. */
    public static void acceptOrder(Store store, String orderNum) {
        Map<String, Object> order = store.find("order", "orderNum", orderNum);
        status(order, "已受理");
        if (AGENCY.equals(order.get("serviceName")) && order.get("contractNumber") == null) {
            order.put("contractNumber", "HT" + orderNum);
        }
    }

    static void register(ApiServer server) {
        Store store = server.store;
        server.route("open/companyApply.app", call -> {
            Store.User user = call.user();
            Map<String, Object> apply = new LinkedHashMap<>();
            apply.put("id", store.nextId());
            apply.put("userPhone", user.phone);
            apply.put("agentName", call.param("loginName"));
            apply.put("name", call.required("name", "请输入联系人姓名"));
            apply.put("phone", call.required("phone", "请输入手机号"));
            apply.put("concatAddress", call.required("concatAddress", "请输入地址"));
            apply.put("type", call.required("type", "请选择行业类型"));
            apply.put("typeName", dictName("COMPANY_TYPE", call.param("type")));
            apply.put("startDate", call.required("startDate", "请选择开业时间"));
            apply.put("memo", call.param("memo"));
            apply.put("code", "ORDERITEM_STATUS_0_START");
            store.table("companyApply").add(apply);
            return null;
        });
        server.route("open/getIndustryByPage.app", call -> {
            call.user();
            List<Object> rows = list(DATA.get("industries"));
            call.params.putIfAbsent("pageSize", String.valueOf(rows.size()));
            return ApiServer.page(rows, call);
        });
        server.route("open/queryShareholderPropByCompanyType.app", call -> {
            call.user();
            return list(map(DATA.get("shareholderProps")).get(call.param("companyType")));
        });
        server.route("open/checkNameSave.app", call -> {
            Store.User user = call.user();
            Map<String, Object> input = ApiServer.GSON.fromJson(call.body, MAP);
            String name = need(input, "companyName", "请输入企业名称");
            // the old wizard (CheckNameActivity) sends the site's code as siteName, its name as siteNameStr
            if (!input.containsKey("siteCode") && input.containsKey("siteNameStr")) input.put("siteCode", input.get("siteName"));
            need(input, "siteCode", "请选择地区");
            need(input, "type", "行业类型不能为空");
            need(input, "companyType", "请选择企业类型");
            List<Object> investors = list(input.remove("shareholderInfoList"));
            if (investors.isEmpty()) throw new ApiServer.Failure("请添加投资人");
            Object id = input.get("id");
            Map<String, Object> check = id == null ? null : mine(store.find("nameCheck", "id", id), user);
            if (id != null && check == null) throw new ApiServer.Failure("记录不存在");
            // the name is free unless a company or another live name check holds it
            if (!rows(store, "company", row -> name.equals(row.get("companyName"))).isEmpty()
                    || !rows(store, "nameCheck", row -> name.equals(row.get("companyName")) && !row.get("id").equals(id)
                    && !"ORDERITEM_STATUS_2_REJECT".equals(row.get("code"))).isEmpty()) {
                throw new ApiServer.Failure("该企业名称已被占用");
            }
            for (Object investor : investors) map(investor).put("idCard", map(investor).get("idcard"));
            if (check == null) {
                check = new LinkedHashMap<>();
                check.put("id", store.nextId());
                check.put("userPhone", user.phone);
                store.table("nameCheck").add(check);
            }
            check.putAll(input);
            check.put("list", investors);
            Map<String, Object> site = first(HomeRoutes.rows("sites"), row -> input.get("siteCode").equals(row.get("siteCode")));
            check.put("siteName", site == null ? "" : site.get("name"));
            Map<String, Object> industry = first(list(DATA.get("industries")), row -> input.get("type").equals(row.get("code")));
            check.put("typeName", industry == null ? "" : industry.get("industryName"));
            check.put("companyTypeName", dictName("ENTERPRISE_TYPE", input.get("companyType")));
            check.put("code", "ORDERITEM_STATUS_0_START");
            check.put("memo", "待审核");
            return null;
        });
        server.route("open/queryNotOpenCompanyForPage.app", call -> {
            Store.User user = call.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> check : rows(store, "nameCheck", row -> user.phone.equals(row.get("userPhone"))
                    && String.valueOf(row.get("companyName")).contains(call.param("queryKey")))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", check.get("id"));
                row.put("name", check.get("companyName"));
                row.put("type", check.get("type"));
                row.put("enterpriseType", check.get("companyType"));
                row.put("memo", check.get("memo"));
                row.put("code", check.get("code"));
                rows.add(0, row);
            }
            return ApiServer.page(rows, call);
        });
        server.route("open/queryNameCheckDetail.app", call -> {
            Map<String, Object> check = mine(store.find("nameCheck", "id", call.param("id")), call.user());
            if (check == null) throw new ApiServer.Failure("记录不存在");
            return check;
        });
        server.route("open/findCompanyOpenDetail.app", call -> {
            String companyId = String.valueOf(company(call).get("companyId"));
            List<Map<String, Object>> steps = new ArrayList<>();
            for (Object step : list(DATA.get("openingSteps"))) {
                Map<String, Object> done = first(store.table("openProgress"), row -> companyId.equals(row.get("companyId")) && step.equals(row.get("name")));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("orderNo", steps.size() + 1);
                row.put("name", step);
                row.put("code", done == null ? "" : done.get("code"));
                row.put("status", done == null ? null : done.get("code")); // CompanyOpenProgressActivity's icon; none while waiting
                row.put("info", done == null ? "等待办理" : done.get("info"));
                steps.add(row);
            }
            return steps;
        });

        // bookkeeping agency: orders of table "order" with serviceName 代理记账; agencyId is the order number
        server.route("product/queryProductsByModuleCode.app", call -> {
            call.user();
            List<Map<String, Object>> products = new ArrayList<>();
            for (Object item : list(map(DATA.get("products")).get(call.param("moduleCode")))) {
                Map<String, Object> product = new LinkedHashMap<>(map(item));
                product.remove("price");
                product.remove("documents");
                products.add(product);
            }
            return products;
        });
        server.route("product/queryProductById.app", call -> {
            call.user();
            return Collections.singletonMap("price", product(call.param("productId")).get("price"));
        });
        server.route("product/findLastAgency.app", call -> {
            Map<String, Object> last = lastAgency(store, company(call), false);
            if (last == null) return null;
            Map<String, Object> bean = new LinkedHashMap<>(last);
            bean.put("lastServiceStartDate", last.get("serviceStartDate"));
            return bean;
        });
        server.route("product/saveAgency.app", call -> {
            Map<String, Object> company = company(call);
            String contact = call.required("contacter", "请填写联系人");
            Map<String, Object> product = product(call.param("productId"));
            String start = call.required("serviceStDate", "请填写本次服务开始日期");
            int months = call.number("serviceMonth", 0);
            checkAmount(product, months, call.param("totalPrice"));
            Map<String, Object> order = order(store, call, company, AGENCY, "DL");
            order.put("productId", product.get("id"));
            order.put("taxpayerType", product.get("name"));
            order.put("accounting", call.param("financialAdmin"));
            order.put("accountingPhone", call.param("financialAdminPhone"));
            order.put("contact", contact);
            order.put("phone", call.param("phone"));
            order.put("contactAddress", call.param("contactAddress"));
            order.put("turnover", call.param("expTurnOver"));
            period(order, start, months, call.param("totalPrice"));
            store.table("order").add(order);
            return null;
        });
        server.route("product/renewAgency.app", call -> {
            Map<String, Object> company = company(call);
            Map<String, Object> last = lastAgency(store, company, true);
            if (last == null) throw new ApiServer.Failure("暂无可续约的代理记账");
            String start = call.required("serviceStDate", "请填写服务开始日期");
            int months = call.number("serviceMonth", 0);
            checkAmount(product(String.valueOf(last.get("productId"))), months, call.param("totalPrice"));
            Map<String, Object> order = new LinkedHashMap<>(last);
            order.putAll(order(store, call, company, AGENCY, "DL"));
            period(order, start, months, call.param("totalPrice"));
            store.table("order").add(order);
            return null;
        });
        server.route("product/queryAgencyForPage.app", call -> {
            Map<String, Object> company = company(call);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : orders(store, company, AGENCY, call.param("queryMonth"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", order.get("orderNum"));
                row.put("orderNumber", order.get("orderNum"));
                row.put("applyDate", order.get("inDate"));
                row.put("taxpayerType", order.get("taxpayerType"));
                row.put("orderStatus", order.get("statusName"));
                row.put("payStatus", order.get("payStatusName"));
                rows.add(row);
            }
            return ApiServer.page(rows, call);
        });
        server.route("product/queryAgencyDetail.app", call -> {
            Map<String, Object> detail = new LinkedHashMap<>(agency(store, call));
            detail.put("orderNumber", detail.get("orderNum"));
            detail.put("applyDate", detail.get("inDate"));
            detail.put("orderStatus", detail.get("statusName"));
            detail.put("payStatus", detail.get("payStatusName"));
            return detail;
        });
        server.route("product/cancelAgency.app", call -> {
            cancel(agency(store, call), "该代理记账已受理，不能取消");
            return null;
        });

        // licence agent and the order centre's calls on table "order"
        server.route("product/getCompanyInfo.app", call -> {
            Map<String, Object> company = company(call);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("companyName", company.get("companyName"));
            info.put("contact", call.user().content.get("personName"));
            info.put("phone", call.user().phone);
            double lowest = Double.MAX_VALUE;
            for (Object product : list(map(DATA.get("products")).get(call.param("moduleCode")))) {
                lowest = Math.min(lowest, ((Number) map(product).get("price")).doubleValue());
            }
            info.put("price", lowest == Double.MAX_VALUE ? "" : String.format("%.2f元起", lowest));
            info.put("regRound", company.getOrDefault("regFund", ""));
            info.put("endDate", company.getOrDefault("businessEndDate", ""));
            return info;
        });
        server.route("product/getDocument.app", call -> {
            call.user();
            Set<String> names = new LinkedHashSet<>();
            for (Map<String, Object> product : products(call.param("productIds"))) {
                for (Object name : list(product.get("documents"))) names.add(String.valueOf(name));
            }
            List<Map<String, Object>> documents = new ArrayList<>();
            for (String name : names) documents.add(Collections.singletonMap("documentName", name));
            return documents;
        });
        server.route("product/saveOrder.app", call -> {
            Map<String, Object> company = company(call);
            List<Map<String, Object>> products = products(call.required("productIds", "请选择需要办理的业务！"));
            String contact = call.required("contact", "请填写联系人");
            String phone = call.required("phone", "请填写联系电话");
            Map<String, Object> order = order(store, call, company, DAIBAN, "DB");
            double price = 0;
            List<String> names = new ArrayList<>();
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> product : products) {
                price += ((Number) product.get("price")).doubleValue();
                names.add(String.valueOf(product.get("name")));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("name", product.get("name"));
                // the company archive carries the chosen archive names
                item.put("list", "PRODUCE_CODE_DQGSDA".equals(product.get("code"))
                        ? Collections.singletonList(Collections.singletonMap("value", call.param("companyRecord"))) : new ArrayList<>());
                items.add(item);
            }
            order.put("orderDisplayName", String.join("、", names));
            order.put("list", items);
            order.put("price", String.format("%.2f", price));
            order.put("contact", contact);
            order.put("phone", phone);
            order.put("companyRecord", call.param("companyRecord"));
            order.put("memo", call.param("memo"));
            store.table("order").add(order);
            return null;
        });
        // the order centre's calls may come from its own route class; the records serve both
        server.route("product/queryAllOrderForPage.app", call -> {
            List<String> codes = Arrays.asList(call.param("moduleCodes").split(","));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : orders(store, company(call), null, call.param("month"))) {
                if (!call.param("moduleCodes").isEmpty() && !codes.contains(String.valueOf(order.get("moduleCode")))) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                for (String field : new String[]{"inDate", "orderId", "orderNum", "payStatusName", "serviceName", "statusName"}) {
                    row.put(field, order.get(field));
                }
                rows.add(row);
            }
            return ApiServer.page(rows, call);
        });
        server.route("product/orderDetail.app", call -> {
            Map<String, Object> company = company(call);
            Map<String, Object> order = store.find("order", "orderId", call.param("orderId"));
            if (order == null || !company.get("companyId").equals(order.get("companyId"))) throw new ApiServer.Failure("订单不存在");
            Map<String, Object> detail = new LinkedHashMap<>(order);
            detail.put("orderCompanyName", company.get("companyName"));
            detail.put("inDateShow", order.get("inDate"));
            detail.put("orderStatusShow", order.get("statusName"));
            detail.put("payStatusShow", order.get("payStatusName"));
            detail.put("regRound", company.getOrDefault("regFund", ""));
            detail.putIfAbsent("noteForUser", "");
            return detail;
        });
        server.route("product/cancelOrder.app", call -> {
            Map<String, Object> company = company(call);
            Map<String, Object> order = store.find("order", "orderId", call.param("orderId"));
            if (order == null || !company.get("companyId").equals(order.get("companyId"))) throw new ApiServer.Failure("订单不存在");
            cancel(order, "订单已受理，不能取消");
            return null;
        });


        // policies and pushed products (JQClient, no token): those of the company's region (tax number
        // digits 3-8) and nationwide ones; all of them for no company or product type "0"
        server.route("policy/list.app", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> policy : regional(call, "policies", true)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("title", policy.get("title"));
                row.put("classifyList", policy.get("classifyList"));
                row.put("days", String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(String.valueOf(policy.get("deadline"))))));
                row.put("detailUrl", call.base + policy.get("detailUrl"));
                rows.add(row);
            }
            return ApiServer.page(rows, call);
        });
        server.route("product/productPage.app", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> product : regional(call, "pushProducts", "1".equals(call.param("type")))) {
                Map<String, Object> row = new LinkedHashMap<>(product);
                row.remove("region");
                row.put("particularUrl", call.base + product.get("particularUrl"));
                rows.add(row);
            }
            return ApiServer.page(rows, call);
        });
        // the page of a policy or a pushed product: its title and text
        for (String[] page : new String[][]{{"web/policy.htm", "policies", "title", "detailUrl"}, {"web/product.htm", "pushProducts", "name", "particularUrl"}}) {
            server.route(page[0], call -> {
                Map<String, Object> record = first(list(DATA.get(page[1])), row -> (page[0] + "?id=" + call.param("id")).equals(row.get(page[3])));
                if (record == null) throw new ApiServer.Failure("页面不存在");
                String html = "<html><head><meta charset=\"utf-8\"><title>" + record.get(page[2]) + "</title></head><body><h3>"
                        + record.get(page[2]) + "</h3><p>" + record.get("content") + "</p></body></html>";
                return new ApiServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            });
        }
    }

    private static List<Map<String, Object>> regional(ApiServer.Call call, String name, boolean byRegion) {
        String org = call.param("orgNumber");
        String region = byRegion && org.length() >= 8 ? org.substring(2, 8) : null;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object item : list(DATA.get(name))) {
            Object at = map(item).get("region");
            if (region == null || "".equals(at) || region.equals(at)) rows.add(map(item));
        }
        return rows;
    }

    /** The user's company of the call's companyId. */
    private static Map<String, Object> company(ApiServer.Call call) throws ApiServer.Failure {
        String companyId = call.param("companyId");
        for (Map<String, Object> company : call.user().companies) {
            if (companyId.equals(String.valueOf(company.get("companyId")))) return company;
        }
        throw new ApiServer.Failure("企业不存在");
    }

    private static Map<String, Object> product(String id) throws ApiServer.Failure {
        for (Object products : map(DATA.get("products")).values()) {
            Map<String, Object> product = first(list(products), row -> id.equals(row.get("id")));
            if (product != null) return product;
        }
        throw new ApiServer.Failure("请选择纳税人类型");
    }

    private static List<Map<String, Object>> products(String ids) throws ApiServer.Failure {
        List<Map<String, Object>> products = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.isEmpty()) products.add(product(id));
        }
        return products;
    }

    private static void checkAmount(Map<String, Object> product, int months, String total) throws ApiServer.Failure {
        if (months <= 0) throw new ApiServer.Failure("请填写服务月份");
        double expected = ((Number) product.get("price")).doubleValue() * months;
        try {
            if (Math.abs(Double.parseDouble(total) - expected) < 0.005) return;
        } catch (NumberFormatException e) {
            // falls through to the refusal
        }
        throw new ApiServer.Failure("订单金额有误，应付" + String.format("%.2f", expected));
    }

    private static void period(Map<String, Object> order, String start, int months, String total) {
        order.put("serviceStartDate", start);
        order.put("serviceMonth", String.valueOf(months));
        order.put("serviceEndDate", LocalDate.parse(start).plusMonths(months).minusDays(1).toString());
        order.put("amount", total);
        order.put("price", total);
    }

    /** A new unpaid order of the company (not yet kept). */
    private static Map<String, Object> order(Store store, ApiServer.Call call, Map<String, Object> company, String service, String prefix) throws ApiServer.Failure {
        Map<String, Object> order = new LinkedHashMap<>();
        String id = store.nextId();
        order.put("orderId", id);
        order.put("orderNum", prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        order.put("inDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.put("inDateShow", order.get("inDate"));
        order.put("serviceName", service);
        status(order, UNHANDLED);
        order.put("payStatusName", "未支付");
        order.put("payStatusShow", "未支付");
        order.put("noteForUser", "");
        order.put("moduleCode", call.param("moduleCode"));
        order.put("companyId", company.get("companyId"));
        order.put("companyName", company.get("companyName"));
        order.put("orderCompanyName", company.get("companyName"));
        order.put("regRound", company.getOrDefault("regFund", ""));
        order.put("userPhone", call.user().phone);
        return order;
    }

    /** The company's orders of a service (any for null) in a month (yyyy-MM, any for ""), newest first. */
    private static List<Map<String, Object>> orders(Store store, Map<String, Object> company, String service, String month) {
        List<Map<String, Object>> orders = rows(store, "order", row -> company.get("companyId").equals(row.get("companyId"))
                && (service == null || service.equals(row.get("serviceName"))) && String.valueOf(row.get("inDate")).startsWith(month));
        Collections.reverse(orders);
        return orders;
    }

    private static Map<String, Object> lastAgency(Store store, Map<String, Object> company, boolean contracted) {
        for (Map<String, Object> order : orders(store, company, AGENCY, "")) {
            if (!CANCELLED.equals(order.get("statusName")) && (!contracted || order.get("contractNumber") != null)) return order;
        }
        return null;
    }

    private static Map<String, Object> agency(Store store, ApiServer.Call call) throws ApiServer.Failure {
        Map<String, Object> company = company(call);
        Map<String, Object> order = store.find("order", "orderNum", call.param("agencyId"));
        if (order == null || !company.get("companyId").equals(order.get("companyId"))) throw new ApiServer.Failure("代理记账不存在");
        return order;
    }

    private static void cancel(Map<String, Object> order, String refusal) throws ApiServer.Failure {
        if (!UNHANDLED.equals(order.get("statusName"))) throw new ApiServer.Failure(refusal);
        status(order, CANCELLED);
    }

    /** The order's status, also under the name its detail (AllOrderDetailBean) shows it. */
    private static void status(Map<String, Object> order, String name) {
        order.put("statusName", name);
        order.put("orderStatusShow", name);
    }

    private static Map<String, Object> mine(Map<String, Object> record, Store.User user) {
        return record != null && user.phone.equals(record.get("userPhone")) ? record : null;
    }

    private static String need(Map<String, Object> input, String field, String message) throws ApiServer.Failure {
        Object value = input.get(field);
        if (value == null || String.valueOf(value).trim().isEmpty()) throw new ApiServer.Failure(message);
        return String.valueOf(value);
    }

    private static String dictName(String superCode, Object code) {
        for (Object entry : list(ApiServer.GSON.fromJson(Routes.DICTS.get(superCode), List.class))) {
            if (String.valueOf(code).equals(map(entry).get("code"))) return String.valueOf(map(entry).get("dictName"));
        }
        return "";
    }

    private static List<Map<String, Object>> rows(Store store, String table, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (store.table(table)) {
            for (Map<String, Object> row : store.table(table)) {
                if (test.test(row)) rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, Object> first(List<?> rows, Predicate<Map<String, Object>> test) {
        for (Object row : rows) {
            if (test.test(map(row))) return map(row);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object value) {
        return value == null ? new ArrayList<>() : (List<Object>) value;
    }
}
