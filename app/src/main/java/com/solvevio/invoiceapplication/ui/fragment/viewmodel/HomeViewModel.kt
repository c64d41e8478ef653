/*
 * Serves the home screen: one method reports the device's city from a single location fix, and
 * three methods wrap authenticated network calls as LiveData. Each network method runs its request
 * inside a liveData builder, passing it through ApiService.execute with the caller's context. Each
 * request also reads the token from SharedPref at call time.
 */
package com.solvevio.invoiceapplication.ui.fragment.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.solvevio.invoiceapplication.bean.ResponseHeadlines
import com.solvevio.invoiceapplication.bean.ResponseModule
import com.solvevio.invoiceapplication.common.SharedPref
import com.solvevio.invoiceapplication.net.ktApi.api.ApiService
import com.solvevio.invoiceapplication.net.ktApi.data.BaseModel

class HomeViewModel : ViewModel() {

    /**
     * Each call builds its own location client and returns a new LiveData, so observers of an
     * earlier call never see a later fix.
     */
    fun getLoc(context: Context): LiveData<String> {
        val liveData = MutableLiveData<String>()
        val mlocationClient = AMapLocationClient(context)
        val mLocationListener1 = AMapLocationListener {
            liveData.value = it.city
        }
//初始化定位参数
        val option = AMapLocationClientOption()
        option.apply {
            locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
            // Requests the most recent fix for a one-shot request, and asks for address data so
            // the city field can be filled in.
            isOnceLocationLatest = true
            isNeedAddress = true
        }
        //设置可选项
        mlocationClient.apply {
            setLocationOption(option)
            //设置定位监听
            setLocationListener(mLocationListener1)
            //开始定位
            startLocation()
        }
        return liveData
    }


    fun queryHeadArticleForPage(
        context: Context,
        page: Int? = 1,
        pageSize: Int? = 20,
        queryKey: String? = null
    ): LiveData<BaseModel<ResponseHeadlines>> = liveData {
        // When execute yields null, nothing is emitted and the builder block simply ends, so
        // observers get no value at all.
        ApiService.execute({
            ApiService.api.queryHeadArticleForPage(SharedPref.getToken(), page, pageSize, queryKey).await()
        }, context)?.apply {
            emit(this)
        } ?: return@liveData
    }

    //分页查询应用模块
    fun queryAppModuleForPage(
        context: Context,
        page: Int? = 1,
        pageSize: Int? = 20,
        superId: String? = null
    ): LiveData<BaseModel<ResponseModule>> = liveData {
        ApiService.execute({
            ApiService.api.queryAppModuleForPage(SharedPref.getToken(), page, pageSize, superId).await()
        }, context)?.apply {
            emit(this)
        } ?: return@liveData
    }

    //更新用户站点信息
    fun doUpdateUserSite(context: Context, siteCode: String? = null): LiveData<BaseModel<Any>?> =
        liveData {
            // Unlike the two queries above, a null result is still emitted, which is why this
            // return type allows null.
            val result = ApiService.execute({
                ApiService.api.updateUserSite(SharedPref.getToken(), siteCode).await()
            }, context)
            emit(result)
        }

}
