/*
 * Loads one page of industry data through ApiService and exposes the result as LiveData.
 */
package com.solvevio.invoiceapplication.ui.activity.ascertainapply.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.solvevio.invoiceapplication.bean.ResponseIndustry
import com.solvevio.invoiceapplication.common.SharedPref
import com.solvevio.invoiceapplication.net.ktApi.api.ApiService
import com.solvevio.invoiceapplication.net.ktApi.data.BaseModel

class AscertainApplyViewmodel : ViewModel() {


    fun getIndstryByPageAsync(context: Context, page: Int = 1): LiveData<BaseModel<ResponseIndustry>?> =
        liveData<BaseModel<ResponseIndustry>?> {
            val result = ApiService.execute({
                // Sends the stored token, the page number and the fixed value 11, then emits
                // whatever ApiService.execute returns, which may be null.
                ApiService.api.getIndustryByPageAsync(SharedPref.getToken(), page, 11)
                    .await()
            }, context)
            emit(result)
        }


}
