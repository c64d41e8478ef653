/*
 * Drives the login screen: it checks that both fields are filled, shows a verification dialog, and
 * sends the credentials to the server only from that dialog's click callback. The callback
 * switches the button to its progress state and calls requestLogin one second later through the
 * handler. On success, the response is written field by field into SharedPref, along with the
 * remember-password choice that init restores and the checkbox listener keeps in isCheck. Then the
 * current activity finishes and MainActivity starts. On failure, the button is reset so the user
 * can try again.
 */
package com.solvevio.invoiceapplication.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dd.CircularProgressButton;
import com.google.gson.Gson;
import com.solvevio.invoiceapplication.BuildConfig;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.ContentBean;
import com.solvevio.invoiceapplication.bean.UserBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.exception.BaseException;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.net.Params;
import com.solvevio.invoiceapplication.rx.subscriber.ErrorHandlerSubscriber;
import com.solvevio.invoiceapplication.ui.activity.MainActivity;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.dialog.VerificationDialog;

public class LoginFragment extends BaseFragment {


    @BindView(R.id.btn_login)
    CircularProgressButton btn_login;
    @BindView(R.id.et_user)
    EditText et_user;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.cb)
    CheckBox cb;

    @BindView(R.id.tv_forget_pwd)
    TextView tv_forget_pwd;

    @BindView(R.id.vv)
    View vv;

    /**
     * Bound to the Looper of the thread that constructs the fragment; only used to delay the login
     * request.
     */
    private Handler handler = new Handler();

    private VerificationDialog verificationDialog;
    private boolean isCheck;//是否保存密码

    @Override
    protected String getTextTitle() {
        return null;
    }

    @Override
    protected void init() {
        verificationDialog = new VerificationDialog(context, new VerificationDialog.IDialogClickListener() {
            @Override
            public void click() {
                // Because indeterminate mode is switched on in init, any value between 0 and 100
                // here shows the spinning state until the response sets 100 or 0.
                btn_login.setProgress(50);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestLogin();
                    }
                }, 1000);
            }
        });
        btn_login.setIndeterminateProgressMode(true);

        // The saved account and password are restored only when the remember flag was stored as
        // true; otherwise the fields keep their layout defaults.
        isCheck = SharedPref.getRememberPwd();
        if (isCheck) {
            cb.setChecked(true);
            et_user.setText(SharedPref.getUserName());
            et_pwd.setText(SharedPref.getPwd());
        }

        // isCheck is read only when the response arrives, so toggling the box while a request is
        // in flight still decides whether the password gets stored.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheck = isChecked;
            }
        });

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_login;
    }

    /**
     * Counts taps on vv and is reset after the fifth one, so every fifth tap fills the fields
     * again.
     */
    int count = 0;

    @OnClick({R.id.btn_login, R.id.tv_forget_pwd, R.id.vv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The input is trimmed, so text made only of spaces counts as empty. The account
                // is checked before the password, so at most one toast appears per tap.
                if (TextUtils.isEmpty(et_user.getText().toString().trim())) {
                    Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    verificationDialog.show();
                }
                break;
            case R.id.tv_forget_pwd:
                Toast.makeText(context, "忘记密码", Toast.LENGTH_SHORT).show();
                break;
            case R.id.vv:
                // debug builds: tapping five times fills in a test account
                if (BuildConfig.DEBUG) {
                    count++;
                    if (count == 5) {
                        et_user.setText("13800000000");
                        et_pwd.setText("TEST_PASSWORD");
                        count = 0;
                    }
                }
                break;
        }
    }

    private void requestLogin() {

        // Both values are trimmed the same way as in the onClick check, so the server gets exactly
        // the text that passed validation.
        Params params = new Params();
        params.put("loginname", et_user.getText().toString().trim());
        params.put("password", et_pwd.getText().toString().trim());

        // The response goes through the two HttpProvider transformers, and then
        // ErrorHandlerSubscriber passes it to either _onNext or onFail.
        HttpClient.getClient().login(params)
                .compose(HttpProvider.<UserBean>compatResult())
                .compose(HttpProvider.<UserBean>bindLiefAndSchedulers(context))
                .subscribe(new ErrorHandlerSubscriber<UserBean>(context) {
                    @Override
                    protected void _onNext(UserBean o) {
                        btn_login.setProgress(100);
                        btn_login.setEnabled(true);
                        SharedPref.getInstance().putBoolean("login", true);
                        SharedPref.saveToken(o.getToken());
                        SharedPref.saveName(o.getContent().getDisplayName());
                        SharedPref.saveCompanyCount(o.getContent().getCompanyCount());
                        SharedPref.saveCompanyID(o.getContent().getCompanyId());
                        SharedPref.saveHeadImage(o.getContent().getHeadImage());
                        SharedPref.saveStatus(o.getContent().getStatus());
                        SharedPref.saveEmail(o.getContent().getEmail());

                        // The site is copied as the city only when no city is saved yet and the
                        // response has a site name. For example, if a city is already stored, it
                        // stays unchanged even if the site differs.
                        if (StringUtil.isEmpty(SharedPref.getCityName()) && !StringUtil.isEmpty(
                                        o.getContent().getSiteName())) {
                            SharedPref.saveCityName(o.getContent().getSiteName());
                            SharedPref.saveCityCode(o.getContent().getSiteCode());
                        }


                        // The whole content object is also stored as one Gson JSON string,
                        // alongside the single fields saved above.
                        ContentBean bean = o.getContent();
                        Gson gson = new Gson();

                        String u = gson.toJson(bean);

                        SharedPref.saveUserInfo(u);

                        if (isCheck) {
                            // 保存密码
                            SharedPref.saveRememberPwd(true);
                            SharedPref.saveUserName(et_user.getText().toString().trim());
                            SharedPref.savePwd(et_pwd.getText().toString().trim());
                        } else {
                            // When the box is unchecked, the stored password is blanked, but any
                            // previously saved user name stays in SharedPref.
                            SharedPref.saveRememberPwd(false);
                            SharedPref.savePwd("");
                        }


                        // The login screen's activity is closed before MainActivity opens, so it
                        // does not remain behind the main screen.
                        context.finish();
                        startActivity(new Intent(context, MainActivity.class));
                    }

                    @Override
                    protected void onFail(BaseException e) {
                        // Progress 0 returns the button from the spinning state to its normal
                        // state.
                        btn_login.setProgress(0);
                        btn_login.setEnabled(true);
                    }
                });
    }

}
