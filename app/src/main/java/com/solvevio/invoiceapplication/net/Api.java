/*
 * Declares, as one Retrofit service interface, the HTTP calls the app makes to its backend:
 * sign-up and login, companies and buyer companies, invoices and their delivery, bookkeeping
 * agency orders, vehicles, staff, supply chain, bank accounts, authorised users, product orders
 * and file upload. Each method binds one endpoint path and request shape, and returns an RxJava
 * Observable that performs the call when subscribed. Relative paths resolve against the Retrofit
 * base URL. Methods taking @Url bypass it for a full address. Most calls carry the session token
 * as a form field, and replies are mostly wrapped in BaseBean with a typed payload.
 */
package com.solvevio.invoiceapplication.net;

import com.solvevio.invoiceapplication.bean.AgencyAccountDetailBean;
import com.solvevio.invoiceapplication.bean.AgencyAccountListBean;
import com.solvevio.invoiceapplication.bean.AllOrderDetailBean;
import com.solvevio.invoiceapplication.bean.AllOrderListBean;
import com.solvevio.invoiceapplication.bean.AreaPageBean;
import com.solvevio.invoiceapplication.bean.BalanceResultBean;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.BuyCompanysBean;
import com.solvevio.invoiceapplication.bean.BuyResultBean;
import com.solvevio.invoiceapplication.bean.CheckListBean;
import com.solvevio.invoiceapplication.bean.CheckNameListBean;
import com.solvevio.invoiceapplication.bean.CompanyBankResultBean;
import com.solvevio.invoiceapplication.bean.CompanyBean;
import com.solvevio.invoiceapplication.bean.CompanyInfo;
import com.solvevio.invoiceapplication.bean.CompanyType;
import com.solvevio.invoiceapplication.bean.ContentBean;
import com.solvevio.invoiceapplication.bean.ContractResultBean;
import com.solvevio.invoiceapplication.bean.DaibanInfoBean;
import com.solvevio.invoiceapplication.bean.DeclareRspBean;
import com.solvevio.invoiceapplication.bean.DeliveryDetailBean;
import com.solvevio.invoiceapplication.bean.DeliveryListRspBean;
import com.solvevio.invoiceapplication.bean.DocumentBean;
import com.solvevio.invoiceapplication.bean.ExpressFeeBean;
import com.solvevio.invoiceapplication.bean.GoodsItemBean;
import com.solvevio.invoiceapplication.bean.IndexMessageRsp;
import com.solvevio.invoiceapplication.bean.IndexMsglistRsp;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.bean.InvoiceTypesBean;
import com.solvevio.invoiceapplication.bean.LastAgencyAccountBean;
import com.solvevio.invoiceapplication.bean.LastInvoiceBean;
import com.solvevio.invoiceapplication.bean.OcrBean;
import com.solvevio.invoiceapplication.bean.OldOcrBean;
import com.solvevio.invoiceapplication.bean.OpenProgressDetailBean;
import com.solvevio.invoiceapplication.bean.OrderDetailResultBean;
import com.solvevio.invoiceapplication.bean.OrderResultBean;
import com.solvevio.invoiceapplication.bean.PersonBean;
import com.solvevio.invoiceapplication.bean.PlaceListBean;
import com.solvevio.invoiceapplication.bean.ProductBean;
import com.solvevio.invoiceapplication.bean.ProductPriceBean;
import com.solvevio.invoiceapplication.bean.ProductRspBean;
import com.solvevio.invoiceapplication.bean.QueryBuyerInfoBean;
import com.solvevio.invoiceapplication.bean.QueryInvoiceOrderBean;
import com.solvevio.invoiceapplication.bean.ResponseIndustry;
import com.solvevio.invoiceapplication.bean.ResponseNotice;
import com.solvevio.invoiceapplication.bean.StaffDetailBean;
import com.solvevio.invoiceapplication.bean.StaffResultBean;
import com.solvevio.invoiceapplication.bean.SupplyResultBean;
import com.solvevio.invoiceapplication.bean.TakeSelfBean;
import com.solvevio.invoiceapplication.bean.TaxItemBean;
import com.solvevio.invoiceapplication.bean.TicketDetailResultBean;
import com.solvevio.invoiceapplication.bean.TicketInListRspBean;
import com.solvevio.invoiceapplication.bean.TicketResultBean;
import com.solvevio.invoiceapplication.bean.UploadBean;
import com.solvevio.invoiceapplication.bean.UserBean;
import com.solvevio.invoiceapplication.bean.VehicleDetailBean;
import com.solvevio.invoiceapplication.bean.VehicleResultBean;
import com.solvevio.invoiceapplication.bean.WalletInDetailBean;
import com.solvevio.invoiceapplication.net.bean.request.CheckNameInputBean;
import com.solvevio.invoiceapplication.net.bean.response.AuthBean;
import com.solvevio.invoiceapplication.net.bean.response.ShareholderPropByCompanyTypeBean;
import com.solvevio.invoiceapplication.net.bean.response.TicketDetailBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit generates the implementation at runtime, so every method here is only a request
 * description: annotations fix the path, encoding and field names, and parameter names never reach
 * the wire. Most methods are form-url-encoded POSTs whose nulls Retrofit omits, while int and
 * Integer page arguments differ in that an int is always sent. A few replies are not wrapped in
 * BaseBean, such as DocumentBean, TicketDetailResultBean, IndexMessageRsp, OrderDetailResultBean,
 * TakeSelfBean, ExpressFeeBean and OldOcrBean, so callers read status from those types directly.
 * checkNameSave and saveCompanyBankPay send a raw RequestBody instead of form fields.
 */
public interface Api {

    /**
     * 1：发送验证码
     * 从页面输入校验码（手机号）开始，校验码都发送到该手机号中；
     *
     * @param phone   手机号
     * @param type    注册：register；登录：login
     * @param rId
     * @param imgCode 校验码
     * @return
     */
    @POST("einvoice/getCaptcha.app")
    @FormUrlEncoded
    Observable<BaseBean> getCaptcha(@Field("phone") String phone,
                                    @Field("type") String type,
                                    @Field("rId") String rId,
                                    @Field("imgCode") String imgCode);

    /**
     * 2:注册
     *
     * @param phone    登录用户手机号
     * @param password 登录用户密码密码
     * @param captcha  验证码 check2 中的返回信息
     * @return
     */
    @POST("einvoice/register.app")
    @FormUrlEncoded
    Observable<BaseBean> register(@Field("loginName") String phone,
                                  @Field("password") String password,
                                  @Field("captcha") String captcha);

    /**
     * 3.登录
     * <p>
     * provinceCode 如果是国开用到，需要带上区域编号；
     * 否则可以不用；
     *
     * @return
     */
    @POST("einvoice/login.app")
    @FormUrlEncoded
    Observable<BaseBean<UserBean>> login(@FieldMap Params params);


    /**
     * 5:退出登录
     *
     * @return
     */
    @POST("einvoice/userLogout.app")
    @FormUrlEncoded
    Observable<BaseBean> userLogout(@Field("token") String token);

    /**
     * 获取某机构下的政策列表
     *
     * @return
     */
    @GET("policy/list.app")
    Observable<BaseBean<DeclareRspBean>> policyList(@Query("orgNumber") String orgNumber,
                                                    @Query("pageNum") int pageNum,
                                                    @Query("pageSize") int pageSize);

    /**
     * This is a GET, so all four values travel in the query string, not a form body, and paging
     * uses pageNum like policyList, not the page field of the POST queries. The two ints are
     * always appended, so pageNum 1 and pageSize 10 give pageNum=1&pageSize=10. A null orgNumber
     * or type is left out of the URL, which sends no type filter at all. The payload is a
     * ProductRspBean inside BaseBean.
     */
    @GET("product/productPage.app")
    Observable<BaseBean<ProductRspBean>> productPage(@Query("orgNumber") String orgNumber,
                                                     @Query("pageNum") int pageNum,
                                                     @Query("pageSize") int pageSize,
                                                     @Query("type") String type);

    /**
     * 查询客户信息
     *
     * @return
     */
    @POST("einvoice/getPerson.app")
    @FormUrlEncoded
    Observable<BaseBean<PersonBean>> getPerson(@Field("token") String token);

    /**
     * 个人用户实名制
     * <p>
     * 必须先通过c端查询是否有存在实名制
     *
     * @param params 从c端用户查询接口最后一个方法中的第3个方法中取值
     * @return
     */
    @POST("einvoice/personRealName.app")
    @FormUrlEncoded
    Observable<BaseBean> personRealName(@FieldMap Params params);

    /**
     * OCR识别
     *
     * @return
     */
    @POST("einvoice/ocr.app")
    @FormUrlEncoded
    Observable<BaseBean<OcrBean>> ocr(@Field("token") String token,
                                      @Field("imgUrl") String imgUrl,
                                      @Field("type") String type);


    /**
     * 上传文件接口
     *
     * @return
     */
    @Multipart
    @POST("einvoice/upload.app")
    Observable<BaseBean<List<UploadBean>>> upload(@Part("token") RequestBody token,
                                                  @Part("context") RequestBody context,
                                                  @Part List<MultipartBody.Part> parts);

    /**
     * 企业信息保存
     * 需要先检查用户资格
     *
     * @return
     */
    @POST("einvoice/saveBuyCompany.app")
    @FormUrlEncoded
    Observable<BaseBean> saveBuyCompany(@FieldMap Params params);

    /**
     * This posts to the same path as saveBuyCompany, but with a fixed set of named fields instead
     * of a map. Any argument passed as null is omitted from the body rather than sent empty. Only
     * non-null values reach the server, so clearing a value needs an empty string, not null.
     */
    @POST("einvoice/saveBuyCompany.app")
    @FormUrlEncoded
    Observable<BaseBean> saveBuyCompanys(@Field("token") String token,
                                         @Field("companyId") String companyId,
                                         @Field("buyerName") String buyerName,
                                         @Field("buyerTaxNum") String buyerTaxNum,
                                         @Field("dAddress") String dAddress,
                                         @Field("dBank") String dBank,
                                         @Field("dPhone") String dPhone,
                                         @Field("dBankAccount") String dBankAccount,
                                         @Field("buyCompanyId") String buyCompanyId);

    /**
     * 企业用户实名制
     *
     * @return
     */
    @POST("einvoice/companyRealName.app")
    @FormUrlEncoded
    Observable<BaseBean> companyRealName(@FieldMap Params params);

    /**
     * 分页查询购方单位
     *
     * @param token
     * @param searchKey
     * @return
     */
    @POST("einvoice/queryBuyCompanyForPage.app")
    @FormUrlEncoded
    Observable<BaseBean<BuyCompanysBean>> queryBuyCompanyForPage(@Field("token") String token,
                                                                 @Field("queryKey") String searchKey,
                                                                 @Field("page") int page,
                                                                 @Field("pageSize") int pagesize
    );

    /**
     * 查询企业证照接口
     *
     * @param token
     * @return
     */
    @POST("einvoice/queryCompanyLicense.app")
    @FormUrlEncoded
    Observable<BaseBean<CompanyInfo>> queryCompanyLicense(@Field("token") String token, @Field("companyId") String companyId
    );

    /**
     * 根据上级编码查询字典项
     *
     * @param token
     * @param superCode
     * @return
     */
    @POST("einvoice/queryDictsBySuperCode.app")
    @FormUrlEncoded
    Observable<BaseBean<List<CompanyType>>> queryDictsBySuperCode(@Field("token") String token,
                                                                  @Field("superCode") String superCode
    );

    /**
     * 根据机构id获取产品，机构id是在登录后获取的数据（原docker创建的）
     * 需要登录参数
     *
     * @param moduleCode 一个机构对应多个产品，每个产品有一个编码；{1-企业认领，2-代办服务，3-会计服务，4-开票服务}
     * @return
     */
    @POST("product/queryProductsByModuleCode.app")
    @FormUrlEncoded
    Observable<BaseBean<List<ProductBean>>> queryProductsByModuleCode(@Field("token") String token,
                                                                       @Field("moduleCode") String moduleCode,
                                                                       @Field("companyId") String companyId);


    /**
     * 提交企业自认领接口
     * 需要登录参数
     *
     * @return
     */
    @POST("einvoice/save.app")
    @FormUrlEncoded
    Observable<BaseBean> save(@Field("token") String token,
                              @Field("orderData") String orderData
    );


    /**
     * 获取代办产品的信息;需要登录参数
     *
     * @param token
     * @return
     */
    @POST("product/getCompanyInfo.app")
    @FormUrlEncoded
    Observable<BaseBean<DaibanInfoBean>> getCompanyInfo(@Field("token") String token,
                                                        @Field("moduleCode") String moduleCode,
                                                        @Field("companyId") String companyId
    );


    /**
     * 预览产品文档;需要登录参数
     *
     * @param token
     * @param productIds （产品的id列表,多个以逗号分割）
     * @return
     */
    @POST("product/getDocument.app")
    @FormUrlEncoded
    Observable<DocumentBean> getDocument(@Field("token") String token,
                                         @Field("productIds") String productIds,
                                         @Field("companyId") String companyId
    );


    @GET
    Observable<ResponseBody> loadPdfFile(@Url String fileUrl);

    /**
     * 提交意见反馈
     *
     * @param token
     * @param feedbackMemo
     * @return
     */

    @POST("einvoice/saveFeedbacks.app")
    @FormUrlEncoded
    Observable<BaseBean> saveFeedbacks(@Field("token") String token,
                                       @Field("feedbackMemo") String feedbackMemo,
                                       @Field("attachmentIds") String attachmentIds
    );

    /**
     * 对接平台查询接口
     * 需要登录参数
     *
     * @return
     */

    @GET
    Observable<BaseBean<QueryBuyerInfoBean>> queryBuyerInfo(@Url String url);

    /**
     * 查询可开票金额;需要登录参数
     *
     * @param token
     * @param companyId
     * @return
     */
    @POST("einvoice/queryCompanyInvoiceTypes.app")
    @FormUrlEncoded
    Observable<BaseBean<List<InvoiceTypesBean>>> queryCompanyInvoiceTypes(@Field("token") String token,
                                                                          @Field("companyId") String companyId
    );

    /**
     * 查询日期下增值税，消费税等金额
     *
     * @param token
     * @param companyId
     * @param taxpaymentDate
     * @return
     */
    @POST("einvoice/findCompanyInvoiceByDayForPage.app")
    @FormUrlEncoded
    Observable<BaseBean<TicketResultBean>> findCompanyInvoiceByDayForPage(@Field("token") String token,
                                                                          @Field("companyId") String companyId,
                                                                          @Field("taxpaymentDate") String taxpaymentDate
    );

    /**
     * 查询某月的纳税日期
     *
     * @param token
     * @param companyId
     * @param month
     * @return
     */
    @POST("einvoice/findTaxDateByMonth.app")
    @FormUrlEncoded
    Observable<BaseBean<List<String>>> findTaxDateByMonth(@Field("token") String token,
                                                          @Field("companyId") String companyId,
                                                          @Field("month") String month
    );


    /**
     * 保存个人信息;需要登录参数
     *
     * @param token
     * @param displayName  用户昵称
     * @param headImageUrl 头像路径
     * @return
     */
    @POST("einvoice/updateUser.app")
    @FormUrlEncoded
    Observable<BaseBean> updateUser(@Field("token") String token,
                                    @Field("displayName") String displayName,
                                    @Field("headImageUrl") String headImageUrl);


    /**
     * 获取登录用户的个人信息
     *
     * @param token
     * @return
     */

    @POST("einvoice/getUserInfo.app")
    @FormUrlEncoded
    Observable<BaseBean<ContentBean>> getUserInfo(@Field("token") String token
    );

    /**
     * 查询申请状态列表;需要登录参数
     *
     * @param token
     * @param companyId
     * @param queryKey
     * @return
     */
    @POST("einvoice/queryFileByComIdForPage.app")
    @FormUrlEncoded
    Observable<BaseBean<ContractResultBean>> queryFileByComIdForPage(@Field("token") String token,
                                                                     @Field("page") int page,
                                                                     @Field("pageSize") int pagesize,
                                                                     @Field("companyId") String companyId,
                                                                     @Field("queryKey") String queryKey
    );

    /**
     * 查询我的消息所有类型列表
     *
     * @param token
     * @return
     */

    @POST("einvoice/queryMessageTypeAll.app")
    @FormUrlEncoded
    Observable<IndexMessageRsp> queryMessageTypeAll(@Field("token") String token
    );

    /**
     * 根据typeCode查询我的消息列表
     *
     * @param token    用户令牌
     * @param typeCode 消息类型编码
     * @return
     */
    @POST("einvoice/queryAppMessageByTypeCodePage.app")
    @FormUrlEncoded
    Observable<IndexMsglistRsp> queryAppMessageByTypeCode(@Field("token") String token,
                                                          @Field("page") int page,
                                                          @Field("pageSize") int pagesize,
                                                          @Field("typeCode") String typeCode
    );


    /**
     * 查询企业下的执行回传信息列表;需要登录参数
     *
     * @param token  用户令牌
     * @param status 状态
     * @return
     */
    @POST("einvoice/queryMessageForPage.app")
    @FormUrlEncoded
    Observable<BaseBean<ResponseNotice>> queryMessageForPage(@Field("token") String token,
                                                             @Field("status") String status

    );

    /**
     * 查询开票申请列表
     *
     * @param token
     * @param page         页数
     * @param pagesize     页码
     * @param queryKey     搜索条件
     * @param dCompanyName 公司名称
     * @return
     */
    @POST("einvoice/queryInvoicesForPage.app")
    @FormUrlEncoded
    Observable<BaseBean<QueryInvoiceOrderBean>> queryInvoicesForPage(@Field("token") String token,
                                                                     @Field("page") int page,
                                                                     @Field("pageSize") int pagesize,
                                                                     @Field("queryKey") String queryKey,
                                                                     @Field("dCompanyName") String dCompanyName

    );

    /**
     * 查询开票申请列表
     *
     * @param token
     * @param page       页数
     * @param pagesize   页码
     * @param month      月份
     * @param queryKey   搜索条件
     * @param dcompanyId 公司id
     * @return
     */
    @POST("einvoice/queryInvoicesForPage.app")
    @FormUrlEncoded
    Observable<BaseBean<QueryInvoiceOrderBean>> queryInvoicesForPage(@Field("token") String token,
                                                                     @Field("page") int page,
                                                                     @Field("pageSize") int pagesize,
                                                                     @Field("month") String month,
                                                                     @Field("queryKey") String queryKey,
                                                                     @Field("companyId") String dcompanyId

    );

    /**
     * 查询发票详情列表
     *
     * @param token
     * @param applyCode
     * @param companyId
     * @return
     */
    @POST("einvoice/queryInvoiceByApplyCode.app")
    @FormUrlEncoded
    Observable<TicketDetailResultBean> queryInvoiceByApplyCode(@Field("token") String token,
                                                               @Field("applyCode") String applyCode,
                                                               @Field("companyId") String companyId
    );

    /**
     * 人工干预
     *
     * @param token     用户令牌
     * @param applyCode 申请编码
     * @param companyId 公司id
     * @param cause     原因
     * @return
     */
    @POST("einvoice/askForInvalid.app")
    @FormUrlEncoded
    Observable<BaseBean> askForInvalid(@Field("token") String token,
                                       @Field("applyCode") String applyCode,
                                       @Field("companyId") String companyId,
                                       @Field("cause") String cause,
                                       @Field("billIds") String billIds

    );

    /**
     * 查询发票快递列表
     *
     * @param token
     * @param page
     * @param pagesize
     * @param companyId
     * @return
     */
    @POST("einvoice/queryInvoiceExpressForPage.app")
    @FormUrlEncoded
    Observable<BaseBean<DeliveryListRspBean>> queryInvoiceExpressForPage(@Field("token") String token,
                                                                         @Field("page") int page,
                                                                         @Field("pageSize") int pagesize,
                                                                         @Field("companyId") String companyId

    );

    /**
     * 快递列表搜索
     *
     * @param token
     * @param companyId
     * @param page
     * @param pagesize
     * @param queryKey
     * @param type
     * @return
     */
    @POST("einvoice/queryDeliverInfoForPage.app")
    @FormUrlEncoded
    Observable<BaseBean<PlaceListBean>> queryDeliverInfoForpage(@Field("token") String token,
                                                                @Field("page") int page,
                                                                @Field("pageSize") int pagesize,
                                                                @Field("companyId") String companyId,
                                                                @Field("queryKey") String queryKey,
                                                                @Field("type") int type

    );

    /**
     * 查询快递详情
     *
     * @param token
     * @param expressId
     * @param companyId
     * @return
     */
    @POST("einvoice/queryExpressDetail.app")
    @FormUrlEncoded
    Observable<BaseBean<DeliveryDetailBean>> queryExpressDetail(@Field("token") String token,
                                                                @Field("expressId") String expressId,
                                                                @Field("companyId") String companyId
    );

    /**
     * 查询当前宏状态申请的小微企业补贴列表
     *
     * @param token
     * @param page
     * @param pagesize
     * @param companyId
     * @return
     */
    @POST("einvoice/queryFileByComIdAndBuyComNamePage.app")
    @FormUrlEncoded
    Observable<BaseBean<CheckListBean>> queryFileByComIdAndBuyComNamePage(@Field("token") String token,
                                                                          @Field("buyCompanyName") String buyCompanyName,
                                                                          @Field("page") int page,
                                                                          @Field("pageSize") int pagesize,
                                                                          @Field("companyId") String companyId

    );

    /**
     * 查询全部购方单位
     *
     * @param token
     * @return
     */
    @POST("einvoice/getAllCompany.app")
    @FormUrlEncoded
    Observable<BaseBean<List<InvoiceCompanyBean>>> getAllCompany(@Field("token") String token
    );

    /**
     * 查询上月、当月开票类型
     *
     * @param token
     * @param companyId
     * @return
     */
    @POST("einvoice/queryLastInvoice.app")
    @FormUrlEncoded
    Observable<BaseBean<LastInvoiceBean>> queryLastInvoice(@Field("token") String token,
                                                           @Field("companyId") String companyId
    );

    /**
     * 查询发票服务分页;需要登录参数
     *
     * @param token
     * @param page,
     * @param pageSize,
     * @param companyId
     * @return
     */
    @POST("product/queryAllOrderForPage.app")
    @FormUrlEncoded
    Observable<BaseBean<AllOrderListBean>> queryAllOrderForPage(@Field("token") String token,
                                                                @Field("page") int page,
                                                                @Field("pageSize") int pageSize,
                                                                @Field("companyId") String companyId,
                                                                @Field("moduleCodes") String moduleCodes,
                                                                @Field("month") String month
    );

    /**
     * 查询所有注册地
     *
     * @param token
     * @param page
     * @param pageSize
     * @return
     */
    @POST("open/queryAllRegisterSite.app")
    @FormUrlEncoded
    Observable<BaseBean<AreaPageBean>> queryAllRegisterSite(@Field("token") String token,
                                                            @Field("page") int page,
                                                            @Field("pageSize") int pageSize
    );


    /**
     * 判断是否是再次提交 修改盖章
     *
     * @return
     */
    @POST("product/queryProductById.app")
    @FormUrlEncoded
    Observable<BaseBean<ProductPriceBean>> queryProductById(@Field("token") String token,

                                                            @Field("companyId") String companyId,
                                                            @Field("productId") String productId
    );

    /**
     * 查询已销售企业一览
     *
     * @param token
     * @param page
     * @param pageSize
     * @return
     */
    @POST("product/queryAgencyForPage.app")
    @FormUrlEncoded
    Observable<BaseBean<AgencyAccountListBean>> queryAgencyForPage(@Field("token") String token,
                                                                   @Field("page") int page,
                                                                   @Field("pageSize") int pageSize,
                                                                   @Field("companyId") String companyId,
                                                                   @Field("queryMonth") String queryMonth
    );


    /**
     * 查询企业代账详情
     *
     * @param token
     * @param companyId
     * @param agencyId
     * @return
     */
    @POST("product/queryAgencyDetail.app")
    @FormUrlEncoded
    Observable<BaseBean<AgencyAccountDetailBean>> queryAgencyDetail(@Field("token") String token,
                                                                    @Field("agencyId") String agencyId,
                                                                    @Field("companyId") String companyId
    );

    /**
     * 保存代账发布信息
     *
     * @param token
     * @param companyId
     * @param financialAdmin
     * @param financialAdminPhone
     * @param contacter
     * @param phone
     * @param contactAddress
     * @param productId
     * @param expTurnOver
     * @param serviceStDate
     * @param serviceMonth
     * @param unitPrice
     * @param totalPrice
     * @param moduleCode
     * @param payType
     * @return
     */
    @POST("product/saveAgency.app")
    @FormUrlEncoded
    Observable<BaseBean> saveAgency(@Field("token") String token,
                                    @Field("companyId") String companyId,
                                    @Field("financialAdmin") String financialAdmin,
                                    @Field("financialAdminPhone") String financialAdminPhone,
                                    @Field("contacter") String contacter,
                                    @Field("phone") String phone,
                                    @Field("contactAddress") String contactAddress,
                                    @Field("productId") String productId,
                                    @Field("expTurnOver") String expTurnOver,
                                    @Field("serviceStDate") String serviceStDate,
                                    @Field("serviceMonth") String serviceMonth,
                                    @Field("unitPrice") String unitPrice,
                                    @Field("totalPrice") String totalPrice,
                                    @Field("moduleCode") String moduleCode,
                                    @Field("payType") String payType
    );

    /**
     * 取消代账
     *
     * @param token
     * @param companyId
     * @param agencyId
     * @return
     */
    @POST("product/cancelAgency.app")
    @FormUrlEncoded
    Observable<BaseBean> cancelAgency(@Field("token") String token,
                                      @Field("agencyId") String agencyId,
                                      @Field("companyId") String companyId
    );

    /**
     * 查询上期发布信息
     *
     * @param token
     * @param companyId
     * @return
     */
    @POST("product/findLastAgency.app")
    @FormUrlEncoded
    Observable<BaseBean<LastAgencyAccountBean>> findLastAgency(@Field("token") String token,
                                                               @Field("companyId") String companyId
    );

    /**
     * 续费代账
     *
     * @param token
     * @param companyId
     * @param serviceStDate
     * @param serviceMonth
     * @param totalPrice
     * @param moduleCode
     * @param payType
     * @return
     */
    @POST("product/renewAgency.app")
    @FormUrlEncoded
    Observable<BaseBean> renewAgency(@Field("token") String token,
                                     @Field("companyId") String companyId,
                                     @Field("serviceStDate") String serviceStDate,
                                     @Field("serviceMonth") String serviceMonth,
                                     @Field("totalPrice") String totalPrice,
                                     @Field("moduleCode") String moduleCode,
                                     @Field("payType") String payType

    );

    /**
     * 根据企业类型查询股东属性
     *
     * @param token
     * @return
     */
    @POST("open/queryShareholderPropByCompanyType.app")
    @FormUrlEncoded
    Observable<BaseBean<List<ShareholderPropByCompanyTypeBean>>> queryShareholderPropByCompanyType(@Field("token") String token,
                                                                                                   @Field("companyType") String companyType,
                                                                                                   @Field("investmentType")String investmentType
    );

    /**
     * 保存企业名称预核信息信息
     *
     * @param token
     * @return
     */
    @POST("open/checkNameSave.app")
    Observable<BaseBean> checkNameSave(@Body RequestBody params, @Query("token") String token
    );

    /**
     * 查询所有行业
     *
     * @param token
     * @return
     */
    @POST("open/getIndustryByPage.app")
    @FormUrlEncoded
    Observable<BaseBean<ResponseIndustry>> getIndustryByPage(@Field("token") String token,
                                                             @Field("page") Integer page,
                                                             @Field("pageSize") Integer pagesiz
    );

    /**
     * 查询未开户的命名信息
     *
     * @param token 用户令牌
     * @return
     */
    @POST("open/queryNotOpenCompanyForPage.app")
    @FormUrlEncoded
    Observable<BaseBean<CheckNameListBean>> queryNotOpenCompanyForPage(@Field("token") String token,
                                                                       @Field("queryKey") String queryKey,
                                                                       @Field("page") int page,
                                                                       @Field("pageSize") int pagesz
    );

    /**
     * 查询名称预核详情
     *
     * @param token 用户令牌
     * @return
     */
    @POST("open/queryNameCheckDetail.app")
    @FormUrlEncoded
    Observable<BaseBean<CheckNameInputBean>> queryNameCheckDetail(@Field("token") String token,
                                                                  @Field("id") String id
    );

    /**
     * 查询企业开户进度详情
     *
     * @param token     用户令牌
     * @param companyId 公司id
     * @return
     */
    @POST("open/findCompanyOpenDetail.app")
    @FormUrlEncoded
    Observable<BaseBean<List<OpenProgressDetailBean>>> findCompanyOpenDetail(@Field("token") String token,
                                                                             @Field("companyId") String companyId
    );

    /**
     * 查询企业银行账户信息
     *
     * @param token
     * @param page
     * @param pageSize
     * @param companyId
     * @param queryKey
     * @return
     */
    @POST("einvoice/queryCompanyBankInfo.app")
    @FormUrlEncoded
    Observable<BaseBean<CompanyBankResultBean>> queryCompanyBankInfo(@Field("token") String token,
                                                                     @Field("page") int page,
                                                                     @Field("pageSize") int pageSize,
                                                                     @Field("companyId") String companyId,
                                                                     @Field("queryKey") String queryKey
    );

    /**
     * 查询来自一件事的开票订单分页列表
     *
     * @param token
     * @param companyId
     * @return
     */
    @POST("einvoice/queryInvoicesByYwdm.app")
    @FormUrlEncoded
    Observable<BaseBean<WalletInDetailBean>> queryEInvoicesByYwdm(@Field("token") String token,
                                                                  @Field("ywdm") String ywdm,
                                                                  @Field("companyId") String companyId
    );

    /**
     * 查询车辆列表
     *
     * @param token
     * @param page
     * @param pageSize
     * @param companyId
     * @param queryKey
     * @return
     */
    @POST("einvoice/queryCompanyVehicleForPage.app")
    @FormUrlEncoded
    Observable<BaseBean<VehicleResultBean>> queryCompanyVehicleForPage(@Field("token") String token,
                                                                       @Field("page") int page,
                                                                       @Field("pageSize") int pageSize,
                                                                       @Field("companyId") String companyId,
                                                                       @Field("queryKey") String queryKey
    );

    /**
     * 查看车辆详情
     *
     * @param token
     * @param id
     * @param companyId
     * @return
     */
    @POST("einvoice/queryCompanyVehicleDetail.app")
    @FormUrlEncoded
    Observable<BaseBean<VehicleDetailBean>> queryCompanyVehicleDetail(@Field("token") String token,
                                                                      @Field("id") String id,
                                                                      @Field("companyId") String companyId
    );

    /**
     * 保存车辆
     *
     * @param token
     * @param id
     * @param companyId
     * @param carTopNumber
     * @param driverName
     * @param vehicleType
     * @param vehicleNumber
     * @param vehicleSource
     * @param vehicleOwnerType
     * @param loadMass
     * @param asDate
     * @param startLeaseIndate
     * @param endLeaseIndate
     * @param vehicleFront
     * @param vehicleInfoFiles
     * @param vehicleInfoOwnerFiles
     * @param vehicleRordPermitFiles
     * @param vehicleProtocolFiles
     * @param buyCarInvoiceFiles
     * @return
     */
    @POST("einvoice/saveCompanyVehicle.app")
    @FormUrlEncoded
    Observable<BaseBean> saveCompanyVehicle(@Field("token") String token,
                                            @Field("id") String id,
                                            @Field("companyId") String companyId,
                                            @Field("carTopNumber") String carTopNumber,
                                            @Field("driverName") String driverName,
                                            @Field("vehicleType") String vehicleType,
                                            @Field("vehicleNumber") String vehicleNumber,
                                            @Field("vehicleSource") String vehicleSource,
                                            @Field("vehicleOwnerType") String vehicleOwnerType,
                                            @Field("loadMass") String loadMass,
                                            @Field("asDate") String asDate,
                                            @Field("startLeaseIndate") String startLeaseIndate,
                                            @Field("endLeaseIndate") String endLeaseIndate,
                                            @Field("vehicleFront") String vehicleFront,
                                            @Field("vehicleInfoFiles") String vehicleInfoFiles,
                                            @Field("vehicleInfoOwnerFiles") String vehicleInfoOwnerFiles,
                                            @Field("vehicleRordPermitFiles") String vehicleRordPermitFiles,
                                            @Field("vehicleProtocolFiles") String vehicleProtocolFiles,
                                            @Field("buyCarInvoiceFiles") String buyCarInvoiceFiles
    );

    /**
     * 查询员工列表
     *
     * @param token
     * @param page
     * @param pageSize
     * @param companyId
     * @return
     */
    @POST("einvoice/queryStaffsByCompanyForPage.app")
    @FormUrlEncoded
    Observable<BaseBean<StaffResultBean>> queryStaffsByCompanyForPage(@Field("token") String token,
                                                                      @Field("page") int page,
                                                                      @Field("pageSize") int pageSize,
                                                                      @Field("companyId") String companyId
    );

    /**
     * 员工详情
     *
     * @param token
     * @param id
     * @param companyId
     * @return
     */
    @POST("einvoice/queryStuffDetail.app")
    @FormUrlEncoded
    Observable<BaseBean<StaffDetailBean>> queryStuffDetail(@Field("token") String token,
                                                           @Field("id") String id,
                                                           @Field("companyId") String companyId
    );

    /**
     * 查询配货单分页列表
     *
     * @param token
     * @param page
     * @param pageSize
     * @param companyId
     * @param queryKey
     * @return
     */
    @POST("supplyChain/querySupplyForPage.app")
    @FormUrlEncoded
    Observable<BaseBean<SupplyResultBean>> querySupplyForPage(@Field("token") String token,
                                                              @Field("page") int page,
                                                              @Field("pageSize") int pageSize,
                                                              @Field("companyId") String companyId,
                                                              @Field("queryKey") String queryKey
    );

    /**
     * 查询购货单分页列表
     *
     * @param token
     * @param page
     * @param pageSize
     * @param companyId
     * @param queryKey
     * @param queryMonth
     * @return
     */
    @POST("supplyChain/querySupplyOrderForPage.app")
    @FormUrlEncoded
    Observable<BaseBean<BuyResultBean>> querySupplyOrderForPage(@Field("token") String token,
                                                                @Field("page") int page,
                                                                @Field("pageSize") int pageSize,
                                                                @Field("companyId") String companyId,
                                                                @Field("queryKey") String queryKey,
                                                                @Field("queryMonth") String queryMonth
    );


    /**
     * 查询一层开票列表
     *
     * @param token
     * @param page
     * @param pageSize
     * @param queryKey
     * @return
     */
    @POST("supplyChain/queryBillForPage.app")
    @FormUrlEncoded
    Observable<BaseBean<BalanceResultBean>> queryBillForPage(@Field("token") String token,
                                                             @Field("page") int page,
                                                             @Field("pageSize") int pageSize,
                                                             @Field("queryKey") String queryKey,
                                                             @Field("type") int type,
                                                             @Field("companyId") String companyId,
                                                             @Field("startDate") String startDate,
                                                             @Field("endDate") String endDate
    );

    /**
     * 查询配货单详情
     *
     * @param token
     * @param applyCode
     * @param companyId
     * @return
     */
    @POST("supplyChain/querySupplyInvoiceDetail.app")
    @FormUrlEncoded
    Observable<OrderDetailResultBean> querySupplyInvoiceDetail(@Field("token") String token,
                                                               @Field("applyCode") String applyCode,
                                                               @Field("companyId") String companyId
    );

    /**
     * 查询配货单号列表
     *
     * @param token
     * @param page
     * @param pageSize
     * @param companyId
     * @param queryMonth
     * @param queryKey
     * @return
     */
    @POST("supplyChain/querySupplyInvoiceList.app")
    @FormUrlEncoded
    Observable<BaseBean<OrderResultBean>> querySupplyInvoiceListv(@Field("token") String token,
                                                                  @Field("page") int page,
                                                                  @Field("pageSize") int pageSize,
                                                                  @Field("queryKey") String queryKey,
                                                                  @Field("companyId") String companyId,
                                                                  @Field("queryMonth") String queryMonth
    );

    /**
     * 发送获取银行账号
     *
     * @param token
     * @param companyId
     * @return
     */
    @POST("einvoice/sendQueryBank.app")
    @FormUrlEncoded
    Observable<BaseBean> sendQueryBank(@Field("token") String token,
                                       @Field("companyId") String companyId
    );

    /**
     * 查询银行账号
     *
     * @param token
     * @param companyId
     * @return
     */
    @POST("einvoice/queryBank.app")
    @FormUrlEncoded
    Observable<BaseBean> queryBank(@Field("token") String token,
                                   @Field("companyId") String companyId
    );

    /**
     * 查询营业厅
     *
     * @param token
     * @param companyId
     * @return
     */
    @POST("einvoice/queryBusinessHalls.app")
    @FormUrlEncoded
    Observable<TakeSelfBean> queryBusinessHalls(@Field("token") String token,
                                                @Field("companyId") String companyId
    );

    /**
     * 根据名字查询税种
     *
     * @param token
     * @param taxItemId
     * @param companyId
     * @return
     */
    @POST("einvoice/queryInvoiceItemName.app")
    @FormUrlEncoded
    Observable<BaseBean<List<GoodsItemBean>>> queryInvoiceItemName(@Field("token") String token,
                                                                   @Field("queryKey") String queryKey,
                                                                   @Field("taxItemId") String taxItemId,
                                                                   @Field("companyId") String companyId
    );

    /**
     * 查询税目
     *
     * @param token
     * @param invoiceTypeCode
     * @param companyId
     * @return
     */
    @POST("einvoice/queryTaxItem.app")
    @FormUrlEncoded
    Observable<BaseBean<List<TaxItemBean>>> queryTaxItem(@Field("token") String token,
                                                         @Field("invoiceTypeCode") String invoiceTypeCode,
                                                         @Field("companyId") String companyId
    );

    /**
     * 保修仓库联系方式
     *
     * @param token
     * @param companyId
     * @param id
     * @param type      1.发码地址2.发票领取地址
     * @param province
     * @param city
     * @param area
     * @param address
     * @param recepient
     * @param connact
     * @param postCode
     * @return
     */
    @POST("einvoice/saveDeliverInfo.app")
    @FormUrlEncoded
    Observable<BaseBean<LastInvoiceBean>> saveDeliverInfo(@Field("token") String token,
                                                          @Field("companyId") String companyId,
                                                          @Field("province") String province,
                                                          @Field("city") String city,
                                                          @Field("area") String area,
                                                          @Field("address") String address,
                                                          @Field("recepient") String recepient,
                                                          @Field("connact") String connact,
                                                          @Field("postCode") String postCode,
                                                          @Field("type") String type,
                                                          @Field("id") String id,
                                                          @Field("isDefault") String isDefault
    );

    /**
     * 查询联系方式
     *
     * @param token
     * @return
     */
    @POST("einvoice/queryLastInvoiceApply.app")
    @FormUrlEncoded
    Observable<BaseBean<LastInvoiceBean>> queryLastInvoiceApply(@Field("token") String token
    );

    /**
     * 是否存在默认地址
     *
     * @param token
     * @param companyId
     * @param type
     * @return
     */
    @POST("einvoice/vaildateDefaultAddress.app")
    @FormUrlEncoded
    Observable<BaseBean> vaildateDefaultAddress(@Field("token") String token,
                                                @Field("companyId") String companyId,
                                                @Field("type") String type
    );

    /**
     * This uses one path for both new and existing bank records, and id is the field that tells
     * them apart on the server. Retrofit omits null fields, so sending a null id leaves the field
     * out entirely, while an empty string sends id with no value.
     */
    @POST("einvoice/saveBankInfo.app")
    @FormUrlEncoded
    Observable<BaseBean> saveBankInfo(@Field("token") String token,
                                      @Field("id") String id,
                                      @Field("companyId") String companyId,
                                      @Field("accountType") String accountType,
                                      @Field("accountBank") String accountBank,
                                      @Field("accountNumber") String accountNumber,
                                      @Field("accountCurrency") String accountCurrency,
                                      @Field("openDate") String openDate

    );

    /**
     * 删除银行卡信息
     *
     * @param token
     * @param id
     * @param companyId
     * @return
     */
    @POST("einvoice/deleteBankInfo.app")
    @FormUrlEncoded
    Observable<BaseBean> deleteBankInfo(@Field("token") String token,
                                        @Field("id") String id,
                                        @Field("companyId") String companyId
    );

    /**
     * 查询合同信息列表
     *
     * @param token
     * @param page
     * @param pageSize
     * @param companyId
     * @return
     */
    @POST("einvoice/queryBillByApplyCodeForPage.app")
    @FormUrlEncoded
    Observable<BaseBean<TicketInListRspBean>> queryBillByApplyCodeForPage(@Field("token") String token,
                                                                          @Field("page") int page,
                                                                          @Field("pageSize") int pageSize,
                                                                          @Field("companyId") String companyId,
                                                                          @Field("applyCode") String applyCode
    );

    /**
     * 验证真伪发票信息
     *
     * @param token
     * @param invoiceCode
     * @param invoiceNum
     * @param termCode
     * @param invoiceDate
     * @param amount
     * @return
     */
    @POST("invoice-common/check.app")
    @FormUrlEncoded
    Observable<BaseBean<TicketDetailBean>> checkTicket(@Field("token") String token,
                                                       @Field("invoiceCode") String invoiceCode,
                                                       @Field("invoiceNum") String invoiceNum,
                                                       @Field("termCode") String termCode,
                                                       @Field("invoiceDate") String invoiceDate,
                                                       @Field("amount") String amount
    );

    @POST("einvoice/saveEinvoiceAccountBuyCompany.app")
    @FormUrlEncoded
    Observable<BaseBean> saveEinvoiceAccountBuyCompany(@FieldMap Params params);

    /**
     * The wire names differ from the Java parameter names. The second argument is sent as
     * buyCompanyId and the third as companyId. Pass the buyer company's id second and the owning
     * company's id third, whatever the local variable names suggest.
     */
    @POST("einvoice/deleteBuyCompany.app")
    @FormUrlEncoded
    Observable<BaseBean> deleteBuyCompany(@Field("token") String token,
                                          @Field("buyCompanyId") String companyId,
                                          @Field("companyId") String compId
    );

    /**
     * Unlike the invoice buyer-company queries, this one sends no companyId, so results are scoped
     * only by the token. page and pageSize are ints and always sent. A null queryKey is omitted.
     */
    @POST("einvoice/queryEInvoiceAccountBuyCompanysForPage.app")
    @FormUrlEncoded
    Observable<BaseBean<BuyCompanysBean>> queryEInvoiceAccountBuyCompanysForPage(@Field("token") String token,
                                                                                 @Field("queryKey") String queryKey,
                                                                                 @Field("page") int page,
                                                                                 @Field("pageSize") int pageSize
    );

    /**
     * The Java parameter searchKey is sent under the form name queryKey. Unlike
     * queryBuyCompanyForPage, which sends no company, this call adds companyId, so the list is
     * scoped to one company as well as the token. page and pageSize are ints and always posted, so
     * page 1 with size 20 sends page=1&pageSize=20. A null searchKey or companyId is left out of
     * the form. The reply uses the same BuyCompanysBean shape as the other buyer-company queries.
     */
    @POST("einvoice/queryInvoiceBuyCompanysForPage.app")
    @FormUrlEncoded
    Observable<BaseBean<BuyCompanysBean>> queryInvoiceBuyCompanyForPage(@Field("token") String token,
                                                                        @Field("queryKey") String searchKey,
                                                                        @Field("page") int page,
                                                                        @Field("pageSize") int pagesize,
                                                                        @Field("companyId") String companyId
    );

    /**
     * This posts to the same path with the same five fields in the same order as
     * queryInvoiceBuyCompanyForPage above. The two differ only in method name. A change to the
     * request on one should be made on the other too, or callers of the two names will start
     * sending different forms.
     */
    @POST("einvoice/queryInvoiceBuyCompanysForPage.app")
    @FormUrlEncoded
    Observable<BaseBean<BuyCompanysBean>> queryInvoiceBuyCompanysForPage(@Field("token") String token,
                                                                         @Field("queryKey") String searchKey,
                                                                         @Field("page") int page,
                                                                         @Field("pageSize") int pagesize,
                                                                         @Field("companyId") String companyId
    );

    /**
     * 删除电子发票账户的购方单位
     *
     * @param token
     * @return
     */
    @POST("einvoice/deleteEinvoiceAccountBuyCompany.app")
    @FormUrlEncoded
    Observable<BaseBean> deleteEinvoiceAccountBuyCompany(@Field("token") String token,
                                                         @Field("buyCompanyId") String buyCompanyId
    );


    /**
     * 设置默认企业
     *
     * @param token
     * @return
     */
    @POST("einvoice/setDefualtCompany.app")
    @FormUrlEncoded
    Observable<BaseBean> setDefualtCompany(@Field("token") String token,
                                           @Field("id") String id
    );

    /**
     * 查询企业信息
     *
     * @param token
     * @param id
     * @return
     */
    @POST("einvoice/getCompany.app")
    @FormUrlEncoded
    Observable<BaseBean<CompanyBean>> getCompany(@Field("token") String token,
                                                 @Field("id") String id
    );

    /**
     * 查询授权管理人员
     *
     * @param token
     * @return
     */
    @POST("companyauth/queryAuthAccounts.app")
    @FormUrlEncoded
    Observable<BaseBean<List<AuthBean>>> queryAuthAccounts(@Field("token") String token,
                                                           @Field("companyId") String companyId
    );

    /**
     * 保存授权管理人员
     *
     * @param token
     * @return
     */
    @POST("companyauth/saveAuthAccounts.app")
    @FormUrlEncoded
    Observable<BaseBean> saveAuthAccounts(@Field("token") String token,
                                          @Field("companyId") String companyId,
                                          @Field("authTypes") String authTypes,
                                          @Field("loginName") String loginName,
                                          @Field("roleCode") String roleCode
    );

    /**
     * 删除授权管理人员
     *
     * @param token
     * @param companyId
     * @param loginName
     * @return
     */
    @POST("companyauth/deleteAuthAccounts.app")
    @FormUrlEncoded
    Observable<BaseBean> deleteAuthAccounts(@Field("token") String token,
                                            @Field("companyId") String companyId,
                                            @Field("loginName") String loginName
    );

    /**
     * authType is singular here, while saveAuthAccounts sends authTypes. The two field names are
     * not interchangeable on the wire. The reply is a list of AuthBean, the same shape as
     * queryAuthAccounts.
     */
    @POST("companyauth/queryUnAuthAccounts.app")
    @FormUrlEncoded
    Observable<BaseBean<List<AuthBean>>> queryUnAuthAccounts(@Field("token") String token,
                                                             @Field("companyId") String companyId,
                                                             @Field("authType") String authType
    );

    /**
     * The full endpoint comes from the url argument, so this call ignores the base URL and sends
     * no session token, unlike ocr, which posts an image URL to the app's own path. All four
     * headers, the checksum included, must be computed by the caller before subscribing, and this
     * method adds nothing to them. Retrofit skips a header whose value is null. The image travels
     * as a single form field, so it must already be a string, and form encoding percent-escapes
     * it. The reply is parsed straight into OldOcrBean, with no BaseBean wrapper.
     */
    @POST
    @FormUrlEncoded
    Observable<OldOcrBean> requestOcrIdCard(@Url String url,
                                            @Header("X-Appid") String xAppid,
                                            @Header("X-CurTime") String xCurTime,
                                            @Header("X-Param") String xParam,
                                            @Header("X-CheckSum") String xCheckSum,
                                            @Field("image") String image);


    /**
     * productIds is a single string field, so several ids must already be joined by the caller.
     * The document-preview call above describes the same field as comma-separated. Null arguments,
     * such as an absent memo, are dropped from the form rather than sent empty.
     */
    @POST("product/saveOrder.app")
    @FormUrlEncoded
    Observable<BaseBean> saveOrder(@Field("token") String token,
                                   @Field("productIds") String productIds,
                                   @Field("companyId") String companyId,
                                   @Field("contact") String contact,
                                   @Field("phone") String phone,
                                   @Field("moduleCode") String moduleCode,
                                   @Field("companyRecord") String companyRecord,
                                   @Field("memo") String memo
    );

    /**
     * The second argument is the order id and the third is the company id. Because the Observable
     * is cold, each subscription issues another cancel request.
     */
    @POST("product/cancelOrder.app")
    @FormUrlEncoded
    Observable<BaseBean> cancelOrder(@Field("token") String token,
                                     @Field("orderId") String orderId,
                                     @Field("companyId") String companyId
    );

    /**
     * The argument order here is companyId, then orderId. cancelOrder takes orderId, then
     * companyId. Both are plain Strings, so swapping them compiles without complaint and sends the
     * ids under the wrong names.
     */
    @POST("product/orderDetail.app")
    @FormUrlEncoded
    Observable<BaseBean<AllOrderDetailBean>> orderDetail(@Field("token") String token,
                                                         @Field("companyId") String companyId,
                                                         @Field("orderId") String orderId

    );

    /**
     * 查询企业银行账户余额
     */
    @POST("einvoice/companyBankBalanceQuery.app")
    @FormUrlEncoded
    Observable<ExpressFeeBean> companyBankBalanceQuery(@Field("token") String token,
                                                       @Field("companyId") String companyId,
                                                       @Field("bank") String bank,
                                                       @Field("bankAccount") String bankAccount
    );

    /**
     * 提交余额更新申请
     */
    @POST("einvoice/sendCompanyBankBalanceQuery.app")
    @FormUrlEncoded
    Observable<BaseBean> sendCompanyBankBalanceQuery(@Field("token") String token,
                                                     @Field("companyId") String companyId,
                                                     @Field("bank") String bank,
                                                     @Field("bankAccount") String bankAccount
    );

    /**
     * 保存付款申请（JSON，token 在请求体内）
     */
    @POST("einvoice/saveCompanyBankPay.app")
    Observable<BaseBean> saveCompanyBankPay(@Body RequestBody body);

    /**
     * 查询企业是否已申请月饼
     */
    @POST("einvoice/queryCakeApply.app")
    @FormUrlEncoded
    Observable<BaseBean> queryCakeApply(@Field("token") String token,
                                        @Field("companyId") String companyId
    );

    /**
     * 提交月饼申请
     */
    @POST("einvoice/moonCakeApply.app")
    @FormUrlEncoded
    Observable<BaseBean> moonCakeApply(@Field("token") String token,
                                       @Field("companyId") String companyId,
                                       @Field("deliveryId") String deliveryId,
                                       @Field("memo") String memo
    );

}
