// Stand-in API server: the calls of home and information (home feed, sites, messages, customer service, feedback).
// Sites, tiles, headlines and web pages are the server's own data (home.json); message types, messages
// (a null phone is for every user), read marks and feedback are records in the store's tables.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HomeRoutes {

    static final JsonObject HOME = Store.read("home.json").getAsJsonObject();

    private HomeRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        store.table("messageType").addAll(rows("messageTypes"));
        for (Map<String, Object> notice : rows("notices")) {
            notice.put("id", store.nextId());
            store.table("message").add(notice);
        }
        for (Map.Entry<String, JsonElement> page : HOME.getAsJsonObject("pages").entrySet()) {
            byte[] html = ("<html><body><p>" + page.getValue().getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            server.route(page.getKey(), call -> new ApiServer.Raw("text/html; charset=utf-8", html));
        }
        server.route("open/queryAllRegisterSite.app", call -> {
            call.user();
            return ApiServer.page(rows("sites"), call);
        });
        server.route("einvoice/updateUserSite.app", call -> {
            Store.User user = call.user();
            String code = call.required("siteCode", "请选择站点");
            Map<String, Object> site = rows("sites").stream().filter(s -> code.equals(s.get("siteCode"))).findFirst()
                    .orElseThrow(() -> new ApiServer.Failure("站点不存在"));
            user.content.put("siteCode", code);
            user.content.put("siteName", site.get("name"));
            return null;
        });
        server.route("product/queryAppModuleForPage.app", call -> {
            call.user();
            List<Map<String, Object>> tiles = new ArrayList<>();
            for (Map<String, Object> tile : rows("modules")) {
                if (call.param("superId").equals(tile.getOrDefault("superId", ""))) {
                    tile.put("moduleUrl", link(call, (String) tile.get("moduleUrl")));
                    tiles.add(tile);
                }
            }
            tiles.sort(Comparator.comparingDouble(tile -> ((Number) tile.get("sortIndex")).doubleValue()));
            return ApiServer.page(tiles, call);
        });
        server.route("einvoice/queryHeadArticleForPage.app", call -> {
            call.user();
            List<Map<String, Object>> articles = new ArrayList<>();
            for (Map<String, Object> article : rows("headlines")) {
                if (String.valueOf(article.get("title")).contains(call.param("queryKey"))) {
                    article.put("url", link(call, (String) article.get("url")));
                    articles.add(article);
                }
            }
            return ApiServer.page(articles, call);
        });
        // the home ticker (status "0": unread) and the message list of a type; listing a type marks it read
        server.route("einvoice/queryMessageForPage.app", call -> {
            Store.User user = call.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> message : messages(store, user, null)) {
                String status = read(store, user, message) ? "1" : "0";
                if (call.param("status").isEmpty() || call.param("status").equals(status)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", message.get("id"));
                    row.put("title", message.get("title"));
                    row.put("url", link(call, (String) message.get("url")));
                    row.put("status", Integer.parseInt(status));
                    rows.add(row);
                }
            }
            return ApiServer.page(rows, call);
        });
        server.route("einvoice/queryMessageTypeAll.app", call -> {
            Store.User user = call.user();
            List<Map<String, Object>> types = new ArrayList<>();
            for (Map<String, Object> type : store.table("messageType")) {
                List<Map<String, Object>> messages = messages(store, user, String.valueOf(type.get("code")));
                Map<String, Object> row = new LinkedHashMap<>(type);
                row.put("content", messages.isEmpty() ? "暂无消息" : messages.get(0).get("title"));
                row.put("messageNum", String.valueOf(messages.stream().filter(m -> !read(store, user, m)).count()));
                types.add(row);
            }
            return types;
        });
        server.route("einvoice/queryAppMessageByTypeCodePage.app", call -> {
            Store.User user = call.user();
            Map<String, Object> page = ApiServer.page(messages(store, user, call.param("typeCode")), call);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object item : (List<?>) page.get("rows")) {
                Map<String, Object> message = (Map<String, Object>) item;
                Map<String, Object> row = new LinkedHashMap<>();
                for (String field : new String[]{"title", "content", "inDate", "source", "orderNumber"}) row.put(field, message.get(field));
                row.put("status", read(store, user, message) ? "1" : "0");
                rows.add(row);
                if (!read(store, user, message)) store.table("messageRead").add(Map.of("messageId", message.get("id"), "phone", user.phone));
            }
            page.put("rows", rows);
            return page;
        });
        server.route("einvoice/saveFeedbacks.app", call -> {
            Store.User user = call.user();
            Map<String, Object> feedback = new LinkedHashMap<>();
            feedback.put("id", store.nextId());
            feedback.put("phone", user.phone);
            feedback.put("feedbackMemo", call.required("feedbackMemo", "请输入反馈内容"));
            feedback.put("attachmentIds", call.param("attachmentIds"));
            feedback.put("inDate", now());
            store.table("feedback").add(feedback);
            return null;
        });
    }

    /** A message the server sends to a user (as its other work does), e.g. an authorisation with its link as orderNumber. */
    public static Map<String, Object> send(Store store, String phone, String typeCode, String title, String content, String source, String orderNumber) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", store.nextId());
        message.put("phone", phone);
        message.put("typeCode", typeCode);
        message.put("title", title);
        message.put("content", content);
        message.put("source", source);
        message.put("orderNumber", orderNumber);
        message.put("inDate", now());
        store.table("message").add(message);
        return message;
    }

    /** The user's messages and those for everyone, of the type if given, newest first. */
    private static List<Map<String, Object>> messages(Store store, Store.User user, String typeCode) {
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (store.table("message")) {
            for (Map<String, Object> message : store.table("message")) {
                if ((message.get("phone") == null || user.phone.equals(message.get("phone")))
                        && (typeCode == null || typeCode.equals(message.get("typeCode")))) found.add(0, message);
            }
        }
        return found;
    }

    private static boolean read(Store store, Store.User user, Map<String, Object> message) {
        synchronized (store.table("messageRead")) {
            return store.table("messageRead").stream().anyMatch(r -> r.get("messageId").equals(message.get("id")) && r.get("phone").equals(user.phone));
        }
    }

    /** A fresh copy of the records of home.json under this name. */
    static List<Map<String, Object>> rows(String name) {
        return ApiServer.GSON.fromJson(HOME.get(name), new TypeToken<List<Map<String, Object>>>() { }.getType());
    }

    /** A page of this server is named relative to it. */
    private static String link(ApiServer.Call call, String url) {
        return url == null || url.isEmpty() || url.startsWith("http") ? url : call.base + url;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
