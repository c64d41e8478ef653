/*
 * Lets the signed-in user delete their account after confirming in a dialog. The submit button
 * opens an alert, and only its positive button calls doDelUser. That method sends the stored token
 * through the client's userLogout call, composed with HttpProvider.bindLiefAndSchedulers and
 * observed by a progress-dialog subscriber. On success it clears SharedPref, opens
 * FastLoginActivity and finishes. Otherwise it shows the server's message and stays on this
 * screen.
 */
package com.solvevio.invoiceapplication.ui.activity.modifypwd

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.bean.BaseBean
import com.solvevio.invoiceapplication.common.SharedPref
import com.solvevio.invoiceapplication.ktbase.KtBaseActivity
import com.solvevio.invoiceapplication.net.HttpClient
import com.solvevio.invoiceapplication.net.HttpProvider
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber
import com.solvevio.invoiceapplication.ui.activity.login.FastLoginActivity
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.jetbrains.anko.alert
import org.jetbrains.anko.find
import java.io.File

class DelUserActivity : KtBaseActivity() {
    override fun initData(savedInstanceState: Bundle?) {
        // Registers the submit button with setOnClick so its taps are routed to onClick below.
        setOnClick(find(R.id.btn_subbmit))
    }

    override fun getLayoutId() = R.layout.activity_del_user

    override fun getTextTitle(): String? {
        return null
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                // Nothing is sent until the user picks the positive button, so closing the dialog
                // in any other way leaves the account untouched.
                R.id.btn_subbmit -> alert {
                    title = "提示"
                    message = "账号注销后24小时不得重新注册，确认注销账号吗？"
                    positiveButton("确定") {
                        doDelUser()
                    }
                }.show()
                R.id.iv_back -> {
                    onBackPressed()
                }
                else -> {}
            }
        }
    }

    fun doDelUser() {
        HttpClient.getClient()
                .userLogout(SharedPref.getToken())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(object : ProgressDialogSubscriber<BaseBean<*>>(context) {
                    override fun _onNext(baseBean: BaseBean<*>) {
                        Log.i("","")
                        // A refused request only shows the server's message, keeping the stored
                        // values and this screen as they were.
                        if (baseBean.isSuccess){
                            Toast.makeText(this@DelUserActivity, "注销成功！",
                                    Toast.LENGTH_SHORT).show()
                            // Clears every value held by the SharedPref instance before the login
                            // screen opens.
                            SharedPref.getInstance().clear()
                            startActivity(Intent(context, FastLoginActivity::class.java))
                            // Finishing here removes this screen from the back stack, so Back from
                            // the login screen does not return to it.
                            finish()
                        }else{
                            Toast.makeText(this@DelUserActivity, baseBean.message,
                                    Toast.LENGTH_SHORT).show()
                        }
                    }

                })
    }

    private fun prepareFilePart(partName: String, path: String): MultipartBody.Part {
        val file = File(path)
        // create RequestBody instance from file
        val requestFile = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                file
        )

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.name, requestFile)
    }
}
