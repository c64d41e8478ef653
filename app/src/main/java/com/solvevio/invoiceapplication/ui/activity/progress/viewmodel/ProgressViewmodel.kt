/*
 * Supplies the company progress list as LiveData. Each call builds a new liveData block. Once that
 * block is observed, it sends the stored token and the company id through ApiService.api, awaits
 * the deferred result inside ApiService.execute, and emits the model only if the result is
 * non-null.
 */
package com.solvevio.invoiceapplication.ui.activity.progress.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.solvevio.invoiceapplication.bean.CompanyProgressInfoItem
import com.solvevio.invoiceapplication.common.SharedPref
import com.solvevio.invoiceapplication.net.ktApi.api.ApiService
import com.solvevio.invoiceapplication.net.ktApi.data.BaseModel
import kotlinx.coroutines.Deferred

class ProgressViewmodel : ViewModel() {

    fun findCompanyOpenDetailAsync(
        context: Context, companyId: String
    ): LiveData<BaseModel<List<CompanyProgressInfoItem>>> {
        val fetchCompanyOpenUrl = liveData<BaseModel<List<CompanyProgressInfoItem>>> {
            // If the result is null, nothing is emitted, so observers get no update and the
            // screen's list stays empty.
            val response = ApiService.execute({
                val deferred: Deferred<BaseModel<List<CompanyProgressInfoItem>>> =
                    ApiService.api.findCompanyOpenDetailAsync(
                        SharedPref.getToken(),
                        companyId
                    )
                deferred.await()
            }, context)
            response.let {
                if (it == null) {
                    // This returns only from the let lambda, which ends the block without
                    // emitting.
                    return@let

                }
                emit(it)
            }
        }
        return fetchCompanyOpenUrl
    }
}
