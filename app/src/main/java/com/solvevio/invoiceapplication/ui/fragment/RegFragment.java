/*
 * Registration form that checks its fields locally, then calls the server either to send a
 * verification code to the phone number or to register. onClick requires a phone number for both
 * buttons. The register button also needs a password and a code. getCaptcha and register both show
 * the server's message. Only a successful code request starts the button countdown.
 */
package com.solvevio.invoiceapplication.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.util.CountDownTimerUtils;

public class RegFragment extends BaseFragment {

    @BindView(R.id.et_user)
    EditText et_user;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.et_code)
    EditText et_code;

    @BindView(R.id.btn_code)
    Button btn_code;
    @BindView(R.id.btn_login)
    Button btn_login;

    @Override
    protected void init() {

    }

    @Override
    protected String getTextTitle() {
        return null;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_reg;
    }

    /**
     * One handler serves both buttons; the shared phone check runs first, then the switch picks
     * which request to send.
     */
    @OnClick({R.id.btn_code, R.id.btn_login})
    public void onClick(View view) {
        if (TextUtils.isEmpty(et_user.getText().toString().trim())) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            case R.id.btn_code:
                if (TextUtils.isEmpty(et_user.getText().toString().trim())) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                getCaptcha();
                break;
            case R.id.btn_login:
                // Password and code are checked only for registration, not for sending the code.
                if (TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                    Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                register();
                break;
        }
    }

    private void getCaptcha() {
        // Sends the trimmed phone number. The response is used as BaseBean without compatResult,
        // so isSuccess and getMessage are read here directly.
        HttpClient.getClient().getCaptcha(et_user.getText().toString().trim(), "1", "", "")
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        if (baseBean.isSuccess()) {
                            // Counts btn_code down over 90 000 ms in 1 000 ms ticks, i.e. 90
                            // ticks, and only after the server reports success.
                            new CountDownTimerUtils(btn_code, 90 * 1000, 1000).start();
                        }
                        // Shown whether or not the request succeeded, so a failure reason from the
                        // server reaches the user.
                        Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void register() {
        // Sends the trimmed phone, password and code. Nothing here navigates or clears the form
        // afterwards, whatever the result.
        HttpClient.getClient().register(et_user.getText().toString().trim(), et_pwd.getText().toString().trim(), et_code.getText().toString().trim())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
