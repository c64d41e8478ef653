/*
 * Tests reading an invoice-header QR code from a gallery picture. The scanner receives a chosen
 * picture through its activity result. A header's code must open the application form filled with
 * both buyer and seller. A picture without a code, or with a code of another kind, is refused with
 * a toast. The first test builds its seller through the server calls a user would make, including
 * company verification with a bank, so the form has seller bank details to show.
 */
package com.solvevio.invoiceapplication.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.solvevio.invoiceapplication.BuildConfig;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.TestHost;
import com.solvevio.invoiceapplication.common.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import standin.server.Store;
import standin.server.VerifyRoutes;

@RunWith(RobolectricTestRunner.class)
public class QrCodeActivityTest {

    @Before
    public void setUp() {
        TestHost.freshApp();
    }

    /** The scanner gets the picture as the gallery returns it (the camera is a device). */
    private Activity scan(File picture) {
        Activity qr = Robolectric.buildActivity(QrCodeActivity.class, new Intent()).setup().get();
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        // Calls the activity's own onActivityResult with RESULT_OK and an intent built by
        // PictureSelector.putIntentResult, the same shape the gallery returns, so the picture
        // arrives as if the user had picked it.
        ReflectionHelpers.callInstanceMethod(qr, "onActivityResult", ClassParameter.from(int.class, 10001),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, PictureSelector.putIntentResult(chosen)));
        return qr;
    }

    @Test
    public void theQrCodeOfAHeaderStartsAnInvoiceToIt() throws Exception {
        // a user whose one company was verified with its bank
        String token = TestHost.register("13940000031", "abc12345");
        Store.User user = TestHost.server().store.user("13940000031");
        user.content.put("status", "2");
        // Two one-byte uploads supply the licence and permit file ids that the verification call
        // needs.
        String license = TestHost.upload(token, "license.png", new byte[]{0}).get("id").getAsString();
        String permit = TestHost.upload(token, "permit.png", new byte[]{1}).get("id").getAsString();
        TestHost.post("einvoice/companyRealName.app", "token", token, "companyName", "测试科技有限公司", "orgNumber", "91310000MA1QRBANK1",
                "file1", license, "file2", permit, "enterpriseType", "ENTERPRISE_TYPE_CO_LTD", "bank", "工商银行", "bankAccount", "6222000011112222", "type", "1");
        // The company is reviewed on the server with the name, bank and account just sent. The
        // seller fields checked at the end come from these.
        VerifyRoutes.reviewCompany(TestHost.server(), String.valueOf(user.content.get("companyId")), true, null);
        TestHost.saveSession(token, user);
        // Saving a buyer header makes the server keep an invoiceHead row for the account,
        // including the qrUrl of its code.
        TestHost.post("einvoice/saveEinvoiceAccountBuyCompany.app", "token", SharedPref.getToken(), "buyerName", "北京买方贸易有限公司",
                "buyerTaxNum", "91110000MA0BUYER1X", "dAddress", "北京市朝阳区", "dPhone", "010-87654321", "dBank", "建设银行", "dBankAccount", "6217000022223333");
        String qrUrl = (String) TestHost.server().store.find("invoiceHead", "account", "13940000031").get("qrUrl");

        // The code picture is downloaded into a temporary file, the way the gallery would hand one
        // over.
        Activity qr = scan(Invoicing.picture(qrUrl));
        // A readable header code closes the scanner and starts the application form.
        TestHost.idleUntil(qr::isFinishing);
        Activity apply = TestHost.startNext();
        // The buyer fields come from the saved header.
        assertEquals("北京买方贸易有限公司 91110000MA0BUYER1X 6217000022223333", TestHost.text(apply, R.id.et_company_name) + " "
                + TestHost.text(apply, R.id.et_code) + " " + TestHost.text(apply, R.id.et_bank_acc));
        // The seller fields come from the verified company.
        assertEquals("测试科技有限公司 工商银行 6222000011112222", TestHost.text(apply, R.id.tv_invoice_company) + " "
                + TestHost.text(apply, R.id.et_bank) + " " + TestHost.text(apply, R.id.et_bank_count));
    }

    @Test
    public void picturesWithoutAnInvoiceCodeAreRefused() throws Exception {
        TestHost.verifiedUser("13940000032");
        // An image-code picture holds no QR code, so decoding fails and the scanner shows "解析失败".
        scan(Invoicing.picture(BuildConfig.Base_API_URL + "einvoice/getRandomImgCode.app?rId=3"));
        assertEquals("解析失败", ShadowToast.getTextOfLatestToast());

        // A QR code for an ordinary web address decodes fine but is not a header code, so it gets
        // "二维码格式不匹配" instead.
        BitMatrix matrix = new QRCodeWriter().encode("https://www.example.com/", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            // Each set module is painted black (0) and every other pixel white (0xFFFFFF), giving
            // a plain 200×200 picture.
            for (int y = 0; y < 200; y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
        }
        File other = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", other);
        scan(other);
        assertEquals("二维码格式不匹配", ShadowToast.getTextOfLatestToast());
    }
}
