/*
 * Shows the security center screen with the name from the launching intent, a round head image
 * read from SharedPref, and four text rows. Clicking a row opens the password, info, account
 * deletion or company screen. initData passes these rows to setOnClick, and onClick branches on
 * the clicked view id. The company row picks its target from the stored company count, the user
 * JSON and the status.
 */
package com.solvevio.invoiceapplication.ui.activity.securitycenter

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.bean.ContentBean
import com.solvevio.invoiceapplication.common.SharedPref
import com.solvevio.invoiceapplication.ktbase.KtBaseActivity
import com.solvevio.invoiceapplication.ui.activity.ChooseCompanyActivity
import com.solvevio.invoiceapplication.ui.activity.CompanyInfoActivity
import com.solvevio.invoiceapplication.ui.activity.modifypwd.DelUserActivity
import com.solvevio.invoiceapplication.ui.activity.modifypwd.ModifyInfoActivity
import com.solvevio.invoiceapplication.ui.activity.modifypwd.ModifyPwdActivity
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil
import com.solvevio.invoiceapplication.util.ImageLoaderManager

import org.jetbrains.anko.startActivity

class SecurityCenterActivity : KtBaseActivity() {

    override fun initData(savedInstanceState: Bundle?) {
        val clicks = arrayOf<View>(findViewById<TextView>(R.id.tv_modify_pwd),
                        findViewById<TextView>(R.id.tv_modify_info),
                        findViewById<TextView>(R.id.tv_company_info),
                        findViewById<TextView>(R.id.tv_del_user))
        // Spreads the array into setOnClick's vararg parameter. onClick only has branches for
        // these four ids.
        setOnClick(*clicks)
        // If the launching intent has no "name" extra, this sets null text.
        findViewById<TextView>(R.id.tv_name).text = intent.getStringExtra("name")
        ImageLoaderManager.loadCircleImage(this, SharedPref.getHeadImage(), findViewById(R.id.iv_head))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_security_center
    }

    override fun getTextTitle(): String {
        return "安全中心"
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_modify_pwd -> {
                startActivity<ModifyPwdActivity>()
            }
            R.id.tv_modify_info -> {
                startActivity<ModifyInfoActivity>()
            }
            R.id.tv_del_user -> {
                startActivity<DelUserActivity>()
            }
            R.id.tv_company_info -> {
                // With more than one company, the target depends on the stored user's companyId.
                // For example, a count of 2 enters this branch, while 1 or 0 opens the company
                // from getCompanyID().
                if (SharedPref.getCompanyCount().toInt() > 1) {
                    val userString = SharedPref.getUserInfo()
                    val user = Gson().fromJson(userString, ContentBean::class.java)
                    // If the user has no company id, status "2" opens ChooseCompanyActivity with
                    // the value 8. Any other status only shows a short toast saying personal
                    // verification has not been reviewed.
                    if (StringUtil.isEmpty(user.companyId)) {
                        if ("2" == SharedPref.getStatus()) {
                            ChooseCompanyActivity.startActivity(context, 8)
                        } else {
                            Toast.makeText(context, "个人认证未审核", Toast.LENGTH_SHORT).show()
                        }
                        // Returning here skips the CompanyInfoActivity launch below.
                        return
                    }
                    val userInfo = SharedPref.getUserInfo()
                    val contentBean: ContentBean = Gson().fromJson(userInfo, ContentBean::class.java)
                    CompanyInfoActivity.startActivity(context, contentBean.companyId)
                } else {
                    CompanyInfoActivity.startActivity(context, SharedPref.getCompanyID())
                }
            }
        }
    }
}
