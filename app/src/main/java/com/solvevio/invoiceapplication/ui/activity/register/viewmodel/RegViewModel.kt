/*
 * Registers a user through ApiService and returns the result as LiveData, whose request starts
 * once the LiveData is observed.
 */
package com.solvevio.invoiceapplication.ui.activity.register.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.solvevio.invoiceapplication.bean.UserBean
import com.solvevio.invoiceapplication.net.ktApi.api.ApiService

class RegViewModel : ViewModel() {
    fun reg(phone: String, code: String, imgCode: String, pwd: String, context: Context): LiveData<UserBean> {
        return liveData {
            val userModel = ApiService.execute({
                ApiService.api.registerAsync(phone, pwd, code, imgCode).await()
            }, context)
            // Emits only when both the response and its data are non-null; otherwise observers
            // receive nothing.
            userModel?.data?.apply { emit(this) }
        }
    }
}
