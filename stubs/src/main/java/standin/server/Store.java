// Stand-in for the backend's storage and the outside parties behind it: what the real server keeps in
// its database is kept here in memory. The SMS gateway sends nothing: a code is made at random and
// kept where a test's own call reads it (smsCode); the image captcha is a picture of a random code; the
// bank holds the balances that a test's own call gives it (bankHolds).
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

    static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** What the real server owns and the app only reads (dictionaries, tiles, sites, products, version). */
    public final JsonObject data;
    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> imageCodes = new ConcurrentHashMap<>();
    /** Uploaded files by id. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int nextId = 1;
    /** The rest of what the server keeps (invoices, orders, accounts, ...), a list of records per name. */
    private final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();

    public static class User {
        public String phone;
        String password;
        /** The user's profile in the shape of ContentBean. */
        public final Map<String, Object> content = new LinkedHashMap<>();
        public final List<Map<String, Object>> companies = new ArrayList<>();
    }

    Store() {
        data = JsonParser.parseReader(new InputStreamReader(
                Store.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The records kept under this name, created empty on first use. */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, key -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    /** The record of the table whose field holds the value, or null. */
    public Map<String, Object> find(String table, String field, Object value) {
        synchronized (table(table)) {
            for (Map<String, Object> row : table(table)) {
                if (String.valueOf(value).equals(String.valueOf(row.get(field)))) return row;
            }
        }
        return null;
    }

    /** The registered user of this phone, or null. */
    public User user(String phone) {
        return users.get(phone);
    }

    /** What a JSON file of the server's own data holds (see the folder of this class). */
    public static com.google.gson.JsonElement read(String resource) {
        return JsonParser.parseReader(new InputStreamReader(
                Store.class.getResourceAsStream(resource), StandardCharsets.UTF_8));
    }

    /**
     * Adds a company to the user, in the shape of InvoiceCompanyBean and CompanyBean; the first one
     * becomes the user's default company, whose fields the profile (ContentBean) carries.
     */
    public Map<String, Object> addCompany(User user, String name, String taxNumber) {
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("companyId", nextId());
        company.put("companyName", name);
        company.put("name", name);
        company.put("taxNumber", taxNumber);
        company.put("orgNumber", taxNumber);
        company.put("authenticationStatus", "0");
        company.put("commitmentStatus", "0");
        company.put("phone", user.phone);
        // the user's role in the company: "0" legal representative, "1" finance officer
        company.put("type", "0");
        table("company").add(company);
        join(user, company);
        return company;
    }

    /** The user becomes one of the company's staff; a first company becomes the default one. */
    void join(User user, Map<String, Object> company) {
        user.companies.add(company);
        user.content.put("companyCount", user.companies.size());
        if (user.companies.size() == 1) makeDefault(user, company);
    }

    /** The profile's default-company fields follow the given company. */
    public void makeDefault(User user, Map<String, Object> company) {
        user.content.put("companyId", company.get("companyId"));
        user.content.put("companyNmae", company.get("companyName"));
        for (String field : new String[]{"taxNumber", "authenticationStatus", "commitmentStatus", "bank", "bankAccount", "address", "phone"}) {
            user.content.put(field, company.get(field));
        }
    }

    synchronized String nextId() {
        return String.valueOf(nextId++);
    }

    static String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) code.append(RANDOM.nextInt(10));
        return code.toString();
    }

    /** The SMS gateway: the code last sent to this phone, as the user would read it. */
    public String smsCode(String phone) {
        String[] sent = smsCodes.get(phone);
        return sent == null ? null : sent[0];
    }

    /** The code shown in the image captcha of this request id. */
    public String imageCode(String rId) {
        return imageCodes.get(rId);
    }

    String newImageCode(String rId) {
        String code = digits(4);
        imageCodes.put(rId, code);
        return code;
    }

    void sendSms(String phone) {
        smsCodes.put(phone, new String[]{digits(6), String.valueOf(System.currentTimeMillis() + CODE_LIFETIME_MS)});
    }

    /** Lets a test age the code sent to a phone past its lifetime. */
    public void expireSms(String phone) {
        String[] sent = smsCodes.get(phone);
        if (sent != null) sent[1] = "0";
    }

    void checkSms(String phone, String code) throws ApiServer.Failure {
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code)) throw new ApiServer.Failure("验证码错误");
        if (Long.parseLong(sent[1]) < System.currentTimeMillis()) throw new ApiServer.Failure("验证码已过期");
        smsCodes.remove(phone);
    }

    /** The bank: it holds this balance on the company's account from now on (a test's own call; nothing else sets it). */
    public void bankHolds(String companyId, String bankAccount, double balance) {
        synchronized (table("bankBalance")) {
            table("bankBalance").removeIf(row -> companyId.equals(row.get("companyId")) && bankAccount.equals(row.get("bankAccount")));
            table("bankBalance").add(Map.of("companyId", companyId, "bankAccount", bankAccount, "balance", balance));
        }
    }

    /** What the bank holds on the company's account, 0 on one it does not know. */
    double bankBalance(String companyId, String bankAccount) {
        synchronized (table("bankBalance")) {
            for (Map<String, Object> row : table("bankBalance")) {
                if (companyId.equals(row.get("companyId")) && bankAccount.equals(row.get("bankAccount"))) return (double) row.get("balance");
            }
        }
        return 0;
    }

    /** Signs the user in: a new token, answered in the shape of UserBean. */
    Map<String, Object> signIn(User user) {
        sessions.values().removeIf(session -> session == user);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("token", token);
        bean.put("content", user.content);
        return bean;
    }

    /** Ends every session of the user, as after a password change or deletion. */
    void signOut(User user) {
        sessions.values().removeIf(session -> session == user);
    }
}
