/*
 * Collects an invoice's code, number, pre-tax amount, check code and issue date and submits them
 * for verification. The fields are either typed in or filled from a scanned QR code. Tapping the
 * scan icon asks for camera and storage permissions, then opens CaptureActivity. onActivityResult
 * splits the scanned text into the fields and reformats the date through addLetter. The confirm
 * button checks the required fields, reads the token from SharedPref and passes everything to
 * check, which opens CheckTicketDetailActivity with the returned TicketDetailBean.
 */
package com.solvevio.invoiceapplication.ui.activity.checkticket;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.net.bean.response.TicketDetailBean;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;
import com.solvevio.invoiceapplication.util.RxPermissionUtils;
import com.solvevio.invoiceapplication.util.StrUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.text.ParseException;

/**
 * Class note:人工输入或扫描发票界面
 */
public class CheckTicketActivity extends BaseActivity {


    /**
     * Ties the scanner launch in initData to the matching branch in onActivityResult; if only one
     * side changes, scan results are silently ignored.
     */
    public static final int SCAN_REQUEST_CODE = 100;
    @BindView(R.id.edit_ticket_code)
    EditText editTicketCode;
    @BindView(R.id.edit_ticket_num)
    EditText editTicketNum;
    @BindView(R.id.edit_ticket_money)
    EditText editTicketMoney;

    @BindView(R.id.edit_ticket_check_code)
    EditText editTicketCheckCode;
    @BindView(R.id.text_ticket_date)
    TextView textTicketDate;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.layout_select_date)
    LinearLayout layoutSelectDate;
    @BindView(R.id.img_scan)
    ImageView imgScan;

    /**
     * Starts this screen with no extras, since all input is entered or scanned here.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CheckTicketActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_ticket;
    }

    @Override
    protected String getTextTitle() {
        return "发票查验";
    }

    @Override
    protected void initData(Bundle savedInstanceState) throws ParseException {
        imgScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and both storage permissions are requested together, and the scanner
                // opens only from the granted callback. The denied callback is empty, so a refused
                // request leaves the screen as it was.
                RxPermissionUtils.checkPermissionRequest(CheckTicketActivity.this, new RxPermissionUtils.ApplyPermissionCallback() {
                    @Override
                    public void onPermissionsGranted() {
                        Intent intent = new Intent(CheckTicketActivity.this, CaptureActivity.class);
                        startActivityForResult(intent, SCAN_REQUEST_CODE);
                    }

                    @Override
                    public void onPermissionsDenied() {

                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA);

            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order (code, number, amount, date), and the first empty
                // one shows its toast and returns, so at most one message appears per tap. Code
                // and number are trimmed, amount and check code are not, and the check code may be
                // empty.
                String invoiceCode = editTicketCode.getText().toString().trim();
                if (StrUtils.isEmpty(invoiceCode)) {
                    ToastUtil.showToast(CheckTicketActivity.this, "请填写发票代码");
                    return;
                }
                String invoiceNum = editTicketNum.getText().toString().trim();
                if (StrUtils.isEmpty(invoiceNum)) {
                    ToastUtil.showToast(CheckTicketActivity.this, "请填写发票编号");
                    return;
                }
                String invoiceAmount = editTicketMoney.getText().toString();
                if (StrUtils.isEmpty(invoiceAmount)) {
                    ToastUtil.showToast(CheckTicketActivity.this, "不含税金额不能为空");
                    return;
                }

                String invoiceCheckCode = editTicketCheckCode.getText().toString();
                String invoiceDate = textTicketDate.getText().toString();
                if (StrUtils.isEmpty(invoiceDate)) {
                    ToastUtil.showToast(CheckTicketActivity.this, "开票日期不能为空");
                    return;
                }

                // The token is read at click time, so the value current at submission is sent.
                String token = SharedPref.getToken();
                check(token, invoiceCode, invoiceNum, invoiceCheckCode, invoiceDate, invoiceAmount);
            }
        });

        layoutSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked string is written straight into textTicketDate, which is the only
                // source of invoiceDate at submit time.
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(CheckTicketActivity.this, new OptionsPickerViewUtils.OnPickItemSelected() {
                            @Override
                            public void onPickItemSelected(String pickItemName) {
                                textTicketDate.setText(pickItemName);
                            }

                            @Override
                            public void opPickItemSelectedOpsition(int position) {

                            }

                            @Override
                            public void opCityPickItemSelectedOpsition(String cityId) {

                            }
                        },
                        false, 1);
            }
        });
    }

    /**
     * The request result goes through compatResult and then bindLiefAndSchedulers before the
     * subscriber sees it. Only _onNext is overridden, so failures are handled entirely by
     * ProgressDialogSubscriber, and only a successful bean leads to the detail screen.
     */
    private void check(String token, String invoiceCode, String invoiceNum, String invoiceCheckCode, String invoiceDate, String invoiceAmount) {
        HttpClient.getClient().checkTicket(token, invoiceCode, invoiceNum, invoiceCheckCode, invoiceDate, invoiceAmount)
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<TicketDetailBean>(context) {

                    @Override
                    protected void _onNext(TicketDetailBean ticketDetailBean) {
                        CheckTicketDetailActivity.startActivity(CheckTicketActivity.this, ticketDetailBean);
                    }
                });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only SCAN_REQUEST_CODE is handled and resultCode is not checked; a null intent or null
        // extras end the method without any message.
        super.onActivityResult(requestCode, resultCode, data);
        //扫描二维码返回的信息
        //处理扫描结果（在界面上显示）
        if (requestCode == SCAN_REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type: 1 解析成功, 2 解析失败
                if (bundle.getInt("result_type") == 1) {

                    String result = bundle.getString("result_string");
                    // Logs the raw scanned text before it is parsed.
                    Log.i("---", result);
                    if (result != null) {
                        String[] infos = result.split(",");
                        // 拆分二维码的内容 , 设置界面上的文本
                        if (infos.length >= 8) {
                            String invoiceCode = infos[2];
                            String invoiceNum = infos[3];
                            String invoiceMoney = infos[4];
                            String invoiceDate = infos[5];
                            // 校验码取后6位
                            String invoiceCheckCode = infos[6];

                            editTicketCode.setText(invoiceCode);
                            editTicketNum.setText(invoiceNum);
                            editTicketMoney.setText(invoiceMoney);
                            textTicketDate.setText(addLetter(invoiceDate));
                            // A check code shorter than six characters is skipped, so the
                            // check-code field keeps whatever it held before.
                            if (invoiceCheckCode.length() >= 6) {
                                invoiceCheckCode = invoiceCheckCode.substring(invoiceCheckCode.length() - 6);
                                editTicketCheckCode.setText(invoiceCheckCode);
                            }
                        } else {
                            ToastUtil.showToast(CheckTicketActivity.this, "解析二维码结果失败");
                        }
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtil.showToast(CheckTicketActivity.this, "解析二维码失败");
                }
            }
        }

    }

    /**
     * Takes characters 0–3 as the year, 4–5 as the month and the last two as the day, e.g.
     * "20190305" gives "2019-03-05". Input shorter than six characters makes substring throw
     * StringIndexOutOfBoundsException. For six-character input such as "201903", the day and month
     * are the same two characters ("2019-03-03").
     */
    public String addLetter(String invoiceDate) {
        //前4个是年
        String year = invoiceDate.substring(0, 4);
        // 5-6 是月
        String month = invoiceDate.substring(4, 6);

        // 最后是日
        String day = invoiceDate.substring(invoiceDate.length() - 2);
        // 添加连接符  20181001  ->   2018-10-01
        return year + "-" + month + "-" + day;
    }
}
