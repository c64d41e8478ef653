// Stand-in API server: the calls of invoicing (invoice applications, buyers, headers, my invoices, the ticket wallet, checks, orders).
// The server's own data (invoice types, tax items, goods names, business halls) is in invoice.json; what the app
// creates is kept in the tables "invoice" (one per application), "order", "buyCompany", "invoiceHead", "deliverInfo", "express".
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public final class InvoiceRoutes {

    static final JsonObject DATA = Store.read("invoice.json").getAsJsonObject();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private InvoiceRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        // the application form: the company's tax configuration (a type without tax items is not configured)
        server.route("einvoice/queryCompanyInvoiceTypes.app", call -> {
            company(call);
            return DATA.get("invoiceTypes");
        });
        server.route("einvoice/queryTaxItem.app", call -> {
            company(call);
            if (!call.param("invoiceTypeCode").isEmpty()) return DATA.getAsJsonObject("taxItems").get(call.param("invoiceTypeCode"));
            Map<String, JsonElement> all = new TreeMap<>(); // no type (a payment request): every item once
            DATA.getAsJsonObject("taxItems").entrySet().forEach(e -> e.getValue().getAsJsonArray().forEach(i -> all.put(i.getAsJsonObject().get("id").getAsString(), i)));
            return all.values();
        });
        server.route("einvoice/queryBusinessHalls.app", call -> {
            company(call);
            return DATA.get("businessHalls");
        });
        server.route("einvoice/queryLastInvoice.app", call -> {
            List<Map<String, Object>> last = invoices(store, company(call), invoice -> true);
            return last.isEmpty() ? null : shape(last.get(0), "deliveryAddress", "deliveryContact", "deliveryPhone",
                    "invoiceChecker", "invoiceOpener", "invoicePayee");
        });
        // goods names: the listed ones of the tax item and those the company used before
        server.route("einvoice/queryInvoiceItemName.app", call -> {
            String taxItemId = call.param("taxItemId");
            Set<String> names = new TreeSet<>();
            JsonElement listed = DATA.getAsJsonObject("itemNames").get(taxItemId);
            if (listed != null) listed.getAsJsonArray().forEach(name -> names.add(name.getAsString()));
            for (Map<String, Object> invoice : invoices(store, company(call), invoice -> true)) {
                for (Map<String, Object> detail : details(invoice)) {
                    if (taxItemId.equals(detail.get("taxItemId"))) names.add(str(detail.get("itemName")));
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String name : names) {
                if (name.contains(call.param("queryKey"))) rows.add(shape(Map.of("name", name), "name"));
            }
            return rows;
        });
        server.route("einvoice/save.app", call -> {
            Store.User user = call.user();
            @SuppressWarnings("unchecked")
            Map<String, Object> invoice = ApiServer.GSON.fromJson(call.required("orderData", "请填写开票信息"), LinkedHashMap.class);
            Map<String, Object> company = company(user, str(invoice.get("companyId")));
            if (details(invoice).isEmpty()) throw new ApiServer.Failure("请添加商品");
            String now = LocalDateTime.now().format(TIME);
            String id = store.nextId();
            invoice.put("id", id);
            invoice.put("applyCode", "KP" + now.substring(0, 10).replace("-", "") + id);
            invoice.put("applyDate", now);
            invoice.put("status", "0");
            invoice.put("deliveryType", String.valueOf(((Number) invoice.get("deliveryType")).intValue()));
            store.table("invoice").add(invoice);
            // the buyer becomes one of the company's buyers
            String taxNumber = str(invoice.get("buyerTaxNum"));
            if (select(store, "buyCompany", row -> same(row, "companyId", company) && taxNumber.equals(row.get("taxNumber"))).isEmpty()) {
                Map<String, Object> buyer = new LinkedHashMap<>();
                buyer.put("id", store.nextId());
                buyer.put("companyId", company.get("companyId"));
                buyer.put("buyCompanyName", invoice.get("buyerName"));
                buyer.put("taxNumber", taxNumber);
                buyer.put("address", half(invoice.get("buyerContact"), true));
                buyer.put("phone", half(invoice.get("buyerContact"), false));
                buyer.put("bank", half(invoice.get("buyerAccount"), true));
                buyer.put("bankAccount", half(invoice.get("buyerAccount"), false));
                store.table("buyCompany").add(buyer);
            }
            // and the application is one of the company's orders (the order centre)
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("orderId", store.nextId());
            order.put("orderNum", invoice.get("applyCode"));
            order.put("serviceName", "开票申请");
            order.put("moduleCode", "INVOICE");
            order.put("statusName", "待开票");
            order.put("payStatusName", "无需支付");
            order.put("inDate", now);
            order.put("companyId", company.get("companyId"));
            order.put("orderCompanyName", company.get("companyName"));
            order.put("noteForUser", invoice.get("memo"));
            store.table("order").add(order);
            return null;
        });
        // contract pictures sent before with applications of the company to this buyer
        server.route("einvoice/queryFileByComIdAndBuyComNamePage.app", call -> {
            Set<String> urls = new TreeSet<>();
            String buyer = call.param("buyCompanyName");
            for (Map<String, Object> invoice : invoices(store, company(call), invoice -> buyer.equals(invoice.get("buyerName")))) {
                for (String url : str(invoice.get("fileUrlList")).split(",")) {
                    if (!url.isEmpty()) urls.add(url);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String url : urls) rows.add(shape(Map.of("fileUrl", url, "choose", false), "fileUrl", "choose"));
            return ApiServer.page(rows, call);
        });
        // delivery addresses of the company, by type (2 delivery, 3 express)
        server.route("einvoice/queryDeliverInfoForPage.app", call -> {
            Map<String, Object> company = company(call);
            return ApiServer.page(select(store, "deliverInfo", row -> same(row, "companyId", company)
                    && call.param("type").equals(row.get("type")) && str(row.get("address")).contains(call.param("queryKey"))), call);
        });
        server.route("einvoice/vaildateDefaultAddress.app", call -> {
            Map<String, Object> company = company(call);
            if (!defaults(store, company, call.param("type")).isEmpty()) throw new ApiServer.Failure("已有默认地址");
            return message("可以新增！");
        });
        server.route("einvoice/saveDeliverInfo.app", call -> {
            Map<String, Object> company = company(call);
            Map<String, Object> place = new LinkedHashMap<>();
            if (!call.param("id").isEmpty()) {
                place = store.find("deliverInfo", "id", call.param("id"));
                if (place == null || !same(place, "companyId", company)) throw new ApiServer.Failure("地址不存在");
            }
            String address = call.param("province") + call.param("city") + call.param("area") + call.required("address", "请输入详细地址");
            if ("1".equals(call.param("isDefault"))) {
                for (Map<String, Object> other : defaults(store, company, call.param("type"))) other.put("isDefault", "0");
            }
            place.put("companyId", company.get("companyId"));
            place.put("type", call.param("type"));
            place.put("address", address);
            place.put("contact", call.required("recepient", "请输入联系人"));
            place.put("phone", call.required("connact", "请输入联系电话"));
            place.put("postCode", call.param("postCode"));
            place.put("isDefault", "1".equals(call.param("isDefault")) ? "1" : "0");
            if (!place.containsKey("id")) {
                place.put("id", store.nextId());
                store.table("deliverInfo").add(place);
            }
            return null;
        });
        // buyers: the company's own (SupplyRoutes, with the customers), and the search over every company the server knows
        server.route("einvoice/queryBuyCompanyForPage.app", call -> {
            call.user();
            Map<String, Map<String, Object>> found = new LinkedHashMap<>();
            for (Map<String, Object> row : select(store, "company", row -> str(row.get("companyName")).contains(call.param("queryKey")))) {
                Map<String, Object> buyer = shape(row, "id=companyId", "buyCompanyName=companyName", "taxNumber", "address", "phone", "bank", "bankAccount");
                found.putIfAbsent(str(row.get("taxNumber")), buyer);
            }
            for (Map<String, Object> row : select(store, "buyCompany", row -> str(row.get("buyCompanyName")).contains(call.param("queryKey")))) {
                found.putIfAbsent(str(row.get("taxNumber")), row);
            }
            return ApiServer.page(new ArrayList<>(found.values()), call);
        });
        // the account's invoice headers, each with a QR code that starts an invoice to it
        server.route("einvoice/queryEInvoiceAccountBuyCompanysForPage.app", call -> {
            Store.User user = call.user();
            return ApiServer.page(select(store, "invoiceHead", row -> user.phone.equals(row.get("account"))
                    && str(row.get("buyCompanyName")).contains(call.param("queryKey"))), call);
        });
        server.route("einvoice/saveEinvoiceAccountBuyCompany.app", call -> {
            Store.User user = call.user();
            Map<String, Object> head = new LinkedHashMap<>();
            if (!call.param("buyCompanyId").isEmpty()) {
                head = store.find("invoiceHead", "id", call.param("buyCompanyId"));
                if (head == null || !user.phone.equals(head.get("account"))) throw new ApiServer.Failure("抬头不存在");
            }
            head.put("account", user.phone);
            head.put("buyCompanyName", call.required("buyerName", "请输入名称"));
            head.put("taxNumber", call.required("buyerTaxNum", "请输入税号"));
            head.put("address", call.param("dAddress"));
            head.put("phone", call.param("dPhone"));
            head.put("bank", call.param("dBank"));
            head.put("bankAccount", call.param("dBankAccount"));
            if (!head.containsKey("id")) {
                String id = store.nextId();
                head.put("id", id);
                head.put("qrUrl", call.base + "einvoice/buyerQr.app?id=" + id);
                store.table("invoiceHead").add(head);
            }
            return null;
        });
        server.route("einvoice/deleteEinvoiceAccountBuyCompany.app", call -> {
            Store.User user = call.user();
            Map<String, Object> head = store.find("invoiceHead", "id", call.param("buyCompanyId"));
            if (head == null || !user.phone.equals(head.get("account"))) throw new ApiServer.Failure("抬头不存在");
            store.table("invoiceHead").remove(head);
            return null;
        });
        server.route("einvoice/buyerQr.app", call -> {
            Map<String, Object> head = store.find("invoiceHead", "id", call.param("id"));
            if (head == null) throw new ApiServer.Failure("抬头不存在");
            return new ApiServer.Raw("image/png", qr("EI," + call.base + "einvoice/queryBuyerInfo.app?id=" + head.get("id")));
        });
        server.route("einvoice/queryBuyerInfo.app", call -> {
            Map<String, Object> head = store.find("invoiceHead", "id", call.param("id"));
            if (head == null) throw new ApiServer.Failure("抬头不存在");
            return shape(head, "buyCompanyName", "taxNumber", "address", "phone", "bank", "bankAccount");
        });
        // the company's invoices by tax date
        server.route("einvoice/findTaxDateByMonth.app", call -> {
            Set<String> dates = new TreeSet<>();
            for (Map<String, Object> invoice : invoices(store, company(call), InvoiceRoutes::issued)) {
                if (str(invoice.get("taxpaymentDate")).startsWith(call.param("month"))) dates.add(str(invoice.get("taxpaymentDate")));
            }
            List<String> rows = new ArrayList<>(dates);
            java.util.Collections.reverse(rows);
            return rows;
        });
        server.route("einvoice/findCompanyInvoiceByDayForPage.app", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> invoice : invoices(store, company(call), invoice -> call.param("taxpaymentDate").equals(invoice.get("taxpaymentDate")))) {
                rows.add(shape(invoice, "applyCode", "invoiceNumber", "invoiceTypeName=ticketType", "totalAmount=totalTaxAmount"));
            }
            return ApiServer.page(rows, call);
        });
        server.route("einvoice/queryInvoiceByApplyCode.app", call -> {
            Map<String, Object> invoice = invoice(store, call, "applyCode");
            Map<String, Object> data = shape(invoice, "applyCode", "applyDate", "billMemo=memo", "customerMemo", "cCompanyName=salerName",
                    "cCompanyNumber=salerTaxNum", "dCompanyName=buyerName", "dCompanyNumber=buyerTaxNum", "deliveryAddress", "deliveryContact",
                    "deliveryType", "expressId", "invoiceNumber", "invoiceTypeName=ticketType", "list=details", "status", "totalAmount=totalTaxAmount");
            data.put("cAddress", half(invoice.get("salerContact"), true));
            data.put("cPhone", half(invoice.get("salerContact"), false));
            data.put("cBank", half(invoice.get("salerAccount"), true));
            data.put("cBankAccount", half(invoice.get("salerAccount"), false));
            data.put("dAddress", half(invoice.get("buyerContact"), true));
            data.put("dPhone", half(invoice.get("buyerContact"), false));
            data.put("dBank", half(invoice.get("buyerAccount"), true));
            data.put("dBankAccount", half(invoice.get("buyerAccount"), false));
            List<String> goods = new ArrayList<>();
            for (Map<String, Object> detail : details(invoice)) goods.add(str(detail.get("itemName")));
            data.put("goodsName", String.join("，", goods));
            List<Map<String, Object>> files = new ArrayList<>();
            for (String url : str(invoice.get("fileUrlList")).split(",")) {
                if (!url.isEmpty()) files.add(shape(Map.of("fileUrl", url), "fileUrl"));
            }
            data.put("fileList", files);
            data.put("sheetNumber", issued(invoice) ? "1" : "0");
            data.put("totalAmountDx", capital(str(invoice.get("totalTaxAmount"))));
            return data;
        });
        // the ticket wallet: applications the company made, their invoices, and the invoices made out to it
        server.route("einvoice/queryInvoicesForPage.app", call -> {
            String key = call.param("queryKey");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> invoice : invoices(store, company(call), invoice -> str(invoice.get("applyDate")).startsWith(call.param("month"))
                    && (str(invoice.get("buyerName")).contains(key) || str(invoice.get("applyCode")).contains(key)))) {
                rows.add(shape(invoice, "gfmc=buyerName", "je=totalTaxAmount", "pz=ticketType", "sqsj=applyDate", "status", "ywdm=applyCode"));
            }
            return ApiServer.page(rows, call);
        });
        server.route("einvoice/queryInvoicesByYwdm.app", call -> {
            Map<String, Object> invoice = invoice(store, call, "ywdm");
            Map<String, Object> data = shape(invoice, "fpdm=invoiceCode", "fphm=invoiceNumber", "gfmc=buyerName", "je=totalTaxAmount",
                    "kpsj=invoiceDate", "qymc=salerName", "ywdm=applyCode");
            data.put("kplx", kind(invoice));
            return data;
        });
        server.route("einvoice/queryBillByApplyCodeForPage.app", call -> {
            Map<String, Object> invoice = invoice(store, call, "applyCode");
            List<Map<String, Object>> rows = new ArrayList<>();
            if (issued(invoice)) {
                rows.add(shape(invoice, "billId=id", "invoiceCode", "invoiceNumber", "status=billStatus", "statusDesc", "taxpaymentDate",
                        "totalNeedAmount=totalTaxAmount"));
            }
            return ApiServer.page(rows, call);
        });
        // asking to void issued invoices: the staff decide later, the bills wait
        server.route("einvoice/askForInvalid.app", call -> {
            Map<String, Object> invoice = invoice(store, call, "applyCode");
            for (String billId : call.required("billIds", "请选择发票").split(",")) {
                if (!billId.equals(invoice.get("id")) || !"4".equals(invoice.get("billStatus"))) throw new ApiServer.Failure("该发票不能作废");
            }
            invoice.put("billStatus", "5");
            invoice.put("statusDesc", "作废审核中");
            invoice.put("invalidCause", call.param("cause"));
            return null;
        });
        // the check of an invoice against the invoices issued here
        server.route("invoice-common/check.app", call -> {
            call.user();
            Map<String, Object> invoice = null;
            for (Map<String, Object> row : select(store, "invoice", InvoiceRoutes::issued)) {
                if (call.param("invoiceCode").equals(row.get("invoiceCode")) && call.param("invoiceNum").equals(row.get("invoiceNumber"))) invoice = row;
            }
            if (invoice == null) throw new ApiServer.Failure("查无此票");
            if (!call.param("invoiceDate").equals(invoice.get("invoiceDate"))
                    || Math.abs(Double.parseDouble(call.param("amount").trim()) - Double.parseDouble(str(invoice.get("noTaxAmount")))) > 0.005) {
                throw new ApiServer.Failure("发票信息不一致");
            }
            Map<String, Object> data = shape(invoice, "invoiceCode", "invoiceNum=invoiceNumber", "invoiceDate", "noTaxAmount", "taxAmount",
                    "totalTaxAmount", "salerName", "salerTaxNum", "salerContact", "salerAccount", "buyerName", "buyerTaxNum", "buyerContact", "buyerAccount");
            List<Map<String, Object>> details = new ArrayList<>();
            for (Map<String, Object> detail : details(invoice)) {
                Map<String, Object> row = shape(detail, "goodsAmount", "goodsTaxAmount=taxAmount", "goodsName=itemName", "serialNumber",
                        "measureUnits", "specifications");
                row.put("numbers", (int) Double.parseDouble(str(detail.get("numbers"))));
                row.put("noTaxPrice", Double.parseDouble(str(detail.get("noTaxPrice"))));
                row.put("taxRate", invoice.get("rate"));
                details.add(row);
            }
            data.put("details", details);
            return data;
        });
        // the order centre (the company's orders by month, and one order) is served by BusinessRoutes
    }

    /**
     * The invoicing staff issue an application: an invoice code and number dated today, registered with the tax
     * office; one sent by express gets its delivery.
     */
    public static void issue(Store store, String applyCode) {
        Map<String, Object> invoice = store.find("invoice", "applyCode", applyCode);
        String today = LocalDate.now().toString();
        invoice.put("invoiceCode", "031001" + Store.digits(6));
        invoice.put("invoiceNumber", Store.digits(8));
        invoice.put("invoiceDate", today);
        invoice.put("taxpaymentDate", today);
        invoice.put("status", "3");
        invoice.put("billStatus", "4");
        invoice.put("statusDesc", "已开具");
        if ("3".equals(invoice.get("deliveryType"))) {
            String now = LocalDateTime.now().format(TIME);
            Map<String, Object> express = new LinkedHashMap<>();
            express.put("id", store.nextId());
            express.put("companyId", invoice.get("companyId"));
            express.put("expressNumber", "EX" + Store.digits(10));
            express.put("expName", "同城速递");
            express.put("expressCompany", "同城速递");
            express.put("inDate", now);
            express.put("deliveryStatus", "已揽收");
            express.put("expSite", "www.express.example");
            express.put("expPhone", "4000000000");
            express.put("list", List.of(Map.of("time", now, "descption", "已揽收，寄往" + invoice.get("deliveryAddress"))));
            store.table("express").add(express);
            invoice.put("expressId", express.get("id"));
        }
        store.find("order", "orderNum", applyCode).put("statusName", "已开票");
    }

    /** The invoices issued to the company (its tax number as the buyer's), as rows of the received list. */
    static List<Map<String, Object>> received(Store store, Map<String, Object> company, String key) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> invoice : select(store, "invoice", invoice -> issued(invoice) && same(invoice, "buyerTaxNum", company))) {
            Map<String, Object> row = shape(invoice, "amount=totalTaxAmount", "invoiceDate", "saleName=salerName", "saleTaxNumber=salerTaxNum");
            row.put("itemName", goods(invoice));
            if (str(row.get("saleName")).contains(key) || str(row.get("itemName")).contains(key)) rows.add(row);
        }
        return rows;
    }

    /** The user's company of the call's companyId. */
    private static Map<String, Object> company(ApiServer.Call call) throws ApiServer.Failure {
        return company(call.user(), call.param("companyId"));
    }

    private static Map<String, Object> company(Store.User user, String companyId) throws ApiServer.Failure {
        for (Map<String, Object> company : user.companies) {
            if (companyId.equals(str(company.get("companyId")))) return company;
        }
        throw new ApiServer.Failure("无权操作该企业");
    }

    /** The company's application whose code the call sends under this name. */
    private static Map<String, Object> invoice(Store store, ApiServer.Call call, String name) throws ApiServer.Failure {
        Map<String, Object> company = company(call);
        Map<String, Object> invoice = store.find("invoice", "applyCode", call.param(name));
        if (invoice == null || !same(invoice, "companyId", company)) throw new ApiServer.Failure("发票不存在");
        return invoice;
    }

    private static List<Map<String, Object>> invoices(Store store, Map<String, Object> company, Predicate<Map<String, Object>> test) {
        return select(store, "invoice", invoice -> same(invoice, "companyId", company) && test.test(invoice));
    }

    private static List<Map<String, Object>> defaults(Store store, Map<String, Object> company, String type) {
        return select(store, "deliverInfo", row -> same(row, "companyId", company) && type.equals(row.get("type")) && "1".equals(row.get("isDefault")));
    }

    /** The rows of a table that pass the test, newest first. */
    static List<Map<String, Object>> select(Store store, String table, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (store.table(table)) {
            for (Map<String, Object> row : store.table(table)) {
                if (test.test(row)) rows.add(0, row);
            }
        }
        return rows;
    }

    /** Whether the row's field holds the company's value of the same name (companyId; buyerTaxNum against taxNumber). */
    private static boolean same(Map<String, Object> row, String field, Map<String, Object> company) {
        return str(row.get(field)).equals(str(company.get("buyerTaxNum".equals(field) ? "taxNumber" : field)));
    }

    static boolean issued(Map<String, Object> invoice) {
        return invoice.get("invoiceNumber") != null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> details(Map<String, Object> invoice) {
        Object details = invoice.get("details");
        return details == null ? List.of() : (List<Map<String, Object>>) details;
    }

    /** The names of the invoice's goods, joined. */
    static String goods(Map<String, Object> invoice) {
        List<String> goods = new ArrayList<>();
        for (Map<String, Object> detail : details(invoice)) goods.add(str(detail.get("itemName")));
        return String.join("，", goods);
    }

    /** A new map of the given fields, "name=field" renaming one. */
    static Map<String, Object> shape(Map<String, Object> row, String... fields) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String field : fields) {
            String[] names = field.split("=");
            out.put(names[0], row.get(names[names.length - 1]));
        }
        return out;
    }

    static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** One part of "address phone" or "bank account", as the app joins them with a space. */
    static String half(Object joined, boolean first) {
        String text = str(joined).trim();
        int at = text.lastIndexOf(' ');
        if (at < 0) return first ? text : "";
        return first ? text.substring(0, at).trim() : text.substring(at + 1);
    }

    /** The kind of invoice as the wallet reads it (1 special, 2 plain, 3 electronic plain, 4 electronic special). */
    private static String kind(Map<String, Object> invoice) {
        String type = str(invoice.get("ticketType"));
        return type.startsWith("专票") ? "1" : type.equals("普票") ? "2" : type.equals("电子普票") ? "3" : "4";
    }

    /** A successful answer with its own message. */
    private static ApiServer.Raw message(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", 1);
        answer.put("message", message);
        answer.put("data", null);
        return new ApiServer.Raw("application/json; charset=utf-8", ApiServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The amount in capital Chinese numerals, e.g. 113.00 as 壹佰壹拾叁元整. */
    static String capital(String amount) {
        String digit = "零壹贰叁肆伍陆柒捌玖";
        long cents = Math.round(Double.parseDouble(amount.isEmpty() ? "0" : amount) * 100);
        long yuan = cents / 100;
        String text = (digit.charAt((int) (cents / 10 % 10)) + "角").replaceAll("零.", "") + (digit.charAt((int) (cents % 10)) + "分").replaceAll("零.", "");
        if (text.isEmpty()) text = "整";
        for (int group = 0; group < 3 && yuan > 0; group++) {
            String part = "";
            for (int place = 0; place < 4; place++, yuan /= 10) part = digit.charAt((int) (yuan % 10)) + " 拾佰仟".substring(place, place + 1).trim() + part;
            text = part.replaceAll("(零.)*零$", "").replaceAll("^$", "零") + "元万亿".charAt(group) + text;
        }
        return text.replaceAll("(零.)*零元", "元").replaceFirst("^(零.)+", "").replaceAll("(零.)+", "零").replaceAll("^整$", "零元整");
    }

    /** A QR code picture of the text. */
    private static byte[] qr(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
