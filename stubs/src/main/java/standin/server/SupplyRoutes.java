// Stand-in API server: the calls of the supply chain (J41: purchases, orders, customers, suppliers, settlements, contracts).
// The company's trades are invoices between a seller and a buyer (table "trade", parties by tax number), issued by
// the other party through issue(); contracts (table "contract") come through contract().
package standin.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class SupplyRoutes {

    private static final String[] PARTY = {"companyName", "taxNumber", "address", "bank", "bankAccount", "phone"};

    private SupplyRoutes() {
    }

    /** The seller issues an invoice to the buyer (company-shaped maps); the invoice's own fields (applyTypeName, itemName, amount, invoiceDate yyyy-MM-dd, billMemo) come as given. */
    public static Map<String, Object> issue(Store store, Map<String, Object> seller, Map<String, Object> buyer, Map<String, Object> invoice) {
        Map<String, Object> trade = new LinkedHashMap<>(invoice);
        trade.put("applyCode", "GY" + store.nextId());
        trade.put("companyName", seller.get("companyName"));
        for (String field : PARTY) {
            String name = Character.toUpperCase(field.charAt(0)) + field.substring(1);
            if (!field.equals("companyName")) trade.put("c" + name, seller.get(field));
            trade.put("d" + name, buyer.get(field));
        }
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("itemName", invoice.get("itemName"));
        line.put("amount", invoice.get("amount"));
        trade.put("list", List.of(line));
        store.table("trade").add(trade);
        return trade;
    }

    /** A contract file of the company, kept as an upload is; answered with its address on this server. */
    public static Map<String, Object> contract(Store store, Map<String, Object> company, String fileName, byte[] bytes) {
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("id", store.nextId());
        file.put("name", fileName);
        store.table("file").add(file);
        store.files.put((String) file.get("id"), bytes);
        Map<String, Object> contract = new LinkedHashMap<>();
        contract.put("companyId", company.get("companyId"));
        contract.put("name", fileName);
        contract.put("fileId", file.get("id"));
        store.table("contract").add(contract);
        return contract;
    }

    static void register(ApiServer server) {
        Store store = server.store;
        server.route("supplyChain/querySupplyOrderForPage.app", call -> {
            // the trades of which the company is the buyer, and the invoices issued to it (J24)
            List<Map<String, Object>> rows = trades(store, call, "dTaxNumber", "companyName", trade -> {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("saleName", trade.get("companyName"));
                row.put("saleTaxNumber", trade.get("cTaxNumber"));
                row.put("invoiceDate", trade.get("invoiceDate"));
                row.put("amount", trade.get("amount"));
                row.put("itemName", trade.get("itemName"));
                return row;
            });
            rows.addAll(InvoiceRoutes.received(store, company(call), call.param("queryKey")));
            return ApiServer.page(rows, call);
        });
        server.route("supplyChain/querySupplyInvoiceList.app", call -> rows(store, call, "cTaxNumber", "dCompanyName", trade -> {
            if (!String.valueOf(trade.get("invoiceDate")).startsWith(call.param("queryMonth"))) return null;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("applyCode", trade.get("applyCode"));
            row.put("applyTypeName", trade.get("applyTypeName"));
            row.put("d_companyName", trade.get("dCompanyName"));
            row.put("amount", trade.get("amount"));
            row.put("taxpaymenDate", trade.get("invoiceDate"));
            return row;
        }));
        server.route("supplyChain/querySupplyInvoiceDetail.app", call -> {
            Object taxNumber = company(call).get("taxNumber");
            Map<String, Object> trade = store.find("trade", "applyCode", call.param("applyCode"));
            if (trade == null || !taxNumber.equals(trade.get("cTaxNumber"))) throw new ApiServer.Failure("订单不存在");
            return trade;
        });
        server.route("supplyChain/querySupplyForPage.app", call -> {
            List<Object> seen = new ArrayList<>();
            return rows(store, call, "dTaxNumber", "companyName", trade -> {
                if (seen.contains(trade.get("cTaxNumber"))) return null;
                seen.add(trade.get("cTaxNumber"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("supplyName", trade.get("companyName"));
                for (String field : PARTY) {
                    if (!field.equals("companyName")) row.put(field, trade.get("c" + Character.toUpperCase(field.charAt(0)) + field.substring(1)));
                }
                return row;
            });
        });
        // settlements: type 1 what the company's buyers owe it, 2 what it owes its sellers, by invoice month
        server.route("supplyChain/queryBillForPage.app", call -> {
            boolean receivable = call.number("type", 1) == 1;
            return rows(store, call, receivable ? "cTaxNumber" : "dTaxNumber", receivable ? "dCompanyName" : "companyName", trade -> {
                String month = String.valueOf(trade.get("invoiceDate")).substring(0, 7);
                if (month.compareTo(call.param("startDate")) < 0 || month.compareTo(call.param("endDate")) > 0) return null;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("oppositeName", trade.get(receivable ? "dCompanyName" : "companyName"));
                row.put("amount", trade.get("amount"));
                return row;
            });
        });
        server.route("einvoice/queryFileByComIdForPage.app", call -> {
            Object companyId = company(call).get("companyId");
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (store.table("contract")) {
                for (Map<String, Object> contract : store.table("contract")) {
                    if (!companyId.equals(contract.get("companyId"))) continue;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("name", contract.get("name"));
                    // the file's name closes the address, as the app tells images from other files by it
                    row.put("fileUrl", call.base + "einvoice/file.app?id=" + contract.get("fileId") + "&name="
                            + URLEncoder.encode(String.valueOf(contract.get("name")), StandardCharsets.UTF_8));
                    rows.add(row);
                }
            }
            return ApiServer.page(rows, call);
        });
        // the company's customers (buyer companies), in the shape of RowsResultBean
        server.route("einvoice/queryInvoiceBuyCompanysForPage.app", call -> {
            Object companyId = company(call).get("companyId");
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (store.table("buyCompany")) {
                for (Map<String, Object> buyer : store.table("buyCompany")) {
                    if (!companyId.equals(buyer.get("companyId")) || !matches(call, buyer.get("buyCompanyName"), buyer.get("taxNumber"))) continue;
                    Map<String, Object> row = new LinkedHashMap<>(buyer); // also as a payee (J42's ChooseTargetCompanyActivity)
                    row.put("payeeName", buyer.get("buyCompanyName"));
                    row.put("payeeBank", buyer.get("bank"));
                    row.put("payeeBankAccount", buyer.get("bankAccount"));
                    rows.add(row);
                }
            }
            return ApiServer.page(rows, call);
        });
        server.route("einvoice/saveBuyCompany.app", call -> {
            Object companyId = company(call).get("companyId");
            Map<String, Object> buyer;
            if (call.param("buyCompanyId").isEmpty()) {
                buyer = new LinkedHashMap<>();
                buyer.put("id", store.nextId());
                buyer.put("companyId", companyId);
                store.table("buyCompany").add(buyer);
            } else {
                buyer = store.find("buyCompany", "id", call.param("buyCompanyId"));
                if (buyer == null || !companyId.equals(buyer.get("companyId"))) throw new ApiServer.Failure("客户不存在");
            }
            buyer.put("buyCompanyName", call.required("buyerName", "单位名称不能为空！"));
            buyer.put("taxNumber", call.required("buyerTaxNum", "税号不能为空！"));
            buyer.put("address", call.param("dAddress"));
            buyer.put("bank", call.param("dBank"));
            buyer.put("bankAccount", call.param("dBankAccount"));
            buyer.put("phone", call.param("dPhone"));
            return null;
        });
        server.route("einvoice/deleteBuyCompany.app", call -> {
            Object companyId = company(call).get("companyId");
            Map<String, Object> buyer = store.find("buyCompany", "id", call.param("buyCompanyId"));
            if (buyer == null || !companyId.equals(buyer.get("companyId"))) throw new ApiServer.Failure("客户不存在");
            store.table("buyCompany").remove(buyer);
            return null;
        });
    }

    /** The user's company that the call names (companyId). */
    static Map<String, Object> company(ApiServer.Call call) throws ApiServer.Failure {
        for (Map<String, Object> company : call.user().companies) {
            if (String.valueOf(company.get("companyId")).equals(call.param("companyId"))) return company;
        }
        throw new ApiServer.Failure("企业不存在");
    }

    private static boolean matches(ApiServer.Call call, Object... fields) {
        for (Object field : fields) {
            if (String.valueOf(field).contains(call.param("queryKey"))) return true;
        }
        return false;
    }

    /** A page of the company's trades on the given side (its tax number in that field), searched by the other party's name; the row maker may drop a trade (null). */
    private static Map<String, Object> rows(Store store, ApiServer.Call call, String side, String other,
                                            Function<Map<String, Object>, Map<String, Object>> row) throws ApiServer.Failure {
        return ApiServer.page(trades(store, call, side, other, row), call);
    }

    private static List<Map<String, Object>> trades(Store store, ApiServer.Call call, String side, String other,
                                                    Function<Map<String, Object>, Map<String, Object>> row) throws ApiServer.Failure {
        Object taxNumber = company(call).get("taxNumber");
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (store.table("trade")) {
            for (Map<String, Object> trade : store.table("trade")) {
                if (!taxNumber.equals(trade.get(side)) || !matches(call, trade.get(other), trade.get("applyCode"), trade.get("itemName"))) continue;
                Map<String, Object> made = row.apply(trade);
                if (made != null) rows.add(made);
            }
        }
        return rows;
    }
}
