package com.solvevio.invoiceapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.tools.DoubleUtils;
import com.solvevio.invoiceapplication.common.ActivityManager;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.ui.fragment.HomeFragment;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.Map;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.server.ApiServer;
import standin.server.Store;

/** What the tests and the start share: the stand-in server, the main looper, and what a screen shows. */
public final class TestHost {

    /**
     * One server for all tests in the JVM; it is never stopped.
     */
    private static ApiServer server;

    private TestHost() {
    }

    /** The stand-in API server on this machine, at the address the build gave the app; started once for the JVM. */
    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                // Only the port of the build's base URL is used, so the app's own calls reach this
                // server unchanged.
                server = ApiServer.start(URI.create(BuildConfig.Base_API_URL).getPort());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /** Registers a user on the server as the app does (SMS code, then register) and returns its token. */
    public static String register(String phone, String password) {
        // Must come first: register sends the SMS code the server stored for this phone.
        post("einvoice/getCaptcha.app", "phone", phone, "type", "1");
        JsonObject answer = post("einvoice/register.app", "loginName", phone, "password", password,
                "captcha", server().store.smsCode(phone), "imgCode", "");
        // A failed registration throws here instead of returning a token.
        return answer.getAsJsonObject("data").get("token").getAsString();
    }

    /**
     * A signed-in user whose person and default company are verified and whose commitment letter
     * is signed, the session saved as the app's login saves it. Verifications are staff reviews
     * on the server, so the fixture sets their outcome there.
     */
    public static Store.User verifiedUser(String phone) {
        return verifiedUser(phone, "测试科技有限公司", "91310000MA1TEST01X");
    }

    public static Store.User verifiedUser(String phone, String companyName, String taxNumber) {
        String token = register(phone, "abc12345");
        // The record is changed in the server's store directly; the app sees it on its next fetch.
        Store.User user = server().store.user(phone);
        user.content.put("status", "2");
        user.content.put("personName", "张三");
        Map<String, Object> company = server().store.addCompany(user, companyName, taxNumber);
        company.put("authenticationStatus", "2");
        company.put("commitmentStatus", "1");
        server().store.makeDefault(user, company);
        // Saved last, because the session copies status and the company fields from user.content,
        // so the changes above must be there already.
        saveSession(token, user);
        return user;
    }

    /** What the app's login keeps of a session (FastLoginActivity.saveLoginInfo). */
    public static void saveSession(String token, Store.User user) {
        SharedPref.getInstance().putBoolean("login", true);
        SharedPref.saveToken(token);
        // String.valueOf turns a missing field into "null", and that is what gets saved.
        SharedPref.saveName(String.valueOf(user.content.get("displayName")));
        SharedPref.saveCompanyCount(String.valueOf(user.content.get("companyCount")));
        SharedPref.saveCompanyID(String.valueOf(user.content.get("companyId")));
        SharedPref.saveStatus(String.valueOf(user.content.get("status")));
        SharedPref.saveContactPhone(user.phone);
        SharedPref.saveUserName(user.phone);
        SharedPref.saveUserInfo(new Gson().toJson(user.content));
    }

    /** One call to the server, as the app's clients make it. */
    public static JsonObject post(String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        // Fields are name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url(BuildConfig.Base_API_URL + path).post(form.build()).build();
        // An answer that is not a JSON object throws here.
        return JsonParser.parseString(fetch(request)).getAsJsonObject();
    }

    /** A file uploaded as the app uploads one (einvoice/upload.app); returns the server's record of it (id, fileUrlPath). */
    public static JsonObject upload(String token, String name, byte[] bytes) {
        MultipartBody form = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", token)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).build();
        Request request = new Request.Builder().url(BuildConfig.Base_API_URL + "einvoice/upload.app").post(form).build();
        // Only the first record in data is returned.
        return JsonParser.parseString(fetch(request)).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** The user's verification of a company as CompanyAuthActivity sends it, with both pictures uploaded. */
    public static JsonObject verifyCompany(String token, String name, String taxNumber) {
        String[] files = new String[2];
        for (int i = 0; i < 2; i++) {
            // Uploaded first, because the verification call sends the file ids, not the files.
            files[i] = upload(token, "license" + i + ".png", new byte[]{(byte) i}).get("id").getAsString();
        }
        return post("einvoice/companyRealName.app", "token", token, "companyName", name, "orgNumber", taxNumber,
                "file1", files[0], "file2", files[1], "enterpriseType", "ENTERPRISE_TYPE_CO_LTD", "type", "1");
    }

    /** A page of the server, as a web view fetches it. */
    public static String get(String url) {
        return fetch(new Request.Builder().url(url).build());
    }

    private static String fetch(Request request) {
        // The body is read whatever the status code, so an error page comes back as text.
        // try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A new app start: SharedPref's singleton is built again on this test's application. */
    public static void freshApp() {
        // Clearing the singleton makes getInstance build it again on this test's application, not
        // on an earlier test's one.
        ReflectionHelpers.setStaticField(SharedPref.class, "instance", null);
        SharedPref.getInstance();
        // what an earlier test's screens left in static state: ButterKnife's pending click re-enable,
        // the picture picker's double-click guard, EventBus subscribers
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // and the home tab of an earlier test's main screen, which polls the server on a timer
        for (WeakReference<Activity> screen : ActivityManager.getInstance().getActivitys()) {
            // Activities already collected give null here and are skipped by the instanceof check.
            if (!(screen.get() instanceof FragmentActivity)) continue;
            for (Fragment page : ((FragmentActivity) screen.get()).getSupportFragmentManager().getFragments()) {
                // The field is read by name; a HomeFragment whose timer is not set yet gives null
                // and is skipped.
                Timer timer = page instanceof HomeFragment ? ReflectionHelpers.getField(page, "mTimer") : null;
                if (timer != null) timer.cancel();
            }
        }
        // Starts the server if this is the first test.
        server();
    }

    /** Runs the main looper until the condition holds (answers come from the server on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        // The 10 s limit counts from this call, not from each pass.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // The looper idles before each check, so posted work runs even if the condition
            // already holds. The 20 ms sleep lets server threads answer.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting on the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the screen shows no dialog (loading or picker): its calls have answered. */
    public static void settle() {
        // Only the latest dialog is checked.
        idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Sets the text directly, with no key events; text watchers still fire.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the activity that the app asked for last, as the host would. */
    public static Activity startNext() {
        // getNextStartedActivity consumes the intent, unlike peekNextStartedActivity. An intent
        // with no explicit component fails at getComponent.
        Intent intent = app().getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity was started");
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible, as a launch
            // does.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** The texts a view tree shows, in order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view skips its whole subtree, including visible children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Each text is followed by " | "; only the final space is trimmed, so the result looks
            // like "A | B |".
            if (text.length() > 0) out.append(text).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    public static String screen(Activity activity) {
        return activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView());
    }
}
