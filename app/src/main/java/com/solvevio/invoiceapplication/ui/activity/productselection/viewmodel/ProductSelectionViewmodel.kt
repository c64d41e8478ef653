/*
 * Fetches the products for a module code using the saved token and exposes the response as
 * LiveData for the activity to observe.
 */
package com.solvevio.invoiceapplication.ui.activity.productselection.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.solvevio.invoiceapplication.bean.ResponseProduct
import com.solvevio.invoiceapplication.common.SharedPref
import com.solvevio.invoiceapplication.net.ktApi.api.ApiService
import com.solvevio.invoiceapplication.net.ktApi.data.BaseModel

class ProductSelectionViewmodel : ViewModel() {
    fun queryProductsByModuleCode(context: Context, moduleCode: String): LiveData<BaseModel<List<ResponseProduct>>> = liveData {
        val response = ApiService.execute({ ApiService.api.queryProductsByModuleCode(SharedPref.getToken(), moduleCode).await() }, context)
        // A null result from ApiService.execute emits nothing, so the activity's observer never
        // runs and no product is chosen.
        response?.let {
            emit(response)
        }
    }
}
