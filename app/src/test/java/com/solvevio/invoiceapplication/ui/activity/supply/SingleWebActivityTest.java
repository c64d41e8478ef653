/*
 * Robolectric tests of the commitment-letter web screen and the company picker that leads to it.
 * The first test opens the picker as the Mine tab does, with type 10, and checks the URL the
 * letter page loads and how it routes links. It then replays the page's signing: the shadow
 * WebView runs no page script, so the test posts the page's own server call and invokes both
 * JavaScript bridges by hand. The second test shows the picker refusing an unverified company and
 * sending a company with an unsigned letter to that screen.
 */
package com.solvevio.invoiceapplication.ui.activity.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.bean.ContentBean;
import com.solvevio.invoiceapplication.callback.AndroidInterfaceWeb;
import com.solvevio.invoiceapplication.callback.AndroidSaveWeb;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.ConfigApiUrl;
import com.solvevio.invoiceapplication.ui.activity.ChooseCompanyActivity;
import com.solvevio.invoiceapplication.ui.activity.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class SingleWebActivityTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    @Test
    public void letterSignedOnItsPageThenTheBridgesUpdateTheAppAndClose() {
        Store.User user = TestHost.verifiedUser("13920000401");
        Map<String, Object> company = user.companies.get(0);
        // "0" marks the letter as unsigned, which makes the picker send this company to the letter
        // page.
        company.put("commitmentStatus", "0");
        TestHost.server().store.makeDefault(user, company);
        // Rewrites the app's cached session from the user while keeping the current token, so the
        // cached user info starts with the unsigned status that the bridges later flip.
        TestHost.saveSession(SharedPref.getToken(), user);
        String id = String.valueOf(company.get("companyId"));

        // Mine's 承诺函 opens the company picker (type 10)
        ChooseCompanyActivity choose = Robolectric.buildActivity(ChooseCompanyActivity.class,
                new Intent().putExtra("type", 10)).setup().get();
        Steps.tapRow(choose.findViewById(R.id.rv), 0);
        SingleWebActivity web = (SingleWebActivity) TestHost.startNext();
        // Reads the activity's private AgentWeb field by reflection to reach its WebView and that
        // view's shadow.
        WebView view = ReflectionHelpers.<AgentWeb>getField(web, "mAgentWeb").getWebCreator().getWebView();
        ShadowWebView page = shadowOf(view);
        // The page URL is cnh_url with the token and the company id appended as query parameters.
        assertEquals(ConfigApiUrl.cnh_url + "?token=" + SharedPref.getToken() + "&companyId=" + id, page.getLastLoadedUrl());

        // a link to another host opens in the browser, out of the bridges' reach; the letter's own host stays
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "https://elsewhere.example/page"));
        // The override handed the link to an ACTION_VIEW intent, which opens it in a browser.
        assertEquals(Intent.ACTION_VIEW, TestHost.app().getNextStartedActivity().getAction());
        // The letter's own host is not overridden, so the WebView loads it itself.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(view, ConfigApiUrl.cnh_url + "?step=2"));

        // what the page's 签署 does: its own call, then the two bridges
        assertEquals(1, TestHost.post("message/signCommitment.app", "token", SharedPref.getToken(), "companyId", id).get("result").getAsInt());
        ((AndroidSaveWeb) page.getJavascriptInterface("commitment")).callback();
        ((AndroidInterfaceWeb) page.getJavascriptInterface("android")).callback();
        // After both bridges the cached user info shows the letter as signed, and the screen
        // closes.
        assertEquals("1", new Gson().fromJson(SharedPref.getUserInfo(), ContentBean.class).getCommitmentStatus());
        assertTrue(web.isFinishing());
        // The server's company map and the user's content both record the signature.
        assertEquals("1", company.get("commitmentStatus"));
        assertEquals("1", user.content.get("commitmentStatus"));
    }

    @Test
    public void pickerRefusesAnUnverifiedCompanyAndSendsAnUnsignedOneToTheLetter() {
        Store.User user = TestHost.verifiedUser("13920000402");
        user.companies.get(0).put("commitmentStatus", "0");
        // A second company whose authentication status is "1"; the picker refuses it as not
        // verified.
        TestHost.server().store.addCompany(user, "审核中公司", "91310000MA1WAIT01").put("authenticationStatus", "1");
        // 开票 with more than one company and none current opens the picker (type 0)
        ChooseCompanyActivity choose = Robolectric.buildActivity(ChooseCompanyActivity.class).setup().get();
        // Row 1 is the added company: only the refusal toast appears.
        Steps.tapRow(choose.findViewById(R.id.rv), 1);
        assertEquals("该企业未通过企业实名制！", ShadowToast.getTextOfLatestToast());
        // Row 0 is verified but its letter is unsigned: a toast appears and the letter screen
        // starts.
        Steps.tapRow(choose.findViewById(R.id.rv), 0);
        assertEquals("该企业未签署承诺函！", ShadowToast.getTextOfLatestToast());
        // The started screen receives "承诺函" as its id extra.
        assertEquals("承诺函", TestHost.app().getNextStartedActivity().getStringExtra("id"));
    }
}
