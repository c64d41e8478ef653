/*
 * Runs suspend API calls behind a shared loading dialog and turns each outcome into a result or a
 * message for the user. execute creates and shows the dialog, then hands the call to parseApi,
 * which dismisses it and maps the response code to DataResult.Success or DataResult.Error. On
 * success execute returns the response body. On error it shows a toast and, for token failures,
 * clears the login flag and opens the login screen. The dialog and the Retrofit-built api are
 * process-wide state held by this object.
 */
package com.solvevio.invoiceapplication.net.ktApi.api

import android.content.Context
import android.content.Intent
import android.widget.Toast

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.solvevio.invoiceapplication.BuildConfig
import com.solvevio.invoiceapplication.common.ActivityManager
import com.solvevio.invoiceapplication.common.SharedPref
import com.solvevio.invoiceapplication.net.ConfigApiUrl
import com.solvevio.invoiceapplication.net.ktApi.data.BaseModel
import com.solvevio.invoiceapplication.net.ktApi.data.DataResult
import com.solvevio.invoiceapplication.ui.activity.login.FastLoginActivity
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

import java.net.Proxy
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiService  {

    /**
     * Shared by all calls; it is set to null after each dismissal so the next execute builds a
     * dialog on its own context.
     */
    private var loadingDialog:LoadingDialog?=null
    //引入OkHttp的拦截器，用于调试观察API用
    private val httpLoggingInterceptor = HttpLoggingInterceptor().apply {
        //调试时打印请求体及返回体
        level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    }
    private val okHttpClient =  OkHttpClient().newBuilder()
        .addInterceptor(httpLoggingInterceptor)
        .proxy(Proxy.NO_PROXY)//忽略http代理问题
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    private val retrofit:Retrofit = Retrofit.Builder()
        .baseUrl(ConfigApiUrl.API_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()

    val api: NetworkApi = retrofit.create(NetworkApi::class.java)

    private fun initProgressDialog(context: Context){
        // Reuses a dialog that is still open from an earlier call, and that dialog keeps the first
        // caller's context.
        if(null == loadingDialog) {
            loadingDialog =  LoadingDialog(context)
                .setLoadingText("加载中...")
        }
    }

    private fun showProgressDialog(){
        loadingDialog?.show()
    }

    private fun dismissProgressDialog(){
        loadingDialog?.let {
            loadingDialog?.close()
            loadingDialog = null
        }

    }
    suspend fun <T : Any> execute(call: suspend () -> BaseModel<T>,context: Context): BaseModel<T>? {
        initProgressDialog(context)
        // Must follow initProgressDialog, because show does nothing while loadingDialog is null.
        showProgressDialog()
        val result = parseApi(call)
       return when(result){
            is DataResult.Success ->{
                //返回成功，有数据
                result.result
            }
            is DataResult.Error ->{
                //请求失败，提示错误信息
                result.errorMessage?.let {
                    val toast: Toast = Toast.makeText(context, it, Toast.LENGTH_SHORT)
                    toast.show()
                    //token失效时重新登录
                    if (result.errorMessage == "token不一致"
                            || result.errorMessage == "请确认token是否过期"
                            || result.errorMessage == "token过期!") {
                        toLogin(context)

                    }
                }
                // Callers get null on every failure, including errors whose message is null, which
                // show no toast.
                null
            }
        }
    }

    private fun toLogin(context: Context) {
        // Finishes the open activities and marks the user as logged out before starting the login
        // screen; the intent flags reuse an existing login instance at the top of the stack.
        ActivityManager.getInstance().finishAllActivity()
        SharedPref.getInstance().putBoolean("login", false)
        val intent = Intent(context, FastLoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        context.startActivity(intent)
    }



    /**
     * The dialog is dismissed on both paths, whether the call returns or throws. A result of 1 is
     * success; any other code becomes an Error carrying that code as text, and an exception
     * becomes code "-1" with its message. A cancellation of the calling coroutine is rethrown.
     */
    suspend fun <T : Any> parseApi(call: suspend () -> BaseModel<T>): DataResult<T> {
        var result: BaseModel<T>
        try {
        //发起网络请求，获取返回值
        result = call.invoke()
            dismissProgressDialog()
        //判断返回值是否成功，不成功则返回异常信息
        return if(result.result ==1){
            DataResult.Success(result)
        }else{
            DataResult.Error(result.result.toString(),result.message)
        }
        } catch (e: Exception) {
            dismissProgressDialog()
            // Dismissal comes before the rethrow so that a cancelled request does not leave the
            // dialog showing.
            if (e is CancellationException) throw e
            return DataResult.Error("-1", e.message)
        }

    }
}
