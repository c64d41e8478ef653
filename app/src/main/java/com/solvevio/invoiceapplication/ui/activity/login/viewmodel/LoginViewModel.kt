/*
 * Runs the login screen's network calls. Each method returns a new LiveData whose block calls
 * ApiService.execute with the given context when the LiveData gains an active observer. The
 * captcha request emits a Boolean, and the two login methods emit a UserBean.
 */
package com.solvevio.invoiceapplication.ui.activity.login.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.solvevio.invoiceapplication.bean.UserBean
import com.solvevio.invoiceapplication.net.ktApi.api.ApiService
import com.solvevio.invoiceapplication.net.ktApi.data.BaseModel

class LoginViewModel : ViewModel() {
    fun getCode(phone:String,context: Context,type:String="3") = liveData {
        val execute = ApiService.execute({ ApiService.api.getCaptchaAsync(phone,type).await() }, context) as BaseModel<*>?
        val success=execute != null && execute.result==1
        emit(success)
    }

    fun fastLogin(phone: String, code: String, context: Context)= liveData {
        // Nothing is emitted when execute returns null or when data is null, so observers get no
        // value if the quick login fails.
        ApiService.execute({ ApiService.api.fastLoginAsync(phone,code).await() }, context)?.let {
                (it.data as UserBean?)?.let { bean -> emit(bean) }
        }
    }

    fun login(phone: String, pwd: String, context: Context)= liveData {
        // Works like fastLogin, but sends the password instead of the code.
        ApiService.execute({ ApiService.api.loginAsync(phone,pwd).await() }, context)?.let {
            (it.data as UserBean?)?.let { bean -> emit(bean) }
        }
    }

}
