/*
 * Robolectric tests for the invoice application form, InvoiceApplyActivity, opened with
 * Invoicing.company() as its "bean" extra. open waits until the form has built its invoice type
 * popup, and chooseType picks a type there and waits for its tax item. The tests then add goods
 * through a dialog, buyer fields, contract pictures and a delivery method before applying. Screens
 * started for a result are built by hand from the captured intent, and their result intents are
 * fed back with receiveResult. The outcome is read from the form's views, toasts and dialogs, and
 * from the invoices, files and orders in the server store.
 */
package com.solvevio.invoiceapplication.ui.activity;

import static com.solvevio.invoiceapplication.ui.activity.Invoicing.click;
import static com.solvevio.invoiceapplication.ui.activity.Invoicing.tap;
import static com.solvevio.invoiceapplication.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.solvevio.invoiceapplication.BuildConfig;
import com.solvevio.invoiceapplication.Pickers;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.Store;
import standin.server.VerifyRoutes;

@RunWith(RobolectricTestRunner.class)
public class InvoiceApplyActivityTest {

    /**
     * Set by open; chooseType and addPicture read it, so each test calls open first.
     */
    private InvoiceApplyActivity apply;

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    private void open() {
        apply = Robolectric.buildActivity(InvoiceApplyActivity.class,
                new Intent().putExtra("bean", Invoicing.company())).setup().get();
        // invoiceTypePopWindow is private and read by reflection; waiting for it keeps chooseType
        // from tapping ll_invoice before the popup exists.
        TestHost.idleUntil(() -> ReflectionHelpers.getField(apply, "invoiceTypePopWindow") != null);
    }

    private void chooseType(String name) {
        click(apply.findViewById(R.id.ll_invoice));
        tap(TestHost.app().getLatestPopupWindow().getContentView(), name);
        // A non-null taxItemBean shows that the form has settled the chosen type's tax item.
        TestHost.idleUntil(() -> ReflectionHelpers.getField(apply, "taxItemBean") != null);
    }

    private void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Picks the picture in the gallery for the contract list and waits until it is uploaded and shown. */
    private void addPicture(File picture) {
        // The count before the click is the baseline for the wait below: each added picture adds
        // one child.
        LinearLayout checklist = apply.findViewById(R.id.ll_checklist);
        int shown = checklist.getChildCount();
        // Resets the picture library's double-click guard, because addPicture runs twice within a
        // short time in one test and the second click could otherwise be swallowed.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        click(apply.findViewById(R.id.iv_add_checklist));
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setCompressPath(picture.getPath());
        // Answers the gallery activity that the click started, with a result built by
        // PictureSelector around one LocalMedia whose path and compress path both name the file.
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        TestHost.idleUntil(() -> checklist.getChildCount() == shown + 1);
    }

    /** Types into the field as a user does: it takes the focus, then one key at a time. */
    private static void typeKeys(Dialog dialog, int id, String keys) {
        // Focus comes first so that the form treats the changes as typing in that field.
        EditText field = dialog.findViewById(id);
        field.requestFocus();
        // Appending one character at a time fires the text listeners on each key, giving "1",
        // "10", "100", instead of once with the whole string.
        for (char key : keys.toCharArray()) field.append(String.valueOf(key));
    }

    @Test
    public void applyWithGoodsPictureAndExpressAddress() throws Exception {
        TestHost.verifiedUser("13940000001");
        open();
        // 专票13% makes the goods below use a 13% rate.
        chooseType("专票13%");
        click(apply.findViewById(R.id.iv_goods_add));
        Dialog goods = ShadowDialog.getLatestDialog();
        ((EditText) goods.findViewById(R.id.et_goods_name)).setText("螺纹");
        // The search by the partial name 螺纹 fills a popup asynchronously, hence the wait before
        // tapping 螺纹钢.
        click(goods.findViewById(R.id.iv_search));
        TestHost.idleUntil(() -> Invoicing.find(TestHost.app().getLatestPopupWindow().getContentView(), "螺纹钢") != null);
        tap(TestHost.app().getLatestPopupWindow().getContentView(), "螺纹钢");
        ((EditText) goods.findViewById(R.id.et_count)).setText("2");
        ((EditText) goods.findViewById(R.id.et_price)).setText("226");
        // The price 226 is tax-inclusive: 226 / 1.13 = 200.00 net, 226 − 200 = 26.00 tax and
        // 226.00 in all, as the assertion reads.
        click(goods.findViewById(R.id.btn_save));
        assertEquals("200.00元 26.00元 226.00元", text(apply, R.id.tv_total_amount_result) + " "
                + text(apply, R.id.tv_total_tax_result) + " " + text(apply, R.id.tv_total_all_result));

        // typing the buyer drops the contract pictures picked before
        addPicture(Invoicing.picture(BuildConfig.Base_API_URL + "einvoice/getRandomImgCode.app?rId=1"));
        set(apply, R.id.et_company_name, "北京买方贸易有限公司");
        set(apply, R.id.et_code, "91110000MA0BUYER1X");
        set(apply, R.id.et_bank_name, "建设银行");
        set(apply, R.id.et_bank_acc, "6217000022223333");
        set(apply, R.id.et_reg_addr, "北京市朝阳区");
        set(apply, R.id.et_buy_phone, "010-87654321");
        set(apply, R.id.et_casher, "李四");
        // a contract picture from the gallery
        File picture = Invoicing.picture(BuildConfig.Base_API_URL + "einvoice/getRandomImgCode.app?rId=1");
        // Added after the buyer fields so that it is not dropped; this is the picture later
        // matched against fileUrlList.
        addPicture(picture);

        // by express, to an address added on the way beside one kept before
        TestHost.post("einvoice/saveDeliverInfo.app", "token", SharedPref.getToken(), "companyId", Invoicing.company().getCompanyId(),
                "address", "北京市海淀区中关村1号", "recepient", "赵六", "connact", "13900002222", "type", "3", "isDefault", "0");
        // The address posted above gives the company one saved address, so the select screen
        // starts with one row and has two after the add; rb3 makes iv_add_delivery ask for an
        // address instead of a hall.
        click(apply.findViewById(R.id.rb3));
        click(apply.findViewById(R.id.iv_add_delivery));
        Intent pick = shadowOf(apply).getNextStartedActivityForResult().intent;
        // Built by hand from the captured intent so that its result can be handed back to the form
        // later.
        ActivityController<SelectAddressActivity> select = Robolectric.buildActivity(SelectAddressActivity.class, pick).setup();
        RecyclerView places = select.get().findViewById(R.id.mRecyclerView);
        TestHost.idleUntil(() -> places.getChildCount() == 1);
        click(select.get().findViewById(R.id.tv_filter));
        Activity add = TestHost.startNext();
        set(add, R.id.et_addr_detail, "北京市朝阳区建国路1号");
        set(add, R.id.et_mail, "100020");
        set(add, R.id.et_contact, "王五");
        set(add, R.id.et_phone, "13900001111");
        click(add.findViewById(R.id.rb_yes));
        click(add.findViewById(R.id.btn_save));
        TestHost.idleUntil(add::isFinishing);
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the select screen makes it load the list again, with the new
        // address beside the kept one.
        select.pause().resume();
        TestHost.idleUntil(() -> places.getChildCount() == 2);
        tap(places, "联系人   :   王五");
        // The tapped row set the select screen's result, and that result now fills the three
        // delivery fields.
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, shadowOf(select.get()).getResultIntent());
        assertEquals("北京市朝阳区建国路1号 王五 13900001111", text(apply, R.id.et_delivery_place) + " "
                + text(apply, R.id.et_delivery_name) + " " + text(apply, R.id.et_delivery_phone));

        while (TestHost.app().getNextStartedActivity() != null) ;
        // The loop above drains earlier started activities, so the next peek and startNext see
        // only what applying starts.
        click(apply.findViewById(R.id.btn_apply));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog lists buyer, seller and a rate of 13.0% before anything is sent.
        assertTrue(TestHost.texts(confirm.getWindow().getDecorView()).contains("北京买方贸易有限公司 | 销售方 | 测试科技有限公司 | 税率 | 13.0%"));
        click(confirm.findViewById(R.id.tv_confirm));
        // Applying is asynchronous; the result screen starts only after the server accepts.
        TestHost.idleUntil(() -> TestHost.app().peekNextStartedActivity() != null);
        Activity result = TestHost.startNext();
        assertTrue(result instanceof InvoiceResultActivity);
        click(result.findViewById(R.id.btn_back));
        assertEquals(MainActivity.class.getName(), TestHost.app().getNextStartedActivity().getComponent().getClassName());

        Map<String, Object> saved = Invoicing.invoices().get(0);
        // deliveryType "3" matches rb3, and totalTaxAmount holds 226.00, the tax-inclusive total.
        assertEquals("北京买方贸易有限公司 专票 3 王五 226.00", saved.get("buyerName") + " " + saved.get("ticketType") + " "
                + saved.get("deliveryType") + " " + saved.get("deliveryContact") + " " + saved.get("totalTaxAmount"));
        // The stored file is found by the picture's file name, and its fileUrlPath must equal the
        // saved fileUrlList.
        assertEquals(TestHost.server().store.find("file", "name", picture.getName()).get("fileUrlPath"), saved.get("fileUrlList"));
        // Each application also creates an order, whose orderNum is the application's applyCode.
        assertEquals("开票申请", TestHost.server().store.find("order", "orderNum", saved.get("applyCode")).get("serviceName"));
    }

    @Test
    public void picturesOfEarlierApplicationsToTheBuyerJoinTheContractList() {
        TestHost.verifiedUser("13940000002");
        // An earlier application to the same buyer, carrying one file, is what the history screen
        // lists.
        Invoicing.apply("北京买方贸易有限公司", "91110000MA0BUYER1X", BuildConfig.Base_API_URL + "einvoice/file.app?id=1");
        open();
        click(apply.findViewById(R.id.iv_history));
        // History is looked up by buyer, so it needs the buyer name first.
        assertEquals("请填写付款方名称", ShadowToast.getTextOfLatestToast());
        set(apply, R.id.et_company_name, "北京买方贸易有限公司");
        click(apply.findViewById(R.id.iv_history));
        Activity history = TestHost.startNext();
        RecyclerView files = history.findViewById(R.id.rv);
        TestHost.idleUntil(() -> files.getChildCount() == 1);
        click(history.findViewById(R.id.tv_filter));
        click(files.getChildAt(0));
        // After this sequence on the history screen it finishes, and its file appears in
        // ll_checklist.
        click(history.findViewById(R.id.tv_back));
        assertTrue(history.isFinishing());
        assertEquals(1, ((LinearLayout) apply.findViewById(R.id.ll_checklist)).getChildCount());
    }

    @Test
    public void theFormTellsWhatIsMissingOrNotConfigured() {
        TestHost.verifiedUser("13940000003");
        open();
        click(apply.findViewById(R.id.btn_apply));
        assertEquals("请选择票种", ShadowToast.getTextOfLatestToast());
        // a type the company's tax configuration lacks
        click(apply.findViewById(R.id.ll_invoice));
        // 代开专票3% is not in the company's tax configuration, so the form answers with an alert and
        // not a tax item.
        tap(TestHost.app().getLatestPopupWindow().getContentView(), "代开专票3%");
        TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("完成您的核税配置"));

        chooseType("普票3%");
        click(apply.findViewById(R.id.iv_goods_add));
        Dialog goods = ShadowDialog.getLatestDialog();
        // The goods dialog checks the name first.
        click(goods.findViewById(R.id.btn_save));
        assertEquals("请输入货物名称", ShadowToast.getTextOfLatestToast());
        ((EditText) goods.findViewById(R.id.et_goods_name)).setText("运维服务");
        ((EditText) goods.findViewById(R.id.et_price)).setText("103");
        // The line has only a name and a price, and the buyer only a name, so applying stops at
        // the next missing field and no invoice reaches the store.
        click(goods.findViewById(R.id.btn_save));
        set(apply, R.id.et_company_name, "北京买方贸易有限公司");
        click(apply.findViewById(R.id.btn_apply));
        assertEquals("请输入收款人名称！", ShadowToast.getTextOfLatestToast());
        assertTrue(Invoicing.invoices().isEmpty());
    }

    @Test
    public void anotherInvoicingCompanyStartsAgainFromPickupAtAHall() {
        Store.User user = TestHost.verifiedUser("13940000004");
        // a second company of the user, verified and its letter signed
        TestHost.verifyCompany(SharedPref.getToken(), "第二贸易有限公司", "91310000MA1SWITCH1");
        // The company from verifiedUser is at index 0, so the second one is at index 1.
        String second = String.valueOf(user.companies.get(1).get("companyId"));
        VerifyRoutes.reviewCompany(TestHost.server(), second, true, null);
        TestHost.post("message/signCommitment.app", "token", SharedPref.getToken(), "companyId", second);
        // Saving the session again gives the app's stored user the second company.
        TestHost.saveSession(SharedPref.getToken(), user);
        open();
        // Express is chosen for the first company, so the switch below can be seen to put delivery
        // back to pickup.
        click(apply.findViewById(R.id.rb3));
        click(apply.findViewById(R.id.tv_invoice_company));
        Intent asked = shadowOf(apply).getNextStartedActivityForResult().intent;
        ChooseCompanyActivity choose = Robolectric.buildActivity(ChooseCompanyActivity.class, asked).setup().get();
        // Row 1 of the chooser is the second company; its result is fed back to the form.
        Steps.tapRow(choose.findViewById(R.id.rv), 1);
        shadowOf(apply).receiveResult(asked, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("第二贸易有限公司", text(apply, R.id.tv_invoice_company));
        // Lets the form finish what it loads for the new company before delivery is used.
        TestHost.settle();

        // back on pickup: the halls, not the saved addresses
        click(apply.findViewById(R.id.iv_add_delivery));
        // No activity is started for a result, so the tap opened the hall picker, and entry 1 of
        // that picker fills the hall's address.
        assertNull(shadowOf(apply).getNextStartedActivityForResult());
        Pickers.pick(1);
        assertEquals("上海市徐汇区漕溪北路88号", text(apply, R.id.et_delivery_place));
    }

    @Test
    public void aUnitPriceTypedAfterTheAmountWorksOutTheCount() {
        TestHost.verifiedUser("13940000005");
        open();
        chooseType("专票13%");
        click(apply.findViewById(R.id.iv_goods_add));
        Dialog goods = ShadowDialog.getLatestDialog();
        ((EditText) goods.findViewById(R.id.et_goods_name)).setText("钢材");
        // The amount is typed first and the unit price second: count = 100 / 25 = 4, and the
        // amount is rewritten as 100.00.
        typeKeys(goods, R.id.et_price, "100");
        typeKeys(goods, R.id.et_unit_price, "25");
        assertEquals("4 100.00", ((EditText) goods.findViewById(R.id.et_count)).getText() + " "
                + ((EditText) goods.findViewById(R.id.et_price)).getText());
        click(goods.findViewById(R.id.btn_save));
        // At 专票13% the 100.00 is the tax-inclusive total.
        assertEquals("100.00元", text(apply, R.id.tv_total_all_result));
    }
}
