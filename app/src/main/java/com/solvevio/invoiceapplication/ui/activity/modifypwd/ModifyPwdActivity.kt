/*
 * Lets the user change their password. A tap on the confirm button runs modify, which reads three
 * text fields and checks them in order. If they pass, it asks ModifyPwdViewModel to submit the old
 * and new password. When the returned LiveData emits, a dialog opens, and confirming it clears
 * stored data through SharedPref and sends the user to FastLoginActivity.
 */
package com.solvevio.invoiceapplication.ui.activity.modifypwd

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.ktbase.KtBaseActivity
import com.solvevio.invoiceapplication.ui.activity.login.FastLoginActivity
import com.solvevio.invoiceapplication.ui.activity.modifypwd.viewmodel.ModifyPwdViewModel
import com.solvevio.invoiceapplication.common.SharedPref
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity

class ModifyPwdActivity : KtBaseActivity() {

    private val modifyPwdViewModel: ModifyPwdViewModel by viewModels()

    override fun initData(savedInstanceState: Bundle?) {
        // Registers this activity as the confirm button's click listener so its taps reach
        // onClick.
        setOnClick(findViewById<Button>(R.id.btn_modify_ok))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_modify_pwd
    }

    override fun getTextTitle(): String? {
        return null
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.btn_modify_ok -> {
                modify()
            }
        }
    }

    /**
     * Checks stop at the first failure, so only one toast shows; for example, old "abc" and new
     * "1234567" fail the length check before the empty confirmation is noticed.
     */
    private fun modify() {
        val oldPwd = findViewById<EditText>(R.id.et_modify_oldPwd).text.toString()
        val newPwd = findViewById<EditText>(R.id.et_modify_newPwd).text.toString()
        val doubleNewPwd = findViewById<EditText>(R.id.et_modify_doubleNewPwd).text.toString()
        if (oldPwd.isEmpty()) {
            Toast.makeText(this, "还未输入老密码", Toast.LENGTH_SHORT).show()
            return
        }
        if (newPwd.isEmpty()) {
            Toast.makeText(this, "还未输入新密码", Toast.LENGTH_SHORT).show()
            return
        }
        // Length counts characters, so seven characters are rejected and eight are accepted.
        if (newPwd.length < 8) {
            Toast.makeText(this, "密码长度不能少于8位", Toast.LENGTH_SHORT).show()
            return
        }
        if (doubleNewPwd.isEmpty()) {
            Toast.makeText(this, "还再次输入新密码", Toast.LENGTH_SHORT).show()
            return
        }
        if (newPwd != doubleNewPwd) {
            Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show()
            return
        }
        // Reached only when the new password is long enough and matches its confirmation.
        if (newPwd == oldPwd) {
            Toast.makeText(this, "老密码和新密码不能一致", Toast.LENGTH_SHORT).show()
            return
        }
        modifyPwdViewModel.modifyPwd(this, oldPwd, newPwd)
            .observe(this, Observer {
                alert {
                    title = "提示"
                    message = "修改成功，需要重新登录"
                    positiveButton("确定") { _ ->
                        SharedPref.getInstance().ModifyPwdToClear()
                        startActivity<FastLoginActivity>()
                        finish()
                    }
                }.show()
            })
    }
}
