// Stand-in API server: the calls of the supply chain (purchases, orders, customers, suppliers, settlements, contracts).
// The company's trades are the invoices issued here (InvoiceRoutes' table "invoice"), the company being the seller
// (salerTaxNum) or the buyer (buyerTaxNum); its contracts are the pages sent with its applications (fileUrlList).
package standin.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class SupplyRoutes {

    private SupplyRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        // the invoices issued to the company
        server.route("supplyChain/querySupplyOrderForPage.app", call -> {
            List<Map<String, Object>> rows = InvoiceRoutes.received(store, company(call), call.param("queryKey"));
            rows.removeIf(row -> !InvoiceRoutes.str(row.get("invoiceDate")).startsWith(call.param("queryMonth")));
            return ApiServer.page(rows, call);
        });
        server.route("supplyChain/querySupplyInvoiceList.app", call -> rows(store, call, "salerTaxNum", "buyerName", invoice ->
                InvoiceRoutes.str(invoice.get("invoiceDate")).startsWith(call.param("queryMonth")) ? InvoiceRoutes.shape(invoice, "applyCode",
                        "applyTypeName=ticketType", "d_companyName=buyerName", "amount=totalTaxAmount", "taxpaymenDate=invoiceDate") : null));
        server.route("supplyChain/querySupplyInvoiceDetail.app", call -> {
            Object taxNumber = company(call).get("taxNumber");
            Map<String, Object> invoice = store.find("invoice", "applyCode", call.param("applyCode"));
            if (invoice == null || !InvoiceRoutes.issued(invoice) || !taxNumber.equals(invoice.get("salerTaxNum"))) throw new ApiServer.Failure("订单不存在");
            Map<String, Object> detail = InvoiceRoutes.shape(invoice, "applyCode", "applyTypeName=ticketType", "companyName=salerName",
                    "cTaxNumber=salerTaxNum", "dCompanyName=buyerName", "dTaxNumber=buyerTaxNum", "amount=totalTaxAmount", "invoiceDate", "billMemo=memo");
            party(detail, "c", invoice, "saler");
            party(detail, "d", invoice, "buyer");
            List<Map<String, Object>> lines = new ArrayList<>();
            for (Map<String, Object> line : InvoiceRoutes.details(invoice)) lines.add(InvoiceRoutes.shape(line, "itemName", "amount"));
            detail.put("list", lines);
            return detail;
        });
        server.route("supplyChain/querySupplyForPage.app", call -> {
            List<Object> seen = new ArrayList<>();
            return rows(store, call, "buyerTaxNum", "salerName", invoice -> {
                if (seen.contains(invoice.get("salerTaxNum"))) return null;
                seen.add(invoice.get("salerTaxNum"));
                Map<String, Object> row = InvoiceRoutes.shape(invoice, "supplyName=salerName", "taxNumber=salerTaxNum");
                party(row, "", invoice, "saler");
                return row;
            });
        });
        // settlements: type 1 what the company's buyers owe it, 2 what it owes its sellers, by invoice month
        server.route("supplyChain/queryBillForPage.app", call -> {
            boolean receivable = call.number("type", 1) == 1;
            return rows(store, call, receivable ? "salerTaxNum" : "buyerTaxNum", receivable ? "buyerName" : "salerName", invoice -> {
                String month = InvoiceRoutes.str(invoice.get("invoiceDate")).substring(0, 7);
                if (month.compareTo(call.param("startDate")) < 0 || month.compareTo(call.param("endDate")) > 0) return null;
                return InvoiceRoutes.shape(invoice, "oppositeName=" + (receivable ? "buyerName" : "salerName"), "amount=totalTaxAmount");
            });
        });
        // the contract pages the company sent with its applications
        server.route("einvoice/queryFileByComIdForPage.app", call -> {
            Object companyId = company(call).get("companyId");
            Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
            for (Map<String, Object> invoice : InvoiceRoutes.select(store, "invoice", invoice -> companyId.equals(invoice.get("companyId")))) {
                for (String url : InvoiceRoutes.str(invoice.get("fileUrlList")).split(",")) {
                    Map<String, Object> file = store.find("file", "fileUrlPath", url);
                    if (file == null || rows.containsKey(url) || !matches(call, file.get("name"))) continue;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("name", file.get("name"));
                    // the file's name closes the address, as the app tells images from other files by it
                    row.put("fileUrl", url + "&name=" + URLEncoder.encode(String.valueOf(file.get("name")), StandardCharsets.UTF_8));
                    rows.put(url, row);
                }
            }
            return ApiServer.page(new ArrayList<>(rows.values()), call);
        });
        // the company's customers (buyer companies), in the shape of RowsResultBean
        server.route("einvoice/queryInvoiceBuyCompanysForPage.app", call -> {
            Object companyId = company(call).get("companyId");
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (store.table("buyCompany")) {
                for (Map<String, Object> buyer : store.table("buyCompany")) {
                    if (!companyId.equals(buyer.get("companyId")) || !matches(call, buyer.get("buyCompanyName"), buyer.get("taxNumber"))) continue;
                    Map<String, Object> row = new LinkedHashMap<>(buyer); // also as a payee (ChooseTargetCompanyActivity)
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

    /** A page of the issued invoices with the company on the given side (its tax number in that field), searched by the other party's name, the code or the goods; the row maker may drop one (null). */
    private static Map<String, Object> rows(Store store, ApiServer.Call call, String side, String other,
                                            Function<Map<String, Object>, Map<String, Object>> row) throws ApiServer.Failure {
        Object taxNumber = company(call).get("taxNumber");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> invoice : InvoiceRoutes.select(store, "invoice", invoice -> InvoiceRoutes.issued(invoice) && taxNumber.equals(invoice.get(side)))) {
            if (!matches(call, invoice.get(other), invoice.get("applyCode"), InvoiceRoutes.goods(invoice))) continue;
            Map<String, Object> made = row.apply(invoice);
            if (made != null) rows.add(made);
        }
        return ApiServer.page(rows, call);
    }

    /** A party's address, phone, bank and account (joined in the invoice's contact and account), their names after the prefix. */
    private static void party(Map<String, Object> row, String prefix, Map<String, Object> invoice, String party) {
        String[] fields = {"address", "phone", "bank", "bankAccount"};
        for (int i = 0; i < fields.length; i++) {
            String name = prefix.isEmpty() ? fields[i] : prefix + Character.toUpperCase(fields[i].charAt(0)) + fields[i].substring(1);
            row.put(name, InvoiceRoutes.half(invoice.get(party + (i < 2 ? "Contact" : "Account")), i % 2 == 0));
        }
    }
}
