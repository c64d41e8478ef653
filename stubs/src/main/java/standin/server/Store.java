// Stand-in for the backend's storage and the outside parties behind it: what the real server keeps in
// its database is kept here in memory. The SMS gateway sends nothing: a code is made at random and
// kept where a test's own call reads it (smsCode); the image captcha is a picture of a random code.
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
    private int nextId = 1;

    public static class User {
        String phone;
        String password;
        /** The user's profile in the shape of ContentBean. */
        final Map<String, Object> content = new LinkedHashMap<>();
        final List<Map<String, Object>> companies = new ArrayList<>();
    }

    Store() {
        data = JsonParser.parseReader(new InputStreamReader(
                Store.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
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
