/*
 * Scans a QR code either live through a CaptureFragment or from a picked gallery image, and both
 * sources feed the same analyzeCallback. A result whose first comma-separated field is "EI" has
 * its second field sent to queryBuyerInfo, and the reply goes to checkAuth before the screen
 * finishes. checkAuth parses the stored user info JSON. Based on personal status, company count,
 * default company id and authentication status, it shows a toast, sends the user to company setup
 * screens, or builds an InvoiceCompanyBean and opens InvoiceApplyActivity with it and the buyer
 * info.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.ContentBean;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.bean.QueryBuyerInfoBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.util.ImagePickerUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.List;

/**
 * Full-screen QR scanner; accepts codes of the form "EI,<value>" from the camera or from a picked
 * image.
 */
public class QrCodeActivity extends BaseActivity {

    @BindView(R.id.iv_close)
    ImageView iv_close;
    /**
     * Hidden by initData at start; while it stays hidden its click case in onClick cannot fire.
     */
    @BindView(R.id.iv_photo)
    ImageView iv_photo;

    @Override
    protected int getLayoutId() {
        // Window features must be requested before the content view is set, which is why this runs
        // in getLayoutId.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);        //设置全屏状态
        return R.layout.activity_qr_code;
    }

    @Override
    protected String getTextTitle() {
        // No title text is supplied, matching the title-less full-screen window requested in
        // getLayoutId.
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        iv_photo.setVisibility(View.GONE);
        CaptureFragment captureFragment = new CaptureFragment();
        // The callback is attached before the commit, so the fragment already has it when scanning
        // begins.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }


    /**
     * Initialised with the instance, before initData runs, so it is never null when handed to the
     * fragment or to analyzeBitmap.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // Shown for every decoded text before the format check, so a non-matching code such as
            // "ABC,1" shows this toast and then the mismatch toast.
            Toast.makeText(context, "解析成功", Toast.LENGTH_SHORT).show();
            String[] split;
            // For "EI,123" the split gives ["EI", "123"] and "123" is requested; extra fields are
            // ignored, so "EI,123,x" still sends "123".
            split = result.split(",");
            // Only the first comma-separated field is checked; a text with "EI" but no comma would
            // make split[1] throw.
            if ("EI".equals(split[0])) {
                requestData(split[1]);
            } else {
                Toast.makeText(context, "二维码格式不匹配", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onAnalyzeFailed() {
            // Failure only toasts; the activity is not finished, so the user can try again.
            Toast.makeText(context, "解析失败", Toast.LENGTH_SHORT).show();

        }
    };

    @OnClick({R.id.iv_close, R.id.iv_photo})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_photo:
                // 10001 must match the requestCode case in onActivityResult.
                ImagePickerUtils.callImageSelect(context, false, 10001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, is ignored and the scanner
        // stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected image is analysed, and it goes through the same
                    // callback as camera scans.
                    LocalMedia localMedia = selectList.get(0);
                    CodeUtils.analyzeBitmap(localMedia.getPath(), analyzeCallback);
                    break;

                default:
                    break;
            }
        }
    }

    private void requestData(String s) {
        // The result transformer is applied before the lifecycle and scheduler binding, so _onNext
        // receives a QueryBuyerInfoBean directly.
        HttpClient.getClient().queryBuyerInfo(s).compose(HttpProvider.compatResult()).compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<QueryBuyerInfoBean>(context) {
                    @Override
                    protected void _onNext(QueryBuyerInfoBean bean) {
                        checkAuth(bean);
                        // The scanner closes once buyer info arrives, whether or not checkAuth
                        // opened another screen.
                        finish();
                    }
                });
    }

    /**
     * Moves on to the invoice application only when personal status is "2" and a usable company
     * exists: one company with authentication status "2", or several with a default company id set
     * and status "2".
     */
    private void checkAuth(QueryBuyerInfoBean bean) {
        // User info is kept as a JSON string and parsed anew on each call; every branch below
        // reads the resulting ContentBean.
        String userInfo = SharedPref.getUserInfo();
        Gson gson = new Gson();
        ContentBean contentBean = gson.fromJson(userInfo, ContentBean.class);
        if (!"2".equals(contentBean.getStatus())) {
            Toast.makeText(context, "个人认证未审核", Toast.LENGTH_SHORT).show();
        } else {
            // companyCount is a numeric string; Integer.valueOf throws if it is null or not a
            // number.
            if (Integer.valueOf(contentBean.getCompanyCount()) == 0) {
                Toast.makeText(context, "请先认证企业", Toast.LENGTH_SHORT).show();
            } else if (Integer.valueOf(contentBean.getCompanyCount()) > 1) {
                // With several companies, a missing default company id is handled first, and the
                // method returns without opening the application screen.
                if (StringUtil.isEmpty(contentBean.getCompanyId())) {
                    Toast.makeText(context, "请先设置默认企业", Toast.LENGTH_SHORT).show();
                    // These checks read SharedPref's own status and company count, not the parsed
                    // user info above.
                    if ("2".equals(SharedPref.getStatus())) {
                        // A stored count of "0" opens company authentication, and any other value
                        // opens CompanyListActivity with argument 0.
                        if ("0".equals(SharedPref.getCompanyCount()))
                            startActivity(new Intent(context, CompanyAuthActivity.class));
                        else
                            CompanyListActivity.startActivity(context, 0);
                    } else {
                        Toast.makeText(context, "个人认证未审核", Toast.LENGTH_SHORT).show();
                    }
                    return;
                } else {
                    // With a default company set, that company's authentication status must also
                    // be "2" before its details are used.
                    if (!"2".equals(contentBean.getAuthenticationStatus())) {
                        Toast.makeText(context, "请先认证企业", Toast.LENGTH_SHORT).show();
                    } else {
                        // Copies the parsed company details into a new bean, which
                        // InvoiceApplyActivity receives together with the buyer info from the
                        // scan.
                        InvoiceCompanyBean invoiceCompanyBean = new InvoiceCompanyBean();
                        invoiceCompanyBean.setTaxNumber(contentBean.getTaxNumber());
                        invoiceCompanyBean.setPhone(contentBean.getPhone());
                        invoiceCompanyBean.setCompanyName(contentBean.getCompanyNmae());
                        invoiceCompanyBean.setBankAccount(contentBean.getBankAccount());
                        // The single-company branch below copies the same fields.
                        invoiceCompanyBean.setBank(contentBean.getBank());
                        invoiceCompanyBean.setAddress(contentBean.getAddress());
                        invoiceCompanyBean.setAuthenticationStatus(contentBean.getAuthenticationStatus());
                        invoiceCompanyBean.setCompanyId(contentBean.getCompanyId());

                        InvoiceApplyActivity.startActivity(context, invoiceCompanyBean, bean);
                    }
                }
            } else if (Integer.valueOf(contentBean.getCompanyCount()) == 1 && !"2".equals(contentBean.getAuthenticationStatus())) {
                // Counts below zero match none of the branches, so a count of "-1" shows nothing,
                // and the scanner simply closes when requestData finishes.
                Toast.makeText(context, "请先认证企业", Toast.LENGTH_SHORT).show();
            } else if (Integer.valueOf(contentBean.getCompanyCount()) == 1 && "2".equals(contentBean.getAuthenticationStatus())) {
                // Reached only with exactly one company whose authentication status is "2", so no
                // default company id check is needed here.
                InvoiceCompanyBean invoiceCompanyBean = new InvoiceCompanyBean();
                invoiceCompanyBean.setTaxNumber(contentBean.getTaxNumber());
                invoiceCompanyBean.setPhone(contentBean.getPhone());
                invoiceCompanyBean.setCompanyName(contentBean.getCompanyNmae());
                invoiceCompanyBean.setBankAccount(contentBean.getBankAccount());
                invoiceCompanyBean.setBank(contentBean.getBank());
                invoiceCompanyBean.setAddress(contentBean.getAddress());

                invoiceCompanyBean.setAuthenticationStatus(contentBean.getAuthenticationStatus());
                invoiceCompanyBean.setCompanyId(contentBean.getCompanyId());

                InvoiceApplyActivity.startActivity(context, invoiceCompanyBean, bean);
            }
        }
    }

}
