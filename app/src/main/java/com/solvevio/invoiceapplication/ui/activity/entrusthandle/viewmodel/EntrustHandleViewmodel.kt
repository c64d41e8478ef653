/*
 * Wraps two network calls as LiveData for a screen: one submits an application and reports success
 * as a Boolean, the other loads dictionary entries under a parent code. Each request starts only
 * when its LiveData gains an active observer.
 */
package com.solvevio.invoiceapplication.ui.activity.entrusthandle.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.solvevio.invoiceapplication.bean.CompanyType
import com.solvevio.invoiceapplication.common.SharedPref
import com.solvevio.invoiceapplication.net.ktApi.api.ApiService

class EntrustHandleViewmodel:ViewModel() {


    fun companyApply(loginName:String,name:String,phone:String,concatAddress:String,type:String,memo:String,startDate:String, context: Context): LiveData<Boolean> =
        liveData {
            // The token is read from SharedPref when the block runs, not when companyApply is
            // called.
            val result = ApiService.execute({ ApiService.api.companyApplyAsync(token = SharedPref.getToken(),loginName = loginName,
                name = name,
                phone = phone,
                concatAddress = concatAddress,
                type = type,
                memo = memo,
                startDate = startDate).await() }, context)
            // A null response and any result code other than 1 both emit false, so observers
            // always get one value.
            emit(result?.result == 1)
        }






    /**
     * The default superCode loads company types; pass another code for other dictionaries.
     */
    fun queryDictsBySuperCode(context: Context, superCode: String = "COMPANY_TYPE") =
        liveData<List<CompanyType>> {
            val mapModel =
                ApiService.execute({
                    ApiService.api.queryDictsBySuperCodeAsync(
                        SharedPref.getToken(),
                        superCode
                    ).await() }, context)
            // When execute yields null, nothing is
            // emitted for that call.
            mapModel?.let { emit(it.data) }
        }

}
