/*
 * Updates the user's nickname through the API, sending the token stored in SharedPref, and returns
 * the response as a LiveData.
 */
package com.solvevio.invoiceapplication.ui.activity.modifypwd.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.solvevio.invoiceapplication.common.SharedPref
import com.solvevio.invoiceapplication.net.ktApi.api.ApiService
import com.solvevio.invoiceapplication.net.ktApi.data.BaseModel

class ModifyInfoViewModel : ViewModel() {

    fun modifyInfo(
        context: Context,
        nick: String,
        dispName: String? = null
    ): LiveData<BaseModel<Any>> = liveData<BaseModel<Any>> {
        // ApiService.execute wraps the awaited request together with the context.
        val result = ApiService.execute(
            {
                ApiService.api.updateInfoAsync(SharedPref.getToken(), nick).await()
            }, context
        )
        // A null result is dropped, so the LiveData emits nothing and observers are not called.
        if (result != null) {
            emit(result)
        }
    }

}
