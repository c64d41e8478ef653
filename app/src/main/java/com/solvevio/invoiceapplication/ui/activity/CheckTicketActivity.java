/*
 * Invoice verification form. The user either types the invoice code, number, amount and check code
 * and picks a date, or scans a QR code whose comma-separated fields fill those inputs. Scanning
 * requests camera and storage permissions, then starts CaptureActivity for a result under
 * SCAN_REQUEST_CODE. onActivityResult splits the scanned text, fills the fields and reformats the
 * date through addLetter. The confirm button requires only the code and number, then sends all
 * values with the stored token.
 */
package com.solvevio.invoiceapplication.ui.activity;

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
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;
import com.solvevio.invoiceapplication.util.RxPermissionUtils;
import com.solvevio.invoiceapplication.util.StrUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.text.ParseException;

public class CheckTicketActivity extends BaseActivity {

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
     * Ties the scanner result back to onActivityResult; results with any other request code are
     * passed to super and otherwise ignored.
     */
    public static final int SCAN_REQUEST_CODE = 100;

    @Override
    protected void initData(Bundle savedInstanceState) throws ParseException {
        imgScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scanner starts only from the granted callback, after write storage, read
                // storage and camera are requested together.
                RxPermissionUtils.checkPermissionRequest(CheckTicketActivity.this, new RxPermissionUtils.ApplyPermissionCallback() {
                    @Override
                    public void onPermissionsGranted() {
                        Intent intent = new Intent(CheckTicketActivity.this, CaptureActivity.class);
                        startActivityForResult(intent, SCAN_REQUEST_CODE);
                    }

                    @Override
                    public void onPermissionsDenied() {

                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code and number are trimmed and required, each with its own toast; amount, check
                // code and date are sent untrimmed and may be empty.
                String ticketCode = editTicketCode.getText().toString().trim();
                if (StrUtils.isEmpty(ticketCode)) {
                    ToastUtil.showToast(CheckTicketActivity.this, "请填写发票代码");
                    return;
                }
                String ticketNum = editTicketNum.getText().toString().trim();
                if (StrUtils.isEmpty(ticketNum)) {
                    ToastUtil.showToast(CheckTicketActivity.this, "请填写发票编号");
                    return;
                }

                String amount = editTicketMoney.getText().toString();
                String checkCode = editTicketCheckCode.getText().toString();

                String date = textTicketDate.getText().toString();

                check(SharedPref.getToken(), ticketCode, ticketNum, checkCode, date, amount);
            }
        });

        layoutSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked value goes into the date field exactly as returned; the two position
                // callbacks take no action here.
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(CheckTicketActivity.this, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String result) {
                        //选择日期
                        textTicketDate.setText(result);
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int position) {

                    }

                    @Override
                    public void opCityPickItemSelectedOpsition(String result) {

                    }
                }, false, 1);
            }
        });
    }

    /**
     * Sends the form values to checkTicket with the check code as termCode. The response passes
     * through HttpProvider.compatResult and bindLiefAndSchedulers, and a ProgressDialogSubscriber
     * receives it.
     */
    private void check(String token, String invoiceCode, String invoiceNum, String termCode, String invoiceDate, String amount) {
        HttpClient.getClient().checkTicket(token, invoiceCode, invoiceNum, termCode, invoiceDate, amount)
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<TicketDetailBean>(context) {
                    @Override
                    protected void _onNext(TicketDetailBean ticketDetailBean) {
                    }
                });
    }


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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, missing extras or a result type other than 1 or 2 ends handling with no
        // change to the form.
        if (requestCode == SCAN_REQUEST_CODE) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    Log.i("---", result);


                    if (result != null) {
                        // The scanned text must split into at least eight comma-separated fields,
                        // and fields 2 to 6 are used. With fields f0..f7, f2 becomes the code, f3
                        // the number, f4 the amount, f5 the date and f6 the check code; fewer
                        // fields show a parse-failure toast.
                        String[] codes = result.split(",");

                        if (codes.length >= 8) {
                            //发票代码 发票号 金额  开票日期  校验代码后六位
                            String ticketCode = codes[2];
                            String ticketNum = codes[3];
                            String ticketMoney = codes[4];
                            String date = codes[5];
                            String checkCode = codes[6];

                            editTicketCode.setText(ticketCode);
                            editTicketNum.setText(ticketNum);
                            editTicketMoney.setText(ticketMoney);
                            // The raw date field is shown only after addLetter has inserted
                            // hyphens.
                            textTicketDate.setText(addLetter(date));

                            // Only the last six characters of the check code are kept, so a
                            // 20-character code keeps characters 14 to 19; a shorter code leaves
                            // the field unchanged.
                            if (checkCode.length() >= 6) {
                                editTicketCheckCode.setText(checkCode.substring(checkCode.length() - 6));
                            }
                        } else {
                            ToastUtil.showToast(this, "解析二维码结果失败");
                        }

                    }

                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtil.showToast(CheckTicketActivity.this, "解析二维码失败");
                }
            }
        }
    }

    //    发票日期添加 -
    public String addLetter(String date) {
        // Takes the first four characters, then characters 4–5, then the last two, joined by
        // hyphens, so an eight-character YYYYMMDD text becomes YYYY-MM-DD. Text shorter than six
        // characters throws StringIndexOutOfBoundsException, and in longer text the characters
        // between index 6 and the last two are dropped.
        StringBuilder stringBuilder = new StringBuilder();

        String year = date.substring(0, 4);
        String month = date.substring(4, 6);
        String day = date.substring(date.length() - 2);

        stringBuilder.append(year);
        stringBuilder.append("-");
        stringBuilder.append(month);
        stringBuilder.append("-");
        stringBuilder.append(day);


        return stringBuilder.toString();
    }

}
