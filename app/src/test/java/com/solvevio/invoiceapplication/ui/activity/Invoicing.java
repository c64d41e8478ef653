package com.solvevio.invoiceapplication.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.bean.ContentBean;
import com.solvevio.invoiceapplication.bean.DetailsBean;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.bean.SaveUploadBean;
import com.solvevio.invoiceapplication.common.SharedPref;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** What the invoicing tests share: the company as the home screen passes it, applications as the form sends them, views by text. */
public final class Invoicing {

    /**
     * Only static helpers, so no instance is made.
     */
    private Invoicing() {
    }

    /** The signed-in user's default company, as HomeFragment.checkAuth passes it on. */
    public static InvoiceCompanyBean company() {
        // Only the four fields set below are filled; every other field of the bean stays unset.
        ContentBean content = new Gson().fromJson(SharedPref.getUserInfo(), ContentBean.class);
        InvoiceCompanyBean bean = new InvoiceCompanyBean();
        bean.setCompanyId(content.getCompanyId());
        bean.setCompanyName(content.getCompanyNmae());
        bean.setTaxNumber(content.getTaxNumber());
        bean.setAuthenticationStatus(content.getAuthenticationStatus());
        return bean;
    }

    /** An application of the company by the form's call (one line of 螺纹钢, 113.00 at 13%, by express); returns its code. */
    public static String apply(String buyerName, String buyerTaxNum, String fileUrls) {
        // The totals agree with each other: 100.00 without tax plus 13% gives 13.00 tax and 113.00
        // in all.
        InvoiceCompanyBean company = company();
        SaveUploadBean bean = new SaveUploadBean();
        bean.setCompanyId(company.getCompanyId());
        bean.setSalerName(company.getCompanyName());
        bean.setSalerTaxNum(company.getTaxNumber());
        bean.setSalerContact("上海市浦东新区 021-12345678");
        bean.setSalerAccount("工商银行 6222000011112222");
        bean.setBuyerName(buyerName);
        bean.setBuyerTaxNum(buyerTaxNum);
        bean.setBuyerContact("北京市朝阳区 010-87654321");
        bean.setBuyerAccount("建设银行 6217000022223333");
        bean.setTicketType("专票");
        bean.setRate("0.13");
        bean.getDetails().add(new DetailsBean("100.00000000", "100.00", "1", "13.00", "1", "吨", "HRB400", "螺纹钢", "113.00", "101"));
        bean.setNoTaxAmount("100.00");
        bean.setTaxAmount("13.00");
        bean.setTotalTaxAmount("113.00");
        bean.setDeliveryType(3);
        bean.setDeliveryAddress("北京市朝阳区建国路1号");
        bean.setDeliveryContact("王五");
        bean.setDeliveryPhone("13900001111");
        bean.setFileUrlList(fileUrls);
        // The save must answer result 1, so a rejected form fails here rather than in a later
        // lookup.
        assertEquals(1, TestHost.post("einvoice/save.app", "token", SharedPref.getToken(), "orderData", new Gson().toJson(bean))
                .get("result").getAsInt());
        List<Map<String, Object>> invoices = invoices();
        // The server's tables last for the whole run, so the newest application is taken to be the
        // last of this company's rows.
        return (String) invoices.get(invoices.size() - 1).get("applyCode");
    }

    /** The applications of the signed-in company kept on the server (its tables last for the whole run). */
    public static List<Map<String, Object>> invoices() {
        List<Map<String, Object>> invoices = new java.util.ArrayList<>();
        for (Map<String, Object> invoice : TestHost.server().store.table("invoice")) {
            if (company().getCompanyId().equals(invoice.get("companyId"))) invoices.add(invoice);
        }
        return invoices;
    }

    /** A picture the server serves, saved as a file of the phone's gallery would be. */
    public static File picture(String url) throws IOException {
        // The response is closed when the block ends, after its bytes have been written to the
        // temp file.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            File file = File.createTempFile("picture", ".png");
            Files.write(file.toPath(), response.body().bytes());
            return file;
        }
    }

    /** A tap as the user makes it: ButterKnife takes one tap per turn of the main looper. */
    public static void click(View view) {
        view.performClick();
        // Running the main looper reopens ButterKnife's debounce, so the next click() is taken
        // too.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view of this tree that shows the text (or the row around it that takes the tap). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no view shows " + text + " in " + TestHost.texts(root));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        click(view);
    }

    /**
     * Searches depth first in child order and returns the first TextView whose text matches
     * exactly, or null when none does.
     */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
