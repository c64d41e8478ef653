/*
 * Phone-number login screen that signs in with an SMS code. The phone field is filled from the
 * stored user name. Tapping tv_getCode asks the server for an SMS code. If the server's message
 * contains 验证码, the screen generates a new imgTime, loads a captcha image and shows the captcha
 * row, so later requests send the typed image code with that id. Login checks the inputs locally
 * and then observes LoginViewModel.fastLogin. Its result is written to SharedPref, after which the
 * screen closes and MainActivity starts. onResume also closes the screen whenever the stored
 * "login" flag is true.
 */
package com.solvevio.invoiceapplication.ui.activity.login

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.bean.BaseBean
import com.solvevio.invoiceapplication.bean.ContentBean
import com.solvevio.invoiceapplication.bean.UserBean
import com.solvevio.invoiceapplication.common.SharedPref
import com.solvevio.invoiceapplication.ktbase.KtBaseActivity
import com.solvevio.invoiceapplication.net.ConfigApiUrl
import com.solvevio.invoiceapplication.net.HttpClient
import com.solvevio.invoiceapplication.net.HttpProvider
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber
import com.solvevio.invoiceapplication.ui.activity.MainActivity
import com.solvevio.invoiceapplication.ui.activity.login.viewmodel.LoginViewModel
import com.solvevio.invoiceapplication.ui.activity.register.RegActivity
import com.solvevio.invoiceapplication.ui.activity.supply.SingleWebActivity
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil
import com.solvevio.invoiceapplication.ui.base.utils.glide.GlideUtil
import com.solvevio.invoiceapplication.util.CountDownTimerUtils
import com.solvevio.invoiceapplication.util.StrUtils

import kotlinx.android.synthetic.main.activity_fast_login.*

import org.jetbrains.anko.startActivity

import java.util.Random

class FastLoginActivity : KtBaseActivity(), View.OnClickListener {

     var realCode = ""
    private var onShow = false
    /**
     * Captcha request id, empty until the server first asks for an image code. The same value goes
     * into the image URL's rId and into getCaptcha, which ties the typed code to the loaded image.
     */
    private var imgTime = ""
    private val random = Random()
    private val loginViewModel: LoginViewModel by viewModels()

    override fun getLayoutId(): Int {
        return R.layout.activity_fast_login
    }

    override fun getTextTitle(): String? {
        return null
    }

    /**
     * Wires the click targets and the clause links. The login button is selected only while the
     * phone text is exactly 11 characters. The stored phone is prefilled with the cursor placed at
     * its end.
     */
    override fun initData(savedInstanceState: Bundle?) {
        setOnClick(tv_getCode, btn_fast_login, tv_reg, tv_login, iv_showCode)
        setSpan()
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // Only the button's look changes here. For example, 10 digits leave it unselected,
                // but taps still reach login(), which validates on its own.
                btn_fast_login.isSelected = editable != null && editable.length == 11
            }

        }
        et_fast_phone.addTextChangedListener(textWatcher)
        val phone = SharedPref.getUserName()
        // An empty stored name means no phone is remembered, so the field is left blank.
        if ("" != phone) {
            et_fast_phone.setText(phone)
            et_fast_phone.setSelection(phone.length)
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.tv_getCode -> getYZCode()
                R.id.btn_fast_login -> {
                    login()
                }
                R.id.tv_reg -> {
                    startActivity<RegActivity>()
                }
                R.id.tv_login -> startActivity<LoginActivity>()
                // Reloads the captcha with the same imgTime. The c parameter takes the current
                // time, so each tap builds a different URL.
                R.id.iv_showCode -> {
                    GlideUtil.loadImage(v.context,
                            ConfigApiUrl.API_URL + "einvoice/getRandomImgCode.app?rId=" + imgTime + "&c=" + System.currentTimeMillis().toInt(), iv_showCode)
                }
                else -> Toast.makeText(this, "无效的操作", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * 获取验证码
     */
    private fun getYZCode() {
        // Read even while the captcha row is hidden, so it can be empty; it is sent as-is.
        val imgCode = et_codeno.text.toString()
        val phone = et_fast_phone.text.toString()
        // Only emptiness is checked here, unlike login(), which also checks the mobile format.
        if (phone.isNotEmpty()) {
            HttpClient.getClient().getCaptcha(phone, "3", imgTime, imgCode)
                    .compose(HttpProvider.bindLiefAndSchedulers(context))
                    .subscribe(object : ProgressDialogSubscriber<BaseBean<*>>(context) {
                        override fun _onNext(baseBean: BaseBean<*>) {
                            if (baseBean.isSuccess) {
                                // Counts down 90 000 ms in 1 000 ms ticks on tv_getCode, which
                                // gives 90 one-second steps.
                                CountDownTimerUtils(tv_getCode, 90000, 1000).start()
                                Toast.makeText(this@FastLoginActivity, "发送成功", Toast.LENGTH_SHORT).show()
                            } else {
                                Log.i("", "")
                                // Any failure message containing 验证码 is treated as a request for
                                // the image captcha.
                                if (baseBean.message.contains("验证码")) {
                                    // Joins the millisecond clock truncated to Int with a random
                                    // 1000–9999 as text. For example, clock Int -12345 and random
                                    // 4321 give "-123454321".
                                    imgTime = "" + System.currentTimeMillis().toInt() + (1000 + random.nextInt(9000))
                                    GlideUtil.loadImage(context, ConfigApiUrl.API_URL + "einvoice/getRandomImgCode.app?rId=" + imgTime + "&c=" + System.currentTimeMillis().toInt(), iv_showCode)
                                    onShow = true
                                    // A message that is exactly 验证码 only reveals the captcha row;
                                    // longer messages are also shown as a toast.
                                    if (baseBean.message != "验证码") {
                                        Toast.makeText(this@FastLoginActivity, baseBean.message, Toast.LENGTH_SHORT).show()
                                    }
                                    ll_codeno.visibility = View.VISIBLE
                                } else {
                                    // Other failures hide the captcha row and show the server's
                                    // message.
                                    onShow = false
                                    ll_codeno.visibility = View.GONE
                                    Toast.makeText(this@FastLoginActivity, baseBean.message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    })
        } else {
            Toast.makeText(this, "还未输入手机号", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 登录
     */
    private fun login() {
        val phone = et_fast_phone.text.toString()
        val code = et_fast_code.text.toString()
        // Checks run in order and only the first failing one shows a toast: empty phone, then bad
        // format, then empty code, then unchecked agreement.
        when {
            phone.isEmpty() -> Toast.makeText(this, "还未输入手机号", Toast.LENGTH_SHORT).show()
            !StrUtils.isMobileNO(phone) -> Toast.makeText(this, "手机号输入有误", Toast.LENGTH_SHORT).show()
            code.isEmpty() -> Toast.makeText(this, "还未输入验证码", Toast.LENGTH_SHORT).show()
            !cb_agree.isChecked -> Toast.makeText(this, "请同意隐私政策和服务协议", Toast.LENGTH_SHORT).show()
            else -> {
                // The observer runs once the LiveData emits a UserBean. The data is saved before
                // this screen finishes and MainActivity starts.
                loginViewModel.fastLogin(phone, code, context).observe(this, Observer {
                    saveLoginInfo(it)
                    finish()
                    startActivity<MainActivity>()
                })
            }
        }
    }

    /**
     * 保存用户信息到Sp中
     */
    private fun saveLoginInfo(userBean: UserBean) {
        // Takes one of two paths depending on whether user info is already stored. If the stored
        // text is non-empty but parses to null, nothing at all is saved.
        val strUser = SharedPref.getUserInfo()
        if (strUser.isNotEmpty()) {
            val bean = Gson().fromJson(strUser, ContentBean::class.java)
            if (bean != null) {
                // Copies the server's fields onto the bean parsed from storage.
                bean.displayName = userBean.content.displayName
                bean.contactAddress = userBean.content.contactAddress
                bean.contactPhone = userBean.content.contactPhone
                bean.email = userBean.content.email
                bean.headImage = userBean.content.headImage
                bean.personName = userBean.content.personName
                bean.siteCode = userBean.content.siteCode
                bean.siteName = userBean.content.siteName
                bean.status = userBean.content.status
                bean.address = userBean.content.address
                bean.authenticationStatus = userBean.content.authenticationStatus
                bean.bank = userBean.content.bank
                bean.bankAccount = userBean.content.bankAccount
                bean.companyNmae = userBean.content.companyNmae
                bean.examineMemo = userBean.content.examineMemo
                bean.taxNumber = userBean.content.taxNumber
                bean.commitmentStatus = userBean.content.commitmentStatus
                bean.companyId = userBean.content.companyId
                // Sets the flag that onResume checks, then stores the token and profile fields one
                // by one.
                SharedPref.getInstance().putBoolean("login", true)
                SharedPref.saveToken(userBean.token)
                val content = userBean.content
                SharedPref.saveName(content.displayName)
                SharedPref.saveCompanyCount(content.companyCount)
                SharedPref.saveCompanyID(content.companyId)
                SharedPref.saveHeadImage(content.headImage)
                SharedPref.saveStatus(content.status)
                SharedPref.saveContactPhone(content.contactPhone)
                SharedPref.saveContactAddress(content.contactAddress)
                SharedPref.saveEmail(content.email)
                // The city is filled only when none is stored and the server gives a non-empty
                // siteName, so an existing city is kept.
                if (StringUtil.isEmpty(SharedPref.getCityName())) {
                    if (!StringUtil.isEmpty(userBean.content.siteName)) {
                        SharedPref.saveCityName(userBean.content.siteName)
                        SharedPref.saveCityCode(userBean.content.siteCode)
                    }
                }
                // The server's content object, serialized with Gson, becomes the stored user info.
                val userinfo = Gson().toJson(content)
                SharedPref.saveUserInfo(userinfo)
                // Only this branch updates the stored user name, the value initData prefills. It
                // uses the trimmed contact phone.
                SharedPref.saveUserName(userBean.content.contactPhone.trim())
            }
        } else {
            // First login with no stored info: the same fields are saved, but the user name is
            // left unchanged.
            SharedPref.getInstance().putBoolean("login", true)
            SharedPref.saveToken(userBean.token)
            val content = userBean.content
            SharedPref.saveName(content.displayName)
            SharedPref.saveCompanyCount(content.companyCount)
            SharedPref.saveCompanyID(content.companyId)
            SharedPref.saveHeadImage(content.headImage)
            SharedPref.saveStatus(content.status)
            SharedPref.saveContactPhone(content.contactPhone)
            SharedPref.saveContactAddress(content.contactAddress)
            SharedPref.saveEmail(content.email)
            if (StringUtil.isEmpty(SharedPref.getCityName())) {
                if (!StringUtil.isEmpty(userBean.content.siteName)) {
                    SharedPref.saveCityName(userBean.content.siteName)
                    SharedPref.saveCityCode(userBean.content.siteCode)
                }
            }
            val userinfo = Gson().toJson(content)
            SharedPref.saveUserInfo(userinfo)
        }

    }

    /**
     * Makes two parts of tv_clause's text into links. Chars 2–11 open hide_secret_url and chars
     * 13–24, since span ends are exclusive, open service_url. The text must be at least 25
     * characters long, or setSpan throws an IndexOutOfBoundsException.
     */
    private fun setSpan() {
        val tv = findViewById<TextView>(R.id.tv_clause)
        val ss = SpannableString(tv.text.toString())
        // Color, underline and click handler share one range, so the styled part is exactly the
        // part that can be tapped.
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#1160BA")), 2, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(UnderlineSpan(), 2, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                SingleWebActivity.startActivity(context,
                        "", ConfigApiUrl.hide_secret_url)
            }
        }
        ss.setSpan(clickableSpan, 2, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        ss.setSpan(ForegroundColorSpan(Color.parseColor("#1160BA")), 13, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(UnderlineSpan(), 13, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                SingleWebActivity.startActivity(context,
                        "", ConfigApiUrl.service_url)
            }
        }
        ss.setSpan(clickableSpan2, 13, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpans.
        findViewById<TextView>(R.id.tv_clause).movementMethod = LinkMovementMethod.getInstance()//不设置添加 失效链接
        findViewById<TextView>(R.id.tv_clause).text = ss
    }

    /**
     * Closes this screen whenever the login flag is set, including when coming back after a login
     * on another screen.
     */
    override fun onResume() {
        super.onResume()
        if (SharedPref.getInstance().getBoolean("login", false)) {
            finish()
        }
    }
}
