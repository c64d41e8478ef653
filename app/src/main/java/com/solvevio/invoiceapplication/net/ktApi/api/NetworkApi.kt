/*
 * Declares the HTTP endpoints the app calls: sign-in, captcha, registration, password recovery and
 * change, industry and dictionary lookups, notices, version check, company onboarding
 * applications, headlines, site change, and home modules and products. ApiService builds the
 * implementation with retrofit.create, so every relative path resolves against
 * ConfigApiUrl.API_URL and shares its single OkHttp client. Each method returns a Deferred, which
 * the coroutine call adapter allows. That Deferred must be awaited to get the BaseModel that
 * ApiService.execute's lambda returns; execute then treats result 1 as success and anything else
 * as an error. Apart from the sign-in, captcha, registration, recovery and version calls, each
 * request carries a token field, so those calls depend on a stored login.
 */
package com.solvevio.invoiceapplication.net.ktApi.api

import com.solvevio.invoiceapplication.bean.CodeBean
import com.solvevio.invoiceapplication.bean.CompanyProgressInfoItem
import com.solvevio.invoiceapplication.bean.CompanyType
import com.solvevio.invoiceapplication.bean.ResponseHeadlines
import com.solvevio.invoiceapplication.bean.ResponseIndustry
import com.solvevio.invoiceapplication.bean.ResponseModule
import com.solvevio.invoiceapplication.bean.ResponseNotice
import com.solvevio.invoiceapplication.bean.ResponseProduct
import com.solvevio.invoiceapplication.bean.UserBean
import com.solvevio.invoiceapplication.bean.VersionInfo
import com.solvevio.invoiceapplication.net.ktApi.data.BaseModel

import kotlinx.coroutines.Deferred

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface NetworkApi {



    /**
     * 登录
     */
    @POST("einvoice/login.app")
    @FormUrlEncoded
    fun loginAsync(@Field("loginname") phone:String?,
                   @Field("password") captcha:String?): Deferred<BaseModel<UserBean>>

    /**
     * 快速登录
     */
    @POST("einvoice/dynaCodeLogin.app")
    @FormUrlEncoded
    fun fastLoginAsync(@Field("loginName") phone:String?,
                   @Field("captcha") captcha:String?): Deferred<BaseModel<UserBean>>

    /**
     * 获取验证码
     */
    @POST("einvoice/getCaptcha.app")
    @FormUrlEncoded
    fun getCaptchaAsync(@Field("phone") phone:String,@Field("type") type:String): Deferred<BaseModel<CodeBean>>

    /**
     * 注册
     */
    @POST("einvoice/register.app")
    @FormUrlEncoded
    fun registerAsync(@Field("loginName") phone:String,@Field("password") password: String,@Field("captcha") captcha:String,@Field("imgCode") imgCode:String): Deferred<BaseModel<UserBean>>

    /**
     * 找回密码
     */
    @POST("einvoice/recoverPassword.app")
    @FormUrlEncoded
    fun recoverPasswordAsync(@Field("loginName") phone:String,@Field("password") password: String,@Field("captcha") captcha:String): Deferred<BaseModel<Any>>

    /**
     * 查询行业类型
     */
    @POST("open/getIndustryByPage.app")
    @FormUrlEncoded
    fun getIndustryByPageAsync(@Field("token") token:String,@Field("page") page:Int,@Field("pageSize") pageSize:Int): Deferred<BaseModel<ResponseIndustry>>


    /**
     * 修改个人信息
     */
    @POST("einvoice/updatePwd.app")
    @FormUrlEncoded
    fun updateInfoAsync(@Field("token") token:String,@Field("nick") nick:String): Deferred<BaseModel<Any>>

    /**
     * 查询系统公告
     */
    @POST("einvoice/queryMessageForPage.app")
    @FormUrlEncoded
    fun queryMessageForPageAsync(@Field("token") token:String,
                                 @Field("page") page:Int?,
                                 @Field("pageSize") pageSize:Int?,
                                 @Field("queryKey") queryKey:String?): Deferred<BaseModel<ResponseNotice>>

    /**
     * 查询系统公告详情
     */
    @POST("einvoice/queryMessageDetail.app")
    @FormUrlEncoded
    fun queryMessageDetailAsync(@Field("token") token:String,
                                 @Field("id") page:Int): Deferred<BaseModel<Any>>

    /**
     * 保存系统公告已读
     */
    @POST("einvoice/saveMessage.app")
    @FormUrlEncoded
    fun saveMessageAsync(@Field("token") token:String,
                                @Field("id") page:Int,@Field("status") status:String,@Field("code") code:Int): Deferred<BaseModel<Any>>


    /**
     * 修改密码
     */
    @POST("einvoice/updatePwd.app")
    @FormUrlEncoded
    fun updatePwdAsync(@Field("token") token:String,
                                 @Field("oldPassword") phone:String,@Field("password") password:String,@Field("displayName") displayName:String?): Deferred<BaseModel<Any>>

    /**
     * 检查版本更新
     */
    @POST("einvoice/queryLastVersion.app")
    fun queryLastVersionAsync(): Deferred<BaseModel<VersionInfo>>

    /**
     * 查询客户进件信息
     */
    @POST("open/findCompanyOpenDetail.app")
    @FormUrlEncoded
    fun findCompanyOpenDetailAsync(@Field("token") token:String,@Field("companyId") companyId:String): Deferred<BaseModel<List<CompanyProgressInfoItem>>>


    /**
     * 根据用户类型查询 如（ getIdeaCompanyType 这样的字符）获取所有的客户类型
     */
    @POST("einvoice/queryDictsBySuperCode.app")
    @FormUrlEncoded
    fun queryDictsBySuperCodeAsync(@Field("token") token:String,
                                   @Field("superCode") superCode:String): Deferred<BaseModel<List<CompanyType>>>

    /**
     * 进件申请
     */
    @POST("open/companyApply.app")
    @FormUrlEncoded
    fun companyApplyAsync(@Field("token") token:String,
                          @Field("loginName") loginName:String,
                          @Field("name") name:String,
                          @Field("phone") phone:String,
                          @Field("concatAddress") concatAddress:String,
                          @Field("type") type:String,
                          @Field("memo") memo:String,
                          @Field("startDate") startDate:String): Deferred<BaseModel<Any>>

    /**
     * 获取头条
     */
    @POST("einvoice/queryHeadArticleForPage.app")
    @FormUrlEncoded
    fun queryHeadArticleForPage(@Field("token") token:String,
                                 @Field("page") page:Int?,
                                 @Field("pageSize") pageSize:Int?,
                                 @Field("queryKey") queryKey:String?): Deferred<BaseModel<ResponseHeadlines>>

    /**
     * 修改站点
     */
    @POST("einvoice/updateUserSite.app")
    @FormUrlEncoded
    fun updateUserSite(@Field("token") token:String,
                                 @Field("siteCode") siteCode:String?): Deferred<BaseModel<Any>>



    /**
     * 获取首页模块
     */
    @POST("product/queryAppModuleForPage.app")
    @FormUrlEncoded
    fun queryAppModuleForPage(@Field("token") token:String,
                              @Field("page") page:Int?,
                              @Field("pageSize") pageSize:Int?,
                              @Field("superId") superId:String?): Deferred<BaseModel<ResponseModule>>


    /**
     * 获取模块数据
     */
    @POST("product/queryProductsByModuleCode.app")
    @FormUrlEncoded
    fun queryProductsByModuleCode(@Field("token") token:String,
                                  @Field("moduleCode") moduleCode:String): Deferred<BaseModel<List<ResponseProduct>>>

}
