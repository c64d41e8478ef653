// Stand-in API server: the calls of verification (personal and company real-name verification, the commitment letter).
// Staff review of a company's submission waits for a test's own call (reviewCompany).
package standin.server;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class VerifyRoutes {

    private VerifyRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        server.route("einvoice/getPerson.app", call -> store.find("person", "phone", call.user().phone));
        server.route("einvoice/companyRealName.app", call -> {
            Store.User user = call.user();
            String name = call.required("companyName", "请输入企业名称");
            String orgNumber = call.required("orgNumber", "请输入纳税人识别号");
            Map<String, Object> license = file(store, call.param("file1"), "请上传营业执照");
            Map<String, Object> permit = file(store, call.param("file2"), "请上传银行开户证");
            Map<String, Object> company;
            if (call.param("id").isEmpty()) {
                company = store.find("company", "taxNumber", orgNumber);
                if (company != null) { // registered here already: the user joins it as staff
                    if (!user.companies.contains(company)) store.join(user, company);
                    return null;
                }
                company = store.addCompany(user, name, orgNumber);
            } else {
                company = own(user, call.param("id"));
                if (!"3".equals(company.get("authenticationStatus"))) throw new ApiServer.Failure("公司认证中");
                company.put("companyName", name);
                company.put("name", name);
                company.put("taxNumber", orgNumber);
                company.put("orgNumber", orgNumber);
            }
            company.put("enterpriseType", call.param("enterpriseType"));
            for (JsonElement type : Routes.DICTS.getAsJsonArray("ENTERPRISE_TYPE")) {
                if (type.getAsJsonObject().get("code").getAsString().equals(call.param("enterpriseType"))) {
                    company.put("enterpriseTypeName", type.getAsJsonObject().get("dictName").getAsString());
                }
            }
            company.put("operationPeriodStart", call.param("operationPeriodStart"));
            company.put("operationPeriod", call.param("operationPeriodEnd"));
            company.put("regAddress", call.param("regAddress"));
            company.put("address", call.param("regAddress"));
            company.put("bank", call.param("bank"));
            company.put("bankAccount", call.param("bankAccount"));
            company.put("phone", call.param("concatPhone"));
            company.put("type", call.param("type"));
            company.put("fileId", license.get("id"));
            company.put("fileUrl", license.get("fileUrlPath"));
            company.put("fileIdTwo", permit.get("id"));
            company.put("fileUrlTwo", permit.get("fileUrlPath"));
            company.put("failMemo", "");
            review(store, user, company, "1", "");
            return null;
        });
        server.route("einvoice/getCompany.app", call -> own(call.user(), call.param("id")));
        server.route("einvoice/queryCompanyLicense.app", call -> own(call.user(), call.param("companyId")));
        server.route("einvoice/setDefualtCompany.app", call -> {
            Store.User user = call.user();
            store.makeDefault(user, own(user, call.param("id")));
            return null;
        });
        // the commitment letter: the page signs through its own call, then tells the app (commitment, android bridges)
        server.route("message/userCommitment.htm", call -> {
            own(call.user(), call.param("companyId"));
            String form = ApiServer.GSON.toJson("token=" + call.param("token") + "&companyId=" + call.param("companyId"));
            String page = "<html><head><meta charset=\"utf-8\"><title>承诺函</title></head><body>"
                    + "<h3>承诺函</h3><p>本企业承诺：所提交的企业信息及开票资料真实、准确、完整，并对其承担法律责任。</p>"
                    + "<button onclick=\"sign()\">签署</button><script>function sign(){var x=new XMLHttpRequest();"
                    + "x.open('POST','signCommitment.app');x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                    + "x.onload=function(){var r=JSON.parse(x.responseText);if(r.result==1){window.commitment.callback();window.android.callback();}else{alert(r.message);}};"
                    + "x.send(" + form + ");}</script></body></html>";
            return new ApiServer.Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
        server.route("message/signCommitment.app", call -> {
            Store.User user = call.user();
            Map<String, Object> company = own(user, call.param("companyId"));
            company.put("commitmentStatus", "1");
            follow(store, user, company);
            return null;
        });
    }

    /** Staff review of a company's verification: approved becomes "2", refused "3" with the memo. */
    public static void reviewCompany(ApiServer server, String companyId, boolean approved, String memo) {
        for (Store.User user : server.store.users.values()) {
            for (Map<String, Object> company : user.companies) {
                if (companyId.equals(String.valueOf(company.get("companyId")))) {
                    review(server.store, user, company, approved ? "2" : "3", approved ? "" : memo);
                }
            }
        }
    }

    /** Sets the company's status. */
    private static void review(Store store, Store.User user, Map<String, Object> company, String status, String memo) {
        company.put("authenticationStatus", status);
        company.put("failMemo", memo);
        follow(store, user, company);
    }

    /** The profile carries its default company's fields. */
    private static void follow(Store store, Store.User user, Map<String, Object> company) {
        if (String.valueOf(company.get("companyId")).equals(String.valueOf(user.content.get("companyId")))) {
            store.makeDefault(user, company);
        }
    }

    private static Map<String, Object> own(Store.User user, String companyId) throws ApiServer.Failure {
        for (Map<String, Object> company : user.companies) {
            if (companyId.equals(String.valueOf(company.get("companyId")))) return company;
        }
        throw new ApiServer.Failure("企业不存在");
    }

    private static Map<String, Object> file(Store store, String id, String message) throws ApiServer.Failure {
        Map<String, Object> file = store.find("file", "id", id);
        if (file == null) throw new ApiServer.Failure(message);
        return file;
    }
}
