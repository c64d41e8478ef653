/*
 * Sends a password recovery request with the phone, new password and code through
 * ApiService.execute, and exposes the result as LiveData for an observer.
 */
package com.solvevio.invoiceapplication.ui.activity.retrievepwd.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.solvevio.invoiceapplication.net.ktApi.api.ApiService
import com.solvevio.invoiceapplication.net.ktApi.data.BaseModel

class RetrievePwdViewModel : ViewModel() {

    fun forgotPwd(context: Context,
                  phone: String,
                  pwd: String,
                  code: String): LiveData<BaseModel<Any>> = liveData {
        val result = ApiService.execute(
            {
                ApiService.api.recoverPasswordAsync(phone, pwd, code).await()
            }, context)
        // A null result ends the liveData block without emitting, so observers receive no value at
        // all.
        emit(result ?: return@liveData)
    }
}
