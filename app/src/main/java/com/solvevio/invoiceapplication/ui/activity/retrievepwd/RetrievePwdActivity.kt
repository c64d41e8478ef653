/*
 * Runs the forgotten-password screen. It validates the phone, verification code and new password,
 * then resets the password through RetrievePwdViewModel. The code button asks LoginViewModel for a
 * verification code. Both buttons are dispatched through onClick, and a successful reset removes
 * the saved password and closes the screen.
 */
package com.solvevio.invoiceapplication.ui.activity.retrievepwd

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.common.SharedPref
import com.solvevio.invoiceapplication.ktbase.KtBaseActivity
import com.solvevio.invoiceapplication.ui.activity.login.viewmodel.LoginViewModel
import com.solvevio.invoiceapplication.ui.activity.retrievepwd.viewmodel.RetrievePwdViewModel
import com.solvevio.invoiceapplication.util.CountDownTimerUtils
import com.solvevio.invoiceapplication.util.StrUtils
import kotlinx.android.synthetic.main.activity_retrieve_pwd.*

/**
 * 忘记密码页面
 */
class RetrievePwdActivity : KtBaseActivity() {
    private val loginViewModel: LoginViewModel by viewModels()
    private val retrievePwdViewModel: RetrievePwdViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.activity_retrieve_pwd


    override fun getTextTitle(): String? = null

    override fun initData(savedInstanceState: Bundle?) {
        setOnClick(tv_retrieve_getCode, btn_retrieve)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_retrieve -> {
                //重置密码
                retrieve()
            }
            R.id.tv_retrieve_getCode -> {
                //验证码
                getYZCode()
            }
            R.id.iv_back -> {
                finish()
            }
        }
    }

    private fun retrieve() {
        val phone = et_retrieve_phone.text.toString()
        val code = et_retrieve_code.text.toString()
        val pwd = et_retrieve_pwd.text.toString()

        // Checks run in order and only the first failing one shows a toast; for example, an empty
        // phone reports the missing number without looking at the code or password.
        when {
            phone.isEmpty() -> {
                Toast.makeText(this, "还未输入手机号", Toast.LENGTH_SHORT).show()
            }
            !StrUtils.isMobileNO(phone) -> {
                Toast.makeText(this, "手机号输入有误", Toast.LENGTH_SHORT).show()
            }
            code.isEmpty() -> {
                Toast.makeText(this, "还未输入验证码", Toast.LENGTH_SHORT).show()
            }
            pwd.isEmpty() -> {
                Toast.makeText(this, "还未输入密码", Toast.LENGTH_SHORT).show()
            }
            else -> {
                // The observer fires only when forgotPwd's LiveData emits; only then is the
                // success toast shown, the saved password removed and the screen finished.
                retrievePwdViewModel.forgotPwd(this, phone, pwd, code).observe(this) {
                    Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
                    SharedPref.getInstance().remove("password")
                    finish()
                }
            }
        }
    }

    private fun getYZCode() {
        val phone = et_retrieve_phone.text.toString()
        if (phone.isNotEmpty()) {
            // The 60 s countdown, ticking every 1 s, starts before the request is sent and runs
            // whatever the request's outcome.
            CountDownTimerUtils(tv_retrieve_getCode, 60000, 1000).start()

            // "4" is passed to getCode unchanged, and the success toast appears only when the
            // emitted Boolean is true.
            loginViewModel.getCode(phone, this, "4").observe(this) {
                if (it)
                    Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show()
            }

        } else {
            Toast.makeText(this, "还未输入手机号", Toast.LENGTH_SHORT).show()
        }
    }
}
