/*
 * Runs the sign-up screen: it takes a phone number, an SMS code, an optional image captcha and a
 * password, asks the server for the SMS code through HttpClient, and submits the sign-up through
 * RegViewModel. The imgTime field ties the steps together: when a code request fails with a
 * captcha message, a new imgTime is made and used to load the captcha image, and the next code
 * request sends that same id with whatever the user typed. A successful sign-up writes the session
 * and saved credentials into SharedPref, closes this screen and opens MainActivity.
 */
package com.solvevio.invoiceapplication.ui.activity.register

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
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
import com.solvevio.invoiceapplication.ui.activity.register.viewmodel.RegViewModel
import com.solvevio.invoiceapplication.ui.activity.supply.SingleWebActivity
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil
import com.solvevio.invoiceapplication.ui.base.utils.glide.GlideUtil
import com.solvevio.invoiceapplication.util.CountDownTimerUtils
import com.solvevio.invoiceapplication.util.StrUtils
import java.util.Random
import kotlinx.android.synthetic.main.activity_reg.*
import org.jetbrains.anko.startActivity

class RegActivity : KtBaseActivity() {

    /**
     * Set to true when the image-captcha row is shown and to false when it is hidden, in
     * getYZCode.
     */
    private var onShow = false

    /**
     * Both view models are scoped to this activity by the viewModels() delegate.
     */
    private val regViewModel: RegViewModel by viewModels()
    private val loginViewModel: LoginViewModel by viewModels()

    override fun initData(savedInstanceState: Bundle?) {
        // Starts the clause text selected; onClick toggles this flag, but reg() checks
        // cb_agree.isChecked instead.
        findViewById<TextView>(R.id.tv_agree_clause).isSelected = true
        // Sends clicks on these four views to onClick below.
        setOnClick(*arrayOf<View>(tv_agree_clause,btn_register,tv_reg_getCode,iv_showCode_re))
        setSpan()
    }

    /**
     * Makes two parts of the clause text into blue, underlined links, each opening a web page in
     * SingleWebActivity. The offsets are character indexes with an exclusive end, so the text must
     * be at least 25 characters long or setSpan throws IndexOutOfBoundsException.
     */
    private fun setSpan() {
        val text = tv_agree_clause.text.toString()
        val spannableString = SpannableString(text)
        // The first link covers characters 2 to 11, since end index 12 is exclusive.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#1160BA")),
            2,
            12,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(UnderlineSpan(), 2, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A tap on the first range opens ConfigApiUrl.hide_secret_url.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                //显示html
                SingleWebActivity.startActivity(context, "", ConfigApiUrl.hide_secret_url)
            }
        }, 2, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        // The second link covers characters 13 to 24, so character 12 stays plain text between the
        // two links.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#1160BA")),
            13,
            25,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            UnderlineSpan(),
            13,
            25,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // A tap on the second range opens ConfigApiUrl.service_url.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                //显示html
                SingleWebActivity.startActivity(context, "", ConfigApiUrl.service_url)
            }
        }, 13, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tv_agree_clause.movementMethod = LinkMovementMethod.getInstance()
        tv_agree_clause.text = spannableString
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reg
    }

    override fun getTextTitle(): String? {
        return null
    }

    /**
     * Sends each registered click to its handler by view id; a null view or an unknown id does
     * nothing.
     */
    override fun onClick(p0: View?) {
        when(p0?.id) {
            R.id.iv_back -> {
                this.finish()
            }
            R.id.tv_agree_clause -> {
                tv_agree_clause.isSelected = !tv_agree_clause.isSelected
            }
            R.id.tv_reg_getCode -> {
                getYZCode()
            }
            R.id.iv_showCode_re -> {
                // Reloads the captcha image for the current imgTime. The c parameter is the
                // current time cut to an Int, so each request URL is different.
                GlideUtil.loadImage(context, ConfigApiUrl.API_URL + "einvoice/getRandomImgCode.app?rId=" + imgTime + "&c=" + System.currentTimeMillis()
                    .toInt(), iv_showCode_re)
            }
            R.id.btn_register -> {
               reg()
            }
        }
    }

    /**
     * Asks the server to send an SMS code. Unlike reg(), this only checks that the phone field is
     * not empty, not its format, and it sends the image code as typed, even if empty.
     */
    private fun getYZCode() {
        val imgCode = et_codeno_re.text.toString()//验证码
        val phone = et_reg_phone.text.toString()
        if (phone.isNotEmpty()) {
            HttpClient.getClient().getCaptcha(phone,"1",imgTime,imgCode)
                .compose(HttpProvider.bindLiefAndSchedulers<BaseBean<*>>(context))
                .subscribe(object : ProgressDialogSubscriber<BaseBean<*>>(context) {
                    override fun _onNext(baseBean: BaseBean<*>) {
                        // On success the button text is used for a countdown (90000 ms in 1000 ms
                        // steps, that is 90 ticks).
                        if (baseBean.isSuccess) {
                            //验证码发送成功后倒计时
                            val countDownTimerUtils = CountDownTimerUtils(tv_reg_getCode, 90000, 1000)
                            countDownTimerUtils.start()
                            Toast.makeText(this@RegActivity,"发送成功",Toast.LENGTH_SHORT).show()
                        } else {
                            Log.i("","")
                            var message = baseBean.message
                            // Any failure message that contains the captcha keyword makes the
                            // image-captcha row appear with a fresh image, and the next request
                            // must carry the new imgTime.
                            if (message.contains("验证码")){
                                // Builds the captcha id as text: the millisecond clock cut to a
                                // 32-bit Int (which may be negative), followed by a number from
                                // 1000 to 9999. For example, -123456 and nextInt 500 give
                                // "-1234561500".
                                imgTime = "" + System.currentTimeMillis().toInt() + random.nextInt(9000).plus(1000)
                                GlideUtil.loadImage(context, ConfigApiUrl.API_URL + "einvoice/getRandomImgCode.app?rId=" + imgTime + "&c=" + System.currentTimeMillis()
                                    .toInt(), iv_showCode_re)
                                onShow = true
                                // A message that is exactly the keyword only shows the row; a
                                // longer message is also shown as a toast.
                                if (baseBean.message != "验证码") {
                                    Toast.makeText(this@RegActivity, baseBean.message, Toast.LENGTH_SHORT).show()
                                }
                                ll_codeno_re.visibility = View.VISIBLE
                            }else{
                                onShow = false
                                ll_codeno_re.visibility = View.GONE
                                Toast.makeText(this@RegActivity, baseBean.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                })
        } else {
            Toast.makeText(this, "还未输入手机号", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Captcha id shared by the image URL and getCaptcha; it stays empty until the first captcha
     * failure.
     */
    private var imgTime: String = ""

    private val random = Random()
    /**
     * Checks the fields in order and stops at the first one that fails, showing its toast. The
     * image code is sent to the server but is never checked here.
     */
    private fun reg() {
        val phone = et_reg_phone.text.toString()
        val code = et_reg_code.text.toString()
        val pwd = et_reg_pwd.text.toString()
        val imgCode = et_codeno_re.text.toString()
        if (phone.isEmpty()) {
            Toast.makeText(this, "还未输入手机号", Toast.LENGTH_SHORT).show()
        } else if(!StrUtils.isMobileNO(phone)){
            Toast.makeText(this, "手机号输入有误", Toast.LENGTH_SHORT).show()
        }else if(code.isEmpty()){
            Toast.makeText(this, "还未输入验证码", Toast.LENGTH_SHORT).show()
        }else if(pwd.isEmpty()){
            Toast.makeText(this, "还未输入密码", Toast.LENGTH_SHORT).show()
        }else if(!cb_agree.isChecked){
            Toast.makeText(this, "请同意隐私政策和服务协议", Toast.LENGTH_SHORT).show()
        }else{
            // Each value the returned LiveData emits while this activity is active saves the
            // session, finishes this screen and opens MainActivity.
            regViewModel.reg(phone,code,imgCode,pwd,context).observe(this@RegActivity, Observer {
                saveLoginInfo(it,phone,pwd)
                finish()
                startActivity<MainActivity>()
            })
        }
    }

    /**
     * Writes the signed-in session into SharedPref. Which branch runs depends on whether user info
     * was already stored.
     */
    private fun saveLoginInfo(userBean: UserBean, phone: String, pwd: String) {
        val strUser = SharedPref.getUserInfo()
        if (strUser.isNotEmpty()) {

            // If the stored JSON parses to null, nothing below is written and the user is not
            // marked as logged in.
            val beanContent = Gson().fromJson(strUser, ContentBean::class.java)
            if (beanContent != null) {
                // Copies the new user's fields onto the parsed stored object. The JSON saved later
                // in this branch is built from userBean.content, not from beanContent.
                beanContent.displayName = userBean.content.displayName
                beanContent.contactAddress = userBean.content.contactAddress
                beanContent.contactPhone = userBean.content.contactPhone
                beanContent.email = userBean.content.email
                beanContent.headImage = userBean.content.headImage
                beanContent.personName = userBean.content.personName
                beanContent.siteCode = userBean.content.siteCode
                beanContent.siteName = userBean.content.siteName
                beanContent.status = userBean.content.status
                beanContent.companyCount = userBean.content.companyCount
                beanContent.address = userBean.content.address
                beanContent.authenticationStatus = userBean.content.authenticationStatus
                beanContent.bank = userBean.content.bank
                beanContent.bankAccount = userBean.content.bankAccount
                beanContent.companyNmae = userBean.content.companyNmae
                beanContent.examineMemo = userBean.content.examineMemo
                beanContent.taxNumber = userBean.content.taxNumber
                beanContent.commitmentStatus = userBean.content.commitmentStatus
                beanContent.companyId = userBean.content.companyId
                SharedPref.getInstance().putBoolean("login", true)
                SharedPref.saveToken(userBean.token)
                SharedPref.saveName(userBean.content.displayName)
                SharedPref.saveCompanyCount(userBean.content.companyCount)
                SharedPref.saveCompanyID(userBean.content.companyId)
                SharedPref.saveHeadImage(userBean.content.headImage)
                SharedPref.saveStatus(userBean.content.status)
                SharedPref.saveContactPhone(userBean.content.contactPhone)
                SharedPref.saveContactAddress(userBean.content.contactAddress)
                SharedPref.saveEmail(userBean.content.email)
                // The city is written only when no city name is stored yet and the new user has a
                // non-empty siteName, so a city chosen earlier is kept.
                if (StringUtil.isEmpty(SharedPref.getCityName())) {
                    val cityBean = userBean.content
                    if (!StringUtil.isEmpty(cityBean.siteName)) {
                        SharedPref.saveCityName(cityBean.siteName)
                        SharedPref.saveCityCode(userBean.content.siteCode)
                    }
                }

                val jsonResult = Gson().toJson(userBean.content)
                SharedPref.saveUserInfo(jsonResult)
                // Marks the password as remembered. The saved user name is the trimmed
                // contactPhone from the server, not the phone number the user typed.
                SharedPref.saveRememberPwd(true)
                SharedPref.saveUserName(userBean.content.contactPhone.trim())
                SharedPref.savePwd(pwd.trim())
            }
        } else {
            // No user info is stored yet, so the same session fields are written straight from
            // userBean without any merge.
            SharedPref.getInstance().putBoolean("login", true)
            SharedPref.saveToken(userBean.token)
            SharedPref.saveName(userBean.content.displayName)
            SharedPref.saveCompanyCount(userBean.content.companyCount)
            SharedPref.saveCompanyID(userBean.content.companyId)
            SharedPref.saveHeadImage(userBean.content.headImage)
            SharedPref.saveStatus(userBean.content.status)
            SharedPref.saveEmail(userBean.content.email)
            // Same rule as the other branch: the site becomes the city only if no city is stored
            // and siteName is not empty.
            if (StringUtil.isEmpty(SharedPref.getCityName())) {
                val cityBean = userBean.content
                if (!StringUtil.isEmpty(cityBean.siteName)) {
                    SharedPref.saveCityName(cityBean.siteName)
                    SharedPref.saveCityCode(userBean.content.siteCode)
                }
            }
            SharedPref.saveContactPhone(userBean.content.contactPhone)
            SharedPref.saveContactAddress(userBean.content.contactAddress)
            val jsonResult = Gson().toJson(userBean.content)
            SharedPref.saveUserInfo(jsonResult)
            SharedPref.saveRememberPwd(true)
            SharedPref.saveUserName(userBean.content.contactPhone.trim())
            // Stores the password with spaces cut from both ends, so it can differ from what was
            // sent to the server.
            SharedPref.savePwd(pwd.trim())
        }
    }
}
