/*
 * Wraps three notice API calls (paged list, single detail and status save) in liveData builders
 * that await the request through ApiService.execute and emit its one result. Each call returns a
 * new LiveData, and its request runs once that LiveData gets an active observer.
 */
package com.solvevio.invoiceapplication.ui.activity.msg.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.solvevio.invoiceapplication.bean.ResponseNotice
import com.solvevio.invoiceapplication.common.SharedPref
import com.solvevio.invoiceapplication.net.ktApi.api.ApiService
import com.solvevio.invoiceapplication.net.ktApi.data.BaseModel

class MyMsgViewModel : ViewModel() {

    /**
     * Null page, pageSize and queryKey are passed to the API unchanged.
     */
    fun queryMessageForPageAsync(context: Context, page: Int? = null, pageSize: Int? = null, queryKey: String? = null) =
        liveData<BaseModel<ResponseNotice>?> {
            val apply = ApiService.execute({
                // The token is read when the request runs rather than when the LiveData is built,
                // so each request uses the token stored at that moment.
                val token = SharedPref.getToken()
                ApiService.api.queryMessageForPageAsync(token, page, pageSize, queryKey).await()
            }, context)
            // A failed page load is emitted as null, as in the detail query, so observers still
            // see it.
            emit(apply)
        }

    fun queryMessageDetailAsync(context: Context, id: Int) =
        liveData {
            val apply = ApiService.execute({
                val token = SharedPref.getToken()
                ApiService.api.queryMessageDetailAsync(token, id).await()
            }, context)
            emit(apply)
        }

    fun saveMessageAsync(context: Context, id: Int, status: String, code: Int) =
        liveData {
            val apply = ApiService.execute({
                val token = SharedPref.getToken()
                ApiService.api.saveMessageAsync(token, id, status, code).await()
            }, context)
            emit(apply)
        }
}
