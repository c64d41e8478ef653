/*
 * Fetches the latest version info through ApiService.execute and exposes it as LiveData of a
 * nullable BaseModel.
 */
package com.solvevio.invoiceapplication.ui.activity.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.solvevio.invoiceapplication.bean.VersionInfo
import com.solvevio.invoiceapplication.net.ktApi.api.ApiService
import com.solvevio.invoiceapplication.net.ktApi.data.BaseModel

class MainViewModel : ViewModel(){

    fun queryLastVersion(context: Context)  : LiveData<BaseModel<VersionInfo>?> = liveData {
        val result = (ApiService.execute(
                {
                    ApiService.api.queryLastVersionAsync().await()
                }, context)
                )
        // The result is emitted even when null, so observers must handle a null value.
        emit(result)
    }

}
