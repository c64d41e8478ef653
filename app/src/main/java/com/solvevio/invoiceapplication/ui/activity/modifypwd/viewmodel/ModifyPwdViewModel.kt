/*
 * Sends the old and new password, with an optional display name, for the stored user and exposes
 * the single server response as LiveData.
 */
package com.solvevio.invoiceapplication.ui.activity.modifypwd.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.solvevio.invoiceapplication.common.SharedPref
import com.solvevio.invoiceapplication.net.ktApi.api.ApiService
import com.solvevio.invoiceapplication.net.ktApi.data.BaseModel

class ModifyPwdViewModel:ViewModel() {


    //修改 密码 / 或者 昵称
    fun modifyPwd(context: Context,oldPwd :String,newPwd :String,dispName: String? = null): LiveData<BaseModel<Any>> = liveData {
        // The token is read when the request runs, and the liveData block starts only once an
        // observer becomes active.
        val baseModel = ApiService.execute({ ApiService.api.updatePwdAsync(SharedPref.getToken(),oldPwd,newPwd, dispName).await() }, context)
        // A null result ends the block without emitting, so observers are not called for that
        // request.
        emit(baseModel ?: return@liveData)
    }
}
