// Stand-in for the app's backend server (BuildConfig.Base_API_URL, .../spf/interface/): a small HTTP
// server on this machine that answers the app's calls in the shape its beans read
// ({"result":1,"message":..,"data":..}), keeping users, sessions and the rest in memory (Store).
// Outside parties behind the real server (SMS gateway, OCR, staff review, payment, tax office, bank)
// are plain stand-ins inside it: see Store.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {

    /** The default port, as in the standin profile of app/pom.xml (standin.port). */
    public static final int PORT = 18080;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store = new Store();
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();

    public interface Route {
        /** Returns the data of a successful answer (or a Raw body); throws Failure for result 0. */
        Object handle(Call call) throws Failure;
    }

    /** An answer that is not the JSON envelope (an image, a file, a page). */
    public static class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    public static class Failure extends Exception {
        public Failure(String message) {
            super(message);
        }
    }

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        Routes.register(this);
        http.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("stand-in API server on http://127.0.0.1:" + (args.length > 0 ? args[0] : PORT) + "/");
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Registers the path unless a route class before it already serves it. */
    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // the app's two clients share the server: .../spf/interface/<path> and /<path>
        int at = path.indexOf("/spf/interface/");
        String key = at >= 0 ? path.substring(at + "/spf/interface/".length()) : path.substring(1);
        Route route = routes.get(key);
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (route == null) {
            status = 404;
            body = ("no such path: " + key).getBytes(StandardCharsets.UTF_8);
        } else {
            Map<String, Object> answer = new LinkedHashMap<>();
            try {
                Object data = route.handle(new Call(exchange, store));
                if (data instanceof Raw) {
                    type = ((Raw) data).type;
                    body = ((Raw) data).body;
                    answer = null;
                } else {
                    answer.put("result", 1);
                    answer.put("message", "成功");
                    answer.put("data", data);
                    body = null;
                }
            } catch (Failure failure) {
                answer.put("result", 0);
                answer.put("message", failure.getMessage());
                body = null;
            } catch (RuntimeException e) {
                answer.put("result", 0);
                answer.put("message", "系统异常: " + e);
                body = null;
            }
            if (answer != null) {
                body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its fields (query, form or multipart), uploaded files and JSON body. */
    public static class Call {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public String body = "";
        /** This server's address as the app reached it, e.g. http://127.0.0.1:18080/spf/interface/ */
        public final String base;
        final Store store;

        Call(HttpExchange exchange, Store store) throws IOException {
            this.store = store;
            base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/spf/interface/";
            parse(exchange.getRequestURI().getRawQuery());
            byte[] raw = readAll(exchange.getRequestBody());
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(raw, StandardCharsets.UTF_8));
            } else if (contentType.startsWith("multipart/")) {
                multipart(raw, contentType.substring(contentType.indexOf("boundary=") + 9));
            } else {
                body = new String(raw, StandardCharsets.UTF_8);
            }
            String token = exchange.getRequestHeaders().getFirst("token");
            if (token != null) params.putIfAbsent("token", token);
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** A field the app must send: an empty one answers as the real server would. */
        public String required(String name, String message) throws Failure {
            String value = param(name);
            if (value.isEmpty()) throw new Failure(message);
            return value;
        }

        public int number(String name, int otherwise) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** The signed-in user of the call's token; an unknown token ends the session. */
        public Store.User user() throws Failure {
            Store.User user = store.sessions.get(param("token"));
            if (user == null) throw new Failure("token过期!");
            return user;
        }

        private void parse(String form) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] raw, String boundary) {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                // the part's head names the field and file in UTF-8
                String head = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = between(head, "name=\"", "\"");
                String file = between(head, "filename=\"", "\"");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (file != null) {
                    files.put(file, bytes);
                } else if (name != null) {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String between(String text, String start, String end) {
            int from = text.indexOf(start);
            if (from < 0) return null;
            from += start.length();
            return text.substring(from, text.indexOf(end, from));
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** A page of rows in the shape the app's list beans read. */
    static Map<String, Object> page(List<?> rows, Call call) {
        int page = Math.max(1, call.number("page", call.number("pageNum", 1)));
        int size = Math.max(1, call.number("pageSize", call.number("rows", 10)));
        int from = Math.min(rows.size(), (page - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page", page);
        data.put("total", (rows.size() + size - 1) / size);
        data.put("records", rows.size());
        data.put("rows", rows.subList(from, Math.min(rows.size(), from + size)));
        return data;
    }
}
