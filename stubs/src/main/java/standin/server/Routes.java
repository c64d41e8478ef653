// Stand-in API server: the paths of net/Api.java and net/ktApi/api/NetworkApi.kt, each doing the work
// its callers expect (see ApiServer and Store). Here: the start and the account; the other
// jobs' calls are in the *Routes classes beside it.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Routes {

    /** The dictionaries by super code ({"SUPER_CODE": [{"code": .., "dictName": ..}]}). */
    static final JsonObject DICTS = Store.read("dicts.json").getAsJsonObject();

    private Routes() {
    }

    static void register(ApiServer server) {
        VerifyRoutes.register(server);
        HomeRoutes.register(server);
        InvoiceRoutes.register(server);
        CompanyRoutes.register(server);
        BusinessRoutes.register(server);
        SupplyRoutes.register(server);
        OtherRoutes.register(server);
        Store store = server.store;
        // calls that many jobs share: files, OCR, dictionaries, the user's companies
        server.route("einvoice/upload.app", call -> {
            call.user();
            List<Map<String, Object>> uploaded = new ArrayList<>();
            for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
                Map<String, Object> record = new LinkedHashMap<>();
                String id = store.nextId();
                record.put("id", id);
                record.put("fileUrlPath", call.base + "einvoice/file.app?id=" + id);
                record.put("name", file.getKey());
                store.table("file").add(record);
                store.files.put(id, file.getValue());
                uploaded.add(record);
            }
            if (uploaded.isEmpty()) throw new ApiServer.Failure("请选择文件");
            return uploaded;
        });
        server.route("einvoice/file.app", call -> {
            byte[] bytes = store.files.get(call.param("id"));
            if (bytes == null) throw new ApiServer.Failure("文件不存在");
            Map<String, Object> record = store.find("file", "id", call.param("id"));
            String name = String.valueOf(record.get("name")).toLowerCase();
            return new ApiServer.Raw(name.endsWith(".pdf") ? "application/pdf" : "image/" + (name.endsWith(".png") ? "png" : "jpeg"), bytes);
        });
        // OCR recognises nothing here: the user types the fields
        server.route("einvoice/ocr.app", call -> {
            call.user();
            return new LinkedHashMap<>();
        });
        server.route("einvoice/queryDictsBySuperCode.app", call -> {
            call.user();
            JsonElement dict = DICTS.get(call.param("superCode"));
            return dict == null ? new ArrayList<>() : dict;
        });
        server.route("einvoice/getAllCompany.app", call -> call.user().companies);
        server.route("einvoice/queryLastVersion.app", call -> store.data.get("version"));
        server.route("einvoice/getRandomImgCode.app", call -> new ApiServer.Raw("image/png", picture(store.newImageCode(call.param("rId")))));
        server.route("einvoice/getCaptcha.app", call -> {
            String phone = call.required("phone", "请输入手机号");
            // the form with rId (Api.getCaptcha) asks for the image captcha: with no picture shown yet
            // for the request id, "验证码" alone makes the app show one
            if (call.params.containsKey("rId")) {
                String shown = store.imageCode(call.param("rId"));
                if (shown == null) throw new ApiServer.Failure("验证码");
                if (!shown.equalsIgnoreCase(call.param("imgCode"))) throw new ApiServer.Failure("图形验证码错误");
            }
            boolean registered = store.users.containsKey(phone);
            if ("1".equals(call.param("type")) && registered) throw new ApiServer.Failure("该手机号已注册");
            if (!"1".equals(call.param("type")) && !registered) throw new ApiServer.Failure("该手机号未注册");
            store.sendSms(phone);
            return null;
        });
        server.route("einvoice/register.app", call -> {
            String phone = call.required("loginName", "请输入手机号");
            String password = call.required("password", "请输入密码");
            if (store.users.containsKey(phone)) throw new ApiServer.Failure("该手机号已注册");
            store.checkSms(phone, call.param("captcha"));
            Store.User user = new Store.User();
            user.phone = phone;
            user.password = password;
            user.content.put("userId", store.nextId());
            user.content.put("displayName", phone);
            user.content.put("contactPhone", phone);
            user.content.put("status", "0");
            user.content.put("companyCount", 0);
            store.users.put(phone, user);
            return store.signIn(user);
        });
        server.route("einvoice/login.app", call -> {
            String phone = call.params.containsKey("loginname") ? call.param("loginname") : call.param("loginName");
            Store.User user = store.users.get(phone);
            if (user == null || !user.password.equals(call.param("password"))) throw new ApiServer.Failure("用户名或密码错误");
            return store.signIn(user);
        });
        server.route("einvoice/dynaCodeLogin.app", call -> {
            String phone = call.param("loginName");
            store.checkSms(phone, call.param("captcha"));
            Store.User user = store.users.get(phone);
            if (user == null) throw new ApiServer.Failure("该手机号未注册");
            return store.signIn(user);
        });
        server.route("einvoice/recoverPassword.app", call -> {
            String phone = call.param("loginName");
            Store.User user = store.users.get(phone);
            if (user == null) throw new ApiServer.Failure("该手机号未注册");
            store.checkSms(phone, call.param("captcha"));
            user.password = call.required("password", "请输入密码");
            store.signOut(user);
            return null;
        });
        server.route("einvoice/updatePwd.app", call -> {
            Store.User user = call.user();
            if (call.params.containsKey("oldPassword")) {
                if (!user.password.equals(call.param("oldPassword"))) throw new ApiServer.Failure("原密码错误");
                user.password = call.required("password", "请输入新密码");
                store.signOut(user);
            } else {
                user.content.put("displayName", call.param("nick"));
            }
            return null;
        });
        server.route("einvoice/getUserInfo.app", call -> call.user().content);
        server.route("einvoice/updateUser.app", call -> {
            Store.User user = call.user();
            if (!call.param("displayName").isEmpty()) user.content.put("displayName", call.param("displayName"));
            if (!call.param("headImageUrl").isEmpty()) user.content.put("headImage", call.param("headImageUrl"));
            return null;
        });
        server.route("einvoice/userLogout.app", call -> {
            Store.User user = call.user();
            store.users.remove(user.phone);
            store.signOut(user);
            return null;
        });
    }

    /** The image captcha: the code drawn as a picture. */
    static byte[] picture(String code) {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(30, 96, 186));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(code, 14, 29);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
