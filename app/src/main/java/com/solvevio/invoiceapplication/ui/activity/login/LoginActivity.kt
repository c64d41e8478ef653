/*
 * Runs the login screen: it fills the phone and password fields from SharedPref, checks the input
 * when the login button is pressed, and asks LoginViewModel to log in. When the returned LiveData
 * emits a UserBean, saveLoginInfo writes the token and profile fields into SharedPref, then the
 * screen closes and MainActivity opens. The remember-password choice lives only in
 * tv_remember_pwd's selected state, which saveLoginInfo reads to decide whether the password is
 * stored.
 */
package com.solvevio.invoiceapplication.ui.activity.login

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.bean.ContentBean
import com.solvevio.invoiceapplication.bean.UserBean
import com.solvevio.invoiceapplication.common.SharedPref
import com.solvevio.invoiceapplication.ktbase.KtBaseActivity
import com.solvevio.invoiceapplication.ui.activity.MainActivity
import com.solvevio.invoiceapplication.ui.activity.login.viewmodel.LoginViewModel
import com.solvevio.invoiceapplication.ui.activity.retrievepwd.RetrievePwdActivity
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil
import com.solvevio.invoiceapplication.util.StrUtils
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.startActivity

class LoginActivity : KtBaseActivity() {
    /**
     * The viewModels delegate scopes this ViewModel to the activity, so it survives configuration
     * changes.
     */
    private val loginViewModel: LoginViewModel by viewModels()

    override fun initData(savedInstanceState: Bundle?) {
        // Registers the four views with the base activity's click handling; onClick then
        // dispatches on their ids.
        setOnClick(tv_remember_pwd,tv_forgot_pwd,btn_login,tv_goback)
        val phone = SharedPref.getUserName()
        val pwd = SharedPref.getPwd()
        // A non-empty saved password means remember-password was on at the last login, so the
        // toggle starts selected; for example, a saved pwd of "" leaves it unselected.
        if (""!=pwd){
            tv_remember_pwd.isSelected=true
        }
        et_login_phone.setText(phone)
        et_login_pwd.setText(pwd)
    }

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back,
            R.id.tv_goback -> {
                onBackPressed()
            }
            R.id.tv_remember_pwd -> {
                // Only flips the flag; nothing is persisted until a successful login reaches
                // saveLoginInfo.
                tv_remember_pwd.isSelected = !tv_remember_pwd.isSelected
            }
            R.id.tv_forgot_pwd -> {
                startActivity<RetrievePwdActivity>()
            }
            R.id.btn_login -> {
                login()
            }
        }
    }

    /**
     * The checks run in order and stop at the first failure with a toast: an empty phone, a phone
     * rejected by StrUtils.isMobileNO, then an empty password. Only after all three pass is the
     * login requested.
     */
    private fun login() {
        val phone = et_login_phone.text.toString()
        val pwd = et_login_pwd.text.toString()
        if (phone.isEmpty()) {
            Toast.makeText(this, "还未输入手机号", Toast.LENGTH_SHORT).show()
            return
        }
        if (!StrUtils.isMobileNO(phone)) {
            Toast.makeText(this, "手机号输入有误", Toast.LENGTH_SHORT).show()
            return
        }
        if (pwd.isEmpty()) {
            Toast.makeText(this, "还未输入密码", Toast.LENGTH_SHORT).show()
            return
        }
        // Each emission of the returned LiveData saves the result, finishes this screen and starts
        // MainActivity; finishing removes the login screen from the back stack.
        loginViewModel.login(phone,pwd,context).observe(this, Observer {
            saveLoginInfo(it,phone,pwd)
            finish()
            startActivity<MainActivity>()
        })
    }

    /**
     * Takes one of two paths. If a user-info JSON is already stored, it is parsed and the server's
     * fields are copied onto it, so fields the response does not set keep their stored values.
     * Otherwise the response content is stored as it is. Both paths set the login flag, token,
     * profile values and remembered credentials.
     */
    private fun saveLoginInfo(userBean : UserBean,phone: String, pwd: String){

        val strUser = SharedPref.getUserInfo()
        if (!StringUtil.isEmpty(strUser)) {
            //获取json对象
            val bean: ContentBean? = Gson().fromJson(strUser, ContentBean::class.java)
            // If the stored JSON parses to null, this branch does nothing, so no token or login
            // flag is written.
            if (bean != null) {
                bean.displayName = userBean.content.displayName

                bean.contactAddress = userBean.content.contactAddress
                bean.contactPhone = userBean.content.contactPhone

                bean.email = userBean.content.email
                bean.headImage = userBean.content.headImage
                bean.personName = userBean.content.personName
                bean.siteCode = userBean.content.siteCode
                bean.siteName=userBean.content.siteName
                bean.status = userBean.content.status
                bean.companyCount = userBean.content.companyCount

                bean.address = userBean.content.address
                bean.authenticationStatus = userBean.content.authenticationStatus
                bean.bank = userBean.content.bank
                bean.bankAccount = userBean.content.bankAccount

                bean.companyNmae = userBean.content.companyNmae
                bean.examineMemo = userBean.content.examineMemo
                bean.taxNumber = userBean.content.taxNumber

                bean.commitmentStatus = userBean.content.commitmentStatus
                bean.companyId = userBean.content.companyId
                SharedPref.getInstance().putBoolean("login", true)
                //保存token
                SharedPref.saveToken(userBean.token)
                SharedPref.saveName(bean.displayName)
                SharedPref.saveCompanyCount(bean.companyCount)
                SharedPref.saveCompanyID(bean.companyId)
                SharedPref.saveHeadImage(bean.headImage)
                SharedPref.saveStatus(bean.status)
                SharedPref.saveContactPhone(bean.contactPhone)
                SharedPref.saveContactAddress(bean.contactAddress)
                SharedPref.saveEmail(bean.email)
                // The city from the response is used only when no city is stored yet, so a city
                // already saved is kept; for example, a stored "" with siteName set saves both
                // siteName and siteCode.
                if (StringUtil.isEmpty(
                        SharedPref.getCityName()
                    )
                ) {
                    if (!StringUtil.isEmpty(userBean.content.siteName)) {
                        SharedPref.saveCityName(userBean.content.siteName)
                        SharedPref.saveCityCode(userBean.content.siteCode)
                    }
                }
                // Re-serialises the merged bean, so the next login's merge starts from these
                // values.
                val data = Gson().toJson(bean)
                SharedPref.saveUserInfo(data)
                val rememberPwd = tv_remember_pwd.isSelected
                SharedPref.saveRememberPwd(
                    rememberPwd
                )
                // The saved user name is the response's contact phone, trimmed, not the typed
                // phone; initData fills the phone field from it.
                SharedPref.saveUserName(userBean.content.contactPhone.trim())
                // Storing an empty password when the toggle is off is what makes initData leave
                // the toggle unselected next time.
                SharedPref.savePwd(if (rememberPwd) pwd.trim() else "")
            }
        } else {

            SharedPref.getInstance().putBoolean("login", true)
//                保存token
            SharedPref.saveToken(userBean.token)
            // On this path the response content is saved directly, with no merge.
            val bean = userBean.content
            SharedPref.saveName(bean.displayName)
            SharedPref.saveCompanyCount(bean.companyCount)
            SharedPref.saveCompanyID(bean.companyId)
            SharedPref.saveHeadImage(bean.headImage)
            SharedPref.saveStatus(bean.status)
            SharedPref.saveEmail(bean.email)
            if (StringUtil.isEmpty(SharedPref.getCityName())) {
                if (!StringUtil.isEmpty(userBean.content.siteName)) {
                    SharedPref.saveCityName(userBean.content.siteName)
                    SharedPref.saveCityCode(userBean.content.siteCode)
                }
            }
            SharedPref.saveContactPhone(bean.contactPhone)
            SharedPref.saveContactAddress(bean.contactAddress)
            val data = Gson().toJson(bean)
            SharedPref.saveUserInfo(data)
            val rememberPwd = tv_remember_pwd.isSelected
            SharedPref.saveRememberPwd(
                rememberPwd
            )
            SharedPref.saveUserName(userBean.content.contactPhone.trim())
            SharedPref.savePwd(if (rememberPwd) pwd.trim() else "")
        }
    }
    /**
     * Returning null means no title text is supplied to the base activity.
     */
    override fun getTextTitle(): String? = null
}
