// Stand-in API server: the calls of the screens nothing in the app opens (payment requests, the mooncake gift, the old screens).
package standin.server;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class OtherRoutes {

    private OtherRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        // the bank answers with the balance it holds on the account (Store.bankHolds); the unpaid payment
        // requests from the account are not available
        server.route("einvoice/companyBankBalanceQuery.app", call -> {
            String companyId = ownCompany(call);
            String account = call.param("bankAccount");
            double balance = store.bankBalance(companyId, account), held = 0;
            synchronized (store.table("bankPay")) {
                for (Map<String, Object> row : store.table("bankPay")) {
                    if (companyId.equals(row.get("companyId")) && account.equals(row.get("payBankAccount")) && "0".equals(row.get("payStatus"))) {
                        held += ((Number) row.get("amount")).doubleValue();
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("balance", String.format(Locale.ROOT, "%.2f", balance));
            data.put("availableBalance", String.format(Locale.ROOT, "%.2f", balance - held));
            return data;
        });
        // a request that the bank refresh the balance, kept until the bank answers
        server.route("einvoice/sendCompanyBankBalanceQuery.app", call -> {
            Map<String, Object> request = new LinkedHashMap<>();
            request.put("companyId", ownCompany(call));
            request.put("bank", call.required("bank", "请输入开户银行"));
            request.put("bankAccount", call.required("bankAccount", "请输入银行账号"));
            request.put("time", System.currentTimeMillis());
            store.table("bankBalanceQuery").add(request);
            return null;
        });
        // a payment request (JSON body, token inside) is recorded and stays unpaid: no payment is made
        server.route("einvoice/saveCompanyBankPay.app", call -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> pay = ApiServer.GSON.fromJson(call.body, Map.class);
            call.params.put("token", String.valueOf(pay.remove("token")));
            call.params.put("companyId", String.valueOf(pay.get("companyId")));
            ownCompany(call);
            pay.put("id", store.nextId());
            pay.put("payStatus", "0");
            store.table("bankPay").add(pay);
            return null;
        });
        // MyMsgViewModel: a message's detail, and marking it read (status "1") in HomeRoutes' "messageRead"
        server.route("einvoice/queryMessageDetail.app", call -> {
            Map<String, Object> message = message(store, call);
            Map<String, Object> detail = new LinkedHashMap<>();
            for (String field : new String[]{"id", "title", "content", "inDate"}) detail.put(field, message.get(field));
            return detail;
        });
        server.route("einvoice/saveMessage.app", call -> {
            Map<String, Object> message = message(store, call);
            String phone = call.user().phone;
            synchronized (store.table("messageRead")) {
                if ("1".equals(call.param("status")) && store.table("messageRead").stream().noneMatch(r -> r.get("messageId").equals(message.get("id")) && r.get("phone").equals(phone)))
                    store.table("messageRead").add(Map.of("messageId", message.get("id"), "phone", phone));
            }
            return null;
        });
        // result 1 when the company has applied already, result 0 otherwise
        server.route("einvoice/queryCakeApply.app", call -> {
            if (store.find("cakeApply", "companyId", ownCompany(call)) == null) throw new ApiServer.Failure("未提交过申请");
            return null;
        });
        server.route("einvoice/moonCakeApply.app", call -> {
            String companyId = ownCompany(call);
            if (store.find("cakeApply", "companyId", companyId) != null) throw new ApiServer.Failure("已提交过申请！");
            Map<String, Object> apply = new LinkedHashMap<>();
            apply.put("id", store.nextId());
            apply.put("companyId", companyId);
            apply.put("deliveryId", call.required("deliveryId", "请选择配送地址！"));
            apply.put("memo", call.param("memo"));
            store.table("cakeApply").add(apply);
            return null;
        });
    }

    /** The message of the id sent to the user or to everyone (HomeRoutes' "message" table). */
    private static Map<String, Object> message(Store store, ApiServer.Call call) throws ApiServer.Failure {
        Store.User user = call.user();
        Map<String, Object> message = store.find("message", "id", call.param("id"));
        if (message == null || message.get("phone") != null && !user.phone.equals(message.get("phone"))) throw new ApiServer.Failure("消息不存在");
        return message;
    }

    /** The call's companyId, which must be one of the signed-in user's companies. */
    private static String ownCompany(ApiServer.Call call) throws ApiServer.Failure {
        String companyId = call.param("companyId");
        for (Map<String, Object> company : call.user().companies) {
            if (companyId.equals(String.valueOf(company.get("companyId")))) return companyId;
        }
        throw new ApiServer.Failure("企业不存在");
    }
}
