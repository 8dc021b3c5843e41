/*
 * Declares the HTTP endpoints the app calls on a remote web service, as a Retrofit interface whose
 * implementation Retrofit builds at runtime. Every method sends the device IMEI, strVerify and
 * strVerifyPass first, then its own values, and most paths sit under
 * ldcy/WaiterOrder/WaiterOrder.asmx. GET methods put their arguments in the URL query string,
 * while methods marked FormUrlEncoded and POST send them as a form body. Each returns an RxJava 1
 * Observable that emits the response converted to the named bean type; with the usual RxJava call
 * adapter nothing is sent until subscription, and each subscription issues its own request. The
 * interface holds no state, so it imposes no order on calls.
 */
package com.bralario.retrofit

import com.solvomex.activity.bean.CanFoodDiscountBean
import com.solvomex.activity.bean.CardBean
import com.solvomex.activity.bean.CompositeBean
import com.solvomex.activity.bean.DataInfoBean
import com.solvomex.activity.bean.DiscountReasonBean
import com.solvomex.activity.bean.FinancialIncomeHistoryBean
import com.solvomex.activity.bean.FinancialShopBalanceHistoryBean
import com.solvomex.activity.bean.FinancialShopPayHistoryBean
import com.solvomex.activity.bean.FinancialTypeNameBean
import com.solvomex.activity.bean.FoodCardBean
import com.solvomex.activity.bean.FoodSmallClassBean
import com.solvomex.activity.bean.LoginBean
import com.solvomex.activity.bean.MemberBalanceConfirmResultBean
import com.solvomex.activity.bean.MemberBean
import com.solvomex.activity.bean.MemberInfoCouponBean
import com.solvomex.activity.bean.NewOrderBean
import com.solvomex.activity.bean.PayMethodBean
import com.solvomex.activity.bean.PreOrderBean
import com.solvomex.activity.bean.QueryAuthorizeBean
import com.solvomex.activity.bean.ResultBean
import com.solvomex.activity.bean.SelectAccountTableBean
import com.solvomex.activity.bean.SelectPreserveBean
import com.solvomex.activity.bean.SelectVersionBean
import com.solvomex.activity.bean.ShiftInfoBean
import com.solvomex.activity.bean.ShiftMoneyTypeBean
import com.solvomex.activity.bean.SoldOutBean
import com.solvomex.activity.bean.TablesInfoBean
import com.solvomex.activity.bean.UnlockTableResultBean
import com.solvomex.activity.bean.UpdateAuthorizeResultBean
import com.solvomex.activity.bean.UploadFinancialBalanceBean
import com.solvomex.activity.bean.UploadFinancialIncomeResultBean
import com.solvomex.activity.bean.UploadFinancialShopPayBean
import com.solvomex.activity.bean.UploadShiftResultBean

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

/**
 * @desc 保存所有接口请求
 */

interface RetrofitService {

    //region 登录相关接口
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/UserLogin")
    fun startLogin(@Query("IMEI") strImei: String,
                   @Query("strVerify") strVerify: String,
                   @Query("strVerifyPass") strVerifyPass: String,
                   @Query("strUser") strUser: String,
                   @Query("strPassword") strPassword: String
    ): Observable<LoginBean>

    /**
     * Identifies the user by strUserID alone, unlike startLogin, which sends strUser and
     * strPassword. The reply is parsed into the same LoginBean type that startLogin returns.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/UserLogout")
    fun loginOut(@Query("IMEI") strImei: String,
                 @Query("strVerify") strVerify: String,
                 @Query("strVerifyPass") strVerifyPass: String,
                 @Query("strUserID") strUserID: String): Observable<LoginBean>

    //endregion

    //region 业务相关接口

    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/SelectAllDishInfo")
    fun getAllDishInfos(@Query("IMEI") strImei: String, @Query("strVerify") strVerify: String,
                        @Query("strVerifyPass") strVerifyPass: String
    ): Observable<List<FoodSmallClassBean>>

    /**
     * @param strTableNo 台号
     * @param strTableNameKT 餐台名称
     * @param strUserID    用户ID
     * @param strUserPWD   用户密码
     * @param strConsumerNumS 用餐人数
     * @param type         消费类型
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/KT")
    fun openATable(@Query("IMEI") strImei: String,
                   @Query("strVerify") strVerify: String,
                   @Query("strVerifyPass") strVerifyPass: String,
                   @Query("strTableNo") strTableNo: String,
                   @Query("strTableNameKT") strTableNameKT: String,
                   @Query("strUserID") strUserID: String,
                   @Query("strUserPWD") strUserPWD: String,
                   @Query("strConsumerNumS") strConsumerNumS: String,
                   @Query("type") type: String
    ): Observable<ResultBean>

    /**
     * Sends the table number with the operator's strUserID and strUserPWD as query parameters, so
     * they are part of the request URL rather than a body. With the RxJava call adapter, a non-2xx
     * HTTP status reaches subscribers through onError, while a 2xx body is parsed into ResultBean
     * and emitted once.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/CT")
    fun withDrawTable(@Query("IMEI") strImei: String,
                      @Query("strVerify") strVerify: String,
                      @Query("strVerifyPass") strVerifyPass: String,
                      @Query("strTableNo") strTableNo: String,
                      @Query("strUserID") strUserID: String,
                      @Query("strUserPWD") strUserPWD: String
    ): Observable<ResultBean>

    /**
     * Both the old and the new password go into the query string next to strUserID. The outcome is
     * read from the returned ResultBean rather than from any local check.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/ChangePassword")
    fun changePassWord(@Query("IMEI") strImei: String,
                       @Query("strVerify") strVerify: String,
                       @Query("strVerifyPass") strVerifyPass: String,
                       @Query("strUserID") strUserID: String,
                       @Query("strOldPWD") strOldPWD: String,
                       @Query("strNewPWD") strNewPWD: String
    ): Observable<ResultBean>

    /** 合并  转台*/
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/HT")
    fun changeTable(@Query("IMEI") strImei: String,
                    @Query("strVerify") strVerify: String,
                    @Query("strVerifyPass") strVerifyPass: String,
                    @Query("strBefTableNo") strBefTableNo: String,
                    @Query("strAftTableNo") strAftTableNo: String,
                    @Query("strUserID") strUserID: String,
                    @Query("strUserPWD") strUserPWD: String
    ): Observable<ResultBean>

    /** 取得该版本号*/
    @GET("SelectVersion")
    fun getAppVersion(@Query("IMEI") strImei: String,
                      @Query("strVerify") strVerify: String,
                      @Query("strVerifyPass") strVerifyPass: String,
                      @Query("strPlatform") strPlatform: String,
                      @Query("strMemberCardNo") strMemberCardNo: String
    ): Observable<SelectVersionBean>

    /**退菜*/
    @FormUrlEncoded
    @POST("ldcy/WaiterOrder/WaiterOrder.asmx/ReturnDish")
    fun refundDish(@Field("IMEI") strImei: String,
                   @Field("strVerify") strVerify: String,
                   @Field("strVerifyPass") strVerifyPass: String,
                   @Field("strObject") strObject: String
    ): Observable<ResultBean>

    /**
     * Retrofit percent-encodes each query value, so a free-text strReason containing & or = stays
     * inside that one parameter instead of splitting the query into extra parameters.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/ZZTC")
    fun refundWholeTable(@Query("IMEI") strImei: String,
                         @Query("strVerify") strVerify: String,
                         @Query("strVerifyPass") strVerifyPass: String,
                         @Query("strTableNo") strTableNo: String,
                         @Query("strUserID") strUserID: String,
                         @Query("strUserPWD") strUserPWD: String,
                         @Query("strReason") strReason: String
    ): Observable<ResultBean>

    // 查询在预定界面根据输入的电话号码而查询到的订单信息
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/SelectPreserve")
    fun queryPreserveOrder(@Query("IMEI") strImei: String,
                           @Query("strVerify") strVerify: String,
                           @Query("strVerifyPass") strVerifyPass: String,
                           @Query("strMobile") strMobile: String
    ): Observable<List<SelectPreserveBean>>

    // 预定的时候点击确认后将商品信息添加进来
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/SelectDishOrderByCode")
    fun getPreOrderDish(@Query("IMEI") strImei: String,
                        @Query("strVerify") strVerify: String,
                        @Query("strVerifyPass") strVerifyPass: String,
                        @Query("strCode") strCode: String
    ): Observable<PreOrderBean>

    /**赠送*/
    @FormUrlEncoded
    @POST("ldcy/WaiterOrder/WaiterOrder.asmx/GiftDish")
    fun givingDish(@Field("IMEI") strImei: String,
                   @Field("strVerify") strVerify: String,
                   @Field("strVerifyPass") strVerifyPass: String,
                   @Field("strObject") strObject: String,
                   @Field("hasDialogME") hasDialogME: String,
                   @Field("strDeviceType") strDeviceType: String,
                   @Field("timeStr") timeStr: String
    ): Observable<ResultBean>

    /**催台*/
    @FormUrlEncoded
    @POST("ldcy/WaiterOrder/WaiterOrder.asmx/UrgeTable")
    fun urgeTable(@Field("IMEI") strImei: String,
                  @Field("strVerify") strVerify: String,
                  @Field("strVerifyPass") strVerifyPass: String,
                  @Field("strTableNo") strTableNo: String,
                  @Field("strUserID") strUserID: String,
                  @Field("strUserPWD") strUserPWD: String
    ): Observable<ResultBean>

    /**催菜*/
    @FormUrlEncoded
    @POST("ldcy/WaiterOrder/WaiterOrder.asmx/UrgeDish")
    fun urgeDish(@Field("IMEI") strImei: String,
                 @Field("strVerify") strVerify: String,
                 @Field("strVerifyPass") strVerifyPass: String,
                 @Field("strTableNo") strTableNo: String,
                 @Field("strDishInfoes") strDishInfoes: String,
                 @Field("strUserID") strUserID: String,
                 @Field("strUserPWD") strUserPWD: String
    ): Observable<ResultBean>


    /**
     * The reply must convert to a List of SoldOutBean. An empty list arrives through onNext like
     * any other result, while a failed request arrives through onError.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/SelectSaleOutDish")
    fun querySaleOut(@Query("IMEI") strImei: String,
                     @Query("strVerify") strVerify: String,
                     @Query("strVerifyPass") strVerifyPass: String,
                     @Query("strDishInfo") strDishInfo: String
    ): Observable<List<SoldOutBean>>

    /**
     * Takes no user, table or shop argument; the only inputs are the device IMEI and the two
     * verification values, and the reply is a List of TablesInfoBean.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/GetTablesInfo")
    fun getTableInfo(@Query("IMEI") strImei: String,
                     @Query("strVerify") strVerify: String,
                     @Query("strVerifyPass") strVerifyPass: String
    ): Observable<List<TablesInfoBean>>

    /**
     * Like getTableInfo, takes no call-specific arguments. The Observable emits the whole List of
     * PayMethodBean once and then completes, since one Retrofit call yields one response.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/GetPayMethod")
    fun getPayMethod(@Query("IMEI") strImei: String,
                     @Query("strVerify") strVerify: String,
                     @Query("strVerifyPass") strVerifyPass: String
    ): Observable<List<PayMethodBean>>

    /**
     * GET lookup of one table's account by strTableNo, returning SelectAccountTableBean. The
     * SelectAccountTableNew path used by getOrderInfoNew adds member, discount, user and
     * consume-detail fields and returns NewOrderBean instead.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/SelectAccountTable")
    fun queryTableAccount(@Query("IMEI") strImei: String,
                          @Query("strVerify") strVerify: String,
                          @Query("strVerifyPass") strVerifyPass: String,
                          @Query("strTableNo") strTableNo: String
    ): Observable<SelectAccountTableBean>

    /**
     * Sent as a form-encoded POST, so strConsumeDetails and the other values travel in the body
     * and avoid URL length limits. bNotDiscountFlag is declared as String, so whatever text the
     * caller passes is sent as is after form encoding. For example, true.toString() is sent as
     * "true".
     */
    @FormUrlEncoded
    @POST("ldcy/WaiterOrder/WaiterOrder.asmx/SelectAccountTableNew")
    fun getOrderInfoNew(@Field("IMEI") strImei: String,
                        @Field("strVerify") strVerify: String,
                        @Field("strVerifyPass") strVerifyPass: String,
                        @Field("strTableNo") strTableNo: String,
                        @Field("strMemberCardNo") strMemberCardNo: String,
                        @Field("bNotDiscountFlag") bNotDiscountFlag: String,
                        @Field("strUserName") strUserName: String,
                        @Field("strConsumeDetails") strConsumeDetails: String
    ): Observable<NewOrderBean>

    /**
     * Posts the per-dish strDishDiscount and strAllDiscount together with the consume details and
     * the authorising strUserID and strPassword. It returns NewOrderBean, the same type as
     * getOrderInfoNew and discountWholeOrder, so one parsing path serves all three responses.
     */
    @FormUrlEncoded
    @POST("ldcy/WaiterOrder/WaiterOrder.asmx/DiscountConfirm")
    fun confirmSingleFoodDiscountNew(@Field("IMEI") strImei: String,
                                     @Field("strVerify") strVerify: String,
                                     @Field("strVerifyPass") strVerifyPass: String,
                                     @Field("strConsumeDetails") strConsumeDetails: String,
                                     @Field("strDishDiscount") strDishDiscount: String,
                                     @Field("strUserID") strUserID: String,
                                     @Field("strPassword") strPassword: String,
                                     @Field("strAccountNo") strAccountNo: String,
                                     @Field("strMemberCardNo") strMemberCardNo: String,
                                     @Field("bNotDiscountFlag") bNotDiscountFlag: String,
                                     @Field("strAllDiscount") strAllDiscount: String
    ): Observable<NewOrderBean>


    /**
     * Posts fourteen fields, sending the rate, the discounted price and the total
     * strAllConsumeMoney as separate strings. Nothing here ties those three together, so keeping
     * them consistent rests with the caller.
     */
    @FormUrlEncoded
    @POST("ldcy/WaiterOrder/WaiterOrder.asmx/AllDiscount")
    fun discountWholeOrder(@Field("IMEI") strImei: String,
                           @Field("strVerify") strVerify: String,
                           @Field("strVerifyPass") strVerifyPass: String,
                           @Field("strDiscountRate") strDiscountRate: String,
                           @Field("strAfterDiscountPrice") strAfterDiscountPrice: String,
                           @Field("strDiscountType") strDiscountType: String,
                           @Field("strAllDisCountReason") strAllDisCountReason: String,
                           @Field("strUserID") strUserID: String,
                           @Field("strPassword") strPassword: String,
                           @Field("strAllConsumeMoney") strAllConsumeMoney: String,
                           @Field("strMemberCardNo") strMemberCardNo: String,
                           @Field("strTableNo") strTableNo: String,
                           @Field("strAccountNo") strAccountNo: String,
                           @Field("strConsumeDetails") strConsumeDetails: String

    ): Observable<NewOrderBean>

    /**
     * Sends strOperateType and the dish identified by strDishName, a name rather than an ID, to
     * the BeforeDiscout path, and parses the reply into CanFoodDiscountBean.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/BeforeDiscout")
    fun getFoodDiscountAble(@Query("IMEI") strImei: String,
                            @Query("strVerify") strVerify: String,
                            @Query("strVerifyPass") strVerifyPass: String,
                            @Query("strOperateType") strOperateType: String,
                            @Query("strDishName") strDishName: String
    ): Observable<CanFoodDiscountBean>


    /**
     * The Kotlin parameter reasonType goes out under the capitalised query name ReasonType. The
     * wire name comes only from the annotation, so renaming the parameter changes nothing on the
     * wire, but editing the annotation string does.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/GetDiscountReason")
    fun getDiscountReason(@Query("IMEI") strImei: String,
                          @Query("strVerify") strVerify: String,
                          @Query("strVerifyPass") strVerifyPass: String,
                          @Query("ReasonType") reasonType: String
    ): Observable<DiscountReasonBean>

    /**
     * Takes only the three common values and returns a single DataInfoBean object, not a list as
     * getAllDishInfos and getTableInfo do.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/DownLoadDataInfo")
    fun getDownloadDataInfo(@Query("IMEI") strImei: String,
                            @Query("strVerify") strVerify: String,
                            @Query("strVerifyPass") strVerifyPass: String
    ): Observable<DataInfoBean>


    /**
     * Looks up a member by card number alone. The card number is placed in the query string and
     * percent-encoded if it contains reserved characters.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/SelectMemberByCardNo")
    fun getMemberInfo(@Query("IMEI") strImei: String,
                      @Query("strVerify") strVerify: String,
                      @Query("strVerifyPass") strVerifyPass: String,
                      @Query("strMemberCardNo") strMemberCardNo: String
    ): Observable<MemberBean>

    /**
     * The shopNo parameter is sent as strOrgNo. That is the same query name getFoodCardCoupon
     * uses, so a value passed here appears on the wire exactly as strOrgNo does there.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/GetMemberBalanceCoupon")
    fun getMemberBalanceIntegralCoupon(@Query("IMEI") strImei: String,
                                       @Query("strVerify") strVerify: String,
                                       @Query("strVerifyPass") strVerifyPass: String,
                                       @Query("strMemberCardNo") strMemberCardNo: String,
                                       @Query("strOrgNo") shopNo: String
    ): Observable<MemberInfoCouponBean>

    /**
     * Coupon data goes as the single string strCouponObj, so any structure must already be encoded
     * into that string by the caller. Field names do not share one prefix, as IntegralPay shows,
     * so each must be copied exactly from its annotation.
     */
    @FormUrlEncoded
    @POST("ldcy/WaiterOrder/WaiterOrder.asmx/ConfrimUseMember")
    fun confirmBalanceIntegralCoupon(@Field("IMEI") strImei: String,
                                     @Field("strVerify") strVerify: String,
                                     @Field("strVerifyPass") strVerifyPass: String,
                                     @Field("strNotEndPrice") strNotEndPrice: String,
                                     @Field("strBalancePay") strBalancePay: String,
                                     @Field("IntegralPay") integralPay: String,
                                     @Field("strCouponObj") strCouponObj: String
    ): Observable<MemberBalanceConfirmResultBean>

    /** 吧台结算用的获取用户门店权限*/
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/GetAuthorizeByUser")
    fun queryAuthority(@Query("IMEI") strImei: String,
                       @Query("strVerify") strVerify: String,
                       @Query("strVerifyPass") strVerifyPass: String,
                       @Query("authorizeUser") authorizeUser: String
    ): Observable<QueryAuthorizeBean>

    /** 更改权限状态*/
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/UpdateAuthorizeStatus")
    fun updateAuthority(@Query("IMEI") strImei: String,
                        @Query("strVerify") strVerify: String,
                        @Query("strVerifyPass") strVerifyPass: String,
                        @Query("authorizeNo") authorizeNo: String,
                        @Query("status") status: String,
                        @Query("strUserID") strUserID: String
    ): Observable<UpdateAuthorizeResultBean>

    /**
     * Identifies a ticket by strOrgNo and strTicketNo and returns one FoodCardBean object rather
     * than a list.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/SelectMskTicketsInfo")
    fun getFoodCardCoupon(@Query("IMEI") strImei: String,
                          @Query("strVerify") strVerify: String,
                          @Query("strVerifyPass") strVerifyPass: String,
                          @Query("strOrgNo") strOrgNo: String,
                          @Query("strTicketNo") strTicketNo: String
    ): Observable<FoodCardBean>
    /**
     * Posts to AddDish the same seven fields as givingDish, IMEI through timeStr, plus
     * preCodeKeyID. strObject carries the dishes as one pre-encoded string, and hasDialogME,
     * strDeviceType and timeStr are sent as given.
     */
    @FormUrlEncoded
    @POST("ldcy/WaiterOrder/WaiterOrder.asmx/AddDish")
    fun shopcartOrder(@Field("IMEI") strImei: String,
                      @Field("strVerify") strVerify: String,
                      @Field("strVerifyPass") strVerifyPass: String,
                      @Field("strObject") strObject: String,
                      @Field("hasDialogME") hasDialogME: String,
                      @Field("strDeviceType") strDeviceType: String,
                      @Field("timeStr") timeStr: String,
                      @Field("preCodeKeyID") preCodeKeyID: String
    ): Observable<ResultBean>

    /**
     * The Kotlin names userId and userName map to the query names strUserID and strUserName, and
     * both are sent on every call.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/GetCYShift")
    fun getShiftInfo(@Query("IMEI") strImei: String,
                     @Query("strVerify") strVerify: String,
                     @Query("strVerifyPass") strVerifyPass: String,
                     @Query("strUserID") userId: String,
                     @Query("strUserName") userName: String
    ): Observable<ShiftInfoBean>

    /**
     * Takes strShiftNo, the same query name uploadShiftInfo sends, so the two calls can be given
     * one shift number. The totals come back as a ShiftMoneyTypeBean.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/GetPayStyleSum")
    fun getShiftMoneyTypes(@Query("IMEI") strImei: String,
                           @Query("strVerify") strVerify: String,
                           @Query("strVerifyPass") strVerifyPass: String,
                           @Query("strUserName") strUserName: String,
                           @Query("strShiftNo") strShiftNo: String
    ): Observable<ShiftMoneyTypeBean>

    /**
     * DoShift is requested with GET, so every value, including strShiftStartTime, goes into the
     * URL. A start time containing a space is percent-encoded there.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/DoShift")
    fun uploadShiftInfo(@Query("IMEI") strImei: String,
                        @Query("strVerify") strVerify: String,
                        @Query("strVerifyPass") strVerifyPass: String,
                        @Query("strShiftNo") strShiftNo: String,
                        @Query("strUserID") strUserID: String,
                        @Query("strUserName") strUserName: String,
                        @Query("strShiftStartTime") strShiftStartTime: String
    ): Observable<UploadShiftResultBean>

    /**
     * The lowercase query name strtype is sent exactly as written, and its value is the only
     * call-specific input.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/GetOutlay")
    fun getFinancialTypeNames(@Query("IMEI") strImei: String,
                              @Query("strVerify") strVerify: String,
                              @Query("strVerifyPass") strVerifyPass: String,
                              @Query("strtype") strtype: String
    ): Observable<FinancialTypeNameBean>

    //店铺收入界面的接口
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/GetCYOtherIncomeDetails")
    fun getFinancialIncomeHistory(@Query("IMEI") strImei: String,
                                  @Query("strVerify") strVerify: String,
                                  @Query("strVerifyPass") strVerifyPass: String,
                                  @Query("strDateS") startDate: String,
                                  @Query("strDateE") endDate: String,
                                  @Query("ShopNo") shopNumber: String
    ): Observable<FinancialIncomeHistoryBean>

    /**
     * Has the same parameter list as getFinancialIncomeHistory and getFinancialPayHistory:
     * strDateS, strDateE and ShopNo. Only the path and result type differ, so a change to the
     * date-range parameters applies to all three.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/GetBankBillDetails")
    fun getFinancialBalanceHistory(@Query("IMEI") strImei: String,
                                   @Query("strVerify") strVerify: String,
                                   @Query("strVerifyPass") strVerifyPass: String,
                                   @Query("strDateS") startDate: String,
                                   @Query("strDateE") endDate: String,
                                   @Query("ShopNo") shopNumber: String
    ): Observable<FinancialShopBalanceHistoryBean>

    /**
     * The range bounds are plain strings, so they are sent in whatever format the caller builds.
     * An end date earlier than the start date is not rejected here.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/GetOutlayDetails")
    fun getFinancialPayHistory(@Query("IMEI") strImei: String,
                               @Query("strVerify") strVerify: String,
                               @Query("strVerifyPass") strVerifyPass: String,
                               @Query("strDateS") startDate: String,
                               @Query("strDateE") endDate: String,
                               @Query("ShopNo") shopNumber: String
    ): Observable<FinancialShopPayHistoryBean>

    /**
     * The image travels as the Base64 string strImageBase64 in the form body. Form encoding
     * percent-encodes the Base64 characters + / and =, so ab+/= is sent as ab%2B%2F%3D and decodes
     * back to the original text on receipt.
     */
    @FormUrlEncoded
    @POST("ldcy/WaiterOrder/WaiterOrder.asmx/InsertOtherIncomeDetails")
    fun uploadFinancialIncome(@Field("IMEI") strImei: String,
                              @Field("strVerify") strVerify: String,
                              @Field("strVerifyPass") strVerifyPass: String,
                              @Field("strKeyID") strKeyID: String,
                              @Field("strAmount") strAmount: String,
                              @Field("strRemark") strRemark: String,
                              @Field("strUserID") strUserID: String,
                              @Field("strUserName") strUserName: String,
                              @Field("strImageBase64") strImageBase64: String
    ): Observable<UploadFinancialIncomeResultBean>

    /**
     * Differs from the other two uploads by sending Balances and Change, bound to the Kotlin
     * parameters balances and changes, in place of a single strAmount. Both are strings, so their
     * number format is the caller's choice.
     */
    @FormUrlEncoded
    @POST("ldcy/WaiterOrder/WaiterOrder.asmx/InsertBankBillDetails")
    fun uploadFinancialShopBalance(@Field("IMEI") strImei: String,
                                   @Field("strVerify") strVerify: String,
                                   @Field("strVerifyPass") strVerifyPass: String,
                                   @Field("strKeyID") strKeyID: String,
                                   @Field("Balances") balances: String,
                                   @Field("Change") changes: String,
                                   @Field("strRemark") strRemark: String,
                                   @Field("strUserID") strUserID: String,
                                   @Field("strUserName") strUserName: String,
                                   @Field("strImageBase64") strImageBase64: String
    ): Observable<UploadFinancialBalanceBean>

    /**
     * Posts the same nine fields as uploadFinancialIncome, with a different path and result type,
     * so the two field lists stay aligned only if both are edited together.
     */
    @FormUrlEncoded
    @POST("ldcy/WaiterOrder/WaiterOrder.asmx/InsertOutlayDetails")
    fun uploadFinancialShopPay(@Field("IMEI") strImei: String,
                               @Field("strVerify") strVerify: String,
                               @Field("strVerifyPass") strVerifyPass: String,
                               @Field("strKeyID") strKeyID: String,
                               @Field("strAmount") strAmount: String,
                               @Field("strRemark") strRemark: String,
                               @Field("strUserID") strUserID: String,
                               @Field("strUserName") strUserName: String,
                               @Field("strImageBase64") strImageBase64: String
    ): Observable<UploadFinancialShopPayBean>

    /**
     * Takes no call-specific argument and returns an ArrayList of CompositeBean, the same type
     * that the groupDishID lookup below returns.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/GetGroupDishComposeData")
    fun getGroupDishComposeTitle(@Query("IMEI") strImei: String,
                                 @Query("strVerify") strVerify: String,
                                 @Query("strVerifyPass") strVerifyPass: String
    ): Observable<ArrayList<CompositeBean>>

    // 根据菜品的id来获取该菜品的组合成份
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/SelectGroupDishComposeInfoById")
    fun getGroupDishComposeContent(@Query("IMEI") strImei: String,
                                   @Query("strVerify") strVerify: String,
                                   @Query("strVerifyPass") strVerifyPass: String,
                                   @Query("groupDishID") groupDishID: String
    ): Observable<ArrayList<CompositeBean>>

    /**
     * Sends MobilePayName, bound to mobilePayName, and gets back only a generic ResultBean, so any
     * detail about the mode has to be read from that bean.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/GetMobilePaymentMode")
    fun getMobilePaymentMode(@Query("IMEI") strImei: String,
                             @Query("strVerify") strVerify: String,
                             @Query("strVerifyPass") strVerifyPass: String,
                             @Query("MobilePayName") mobilePayName: String
    ): Observable<ResultBean>

    /**
     * Query order here is payMethod, strPrintPayBill, strUser, strPassword, tableNo, which differs
     * from the parameter order of startMobileCashierNew. All of them are Strings, so a positional
     * call copied from one method to the other compiles but sends values under the wrong names.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/MobileCashier")
    fun startMobileCashier(@Query("IMEI") strImei: String,
                           @Query("strVerify") strVerify: String,
                           @Query("strVerifyPass") strVerifyPass: String,
                           @Query("payMethod") payMethod: String,
                           @Query("strPrintPayBill") strPrintPayBill: String,
                           @Query("strUser") strUser: String,
                           @Query("strPassword") strPassword: String,
                           @Query("tableNo") tableNo: String
    ): Observable<ResultBean>

    /**
     * Sends only the table number after the common values, and the ResultBean reply carries the
     * outcome of the PrintAccount request.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/PrintAccount")
    fun startPrintOrder(@Query("IMEI") strImei: String,
                        @Query("strVerify") strVerify: String,
                        @Query("strVerifyPass") strVerifyPass: String,
                        @Query("strTableNo") strTableNo: String
    ): Observable<ResultBean>


    /**
     * Posts CardNo and SelectType to GetSelectInfo and parses the reply as CardBean. The Kotlin
     * names cardNumber and selectType differ from the wire names, which come from the Field
     * annotations.
     */
    @FormUrlEncoded
    @POST("ldcy/WaiterOrder/WaiterOrder.asmx/GetSelectInfo")
    fun startMemberCardPay(@Field("IMEI") strImei: String,
                           @Field("strVerify") strVerify: String,
                           @Field("strVerifyPass") strVerifyPass: String,
                           @Field("CardNo") cardNumber: String,
                           @Field("SelectType") selectType: String
    ): Observable<CardBean>

    /**
     * Posts nine fields, and the money parameter goes out under the exact field name written in
     * its annotation. All nine are strings, so the amount's decimal form, such as 12.50 versus
     * 12.5, is decided by the caller.
     */
    @FormUrlEncoded
    @POST("ldcy/WaiterOrder/WaiterOrder.asmx/MobilePaymentForAliAndWx")
    fun startAliWechatQrcodePay(@Field("IMEI") strImei: String,
                                @Field("strVerify") strVerify: String,
                                @Field("strVerifyPass") strVerifyPass: String,
                                @Field("PayNum") payNum: String,
                                @Field("FromPay") fromPay: String,
                                @Field("VerificationCode") verificationCode: String,
                                @Field("TableNo") tableNo: String,
                                @Field("UserInfo") userInfo: String,
                                @Field("Moeny") money: String
    ): Observable<ResultBean>

    /**
     * Posts sixteen form fields, all Strings, so the compiler cannot catch swapped arguments such
     * as bNotDiscountFlag and bNotIntegralFlag; named arguments at call sites keep them apart.
     * Structured data travels as the pre-encoded strings consumeDetails, strMskObj and
     * strMemberCzCouponObj.
     */
    @FormUrlEncoded
    @POST("ldcy/WaiterOrder/WaiterOrder.asmx/MobileCashierNew")
    fun startMobileCashierNew(@Field("IMEI") strImei: String,
                              @Field("strVerify") strVerify: String,
                              @Field("strVerifyPass") strVerifyPass: String,
                              @Field("strUser") strUser: String,
                              @Field("strPassword") strPassword: String,
                              @Field("tableNo") tableNo: String,
                              @Field("payMethod") payMethod: String,
                              @Field("strPrintPayBill") strPrintPayBill: String,
                              @Field("strMemberCardNo") strMemberCardNo: String,
                              @Field("bNotDiscountFlag") bNotDiscountFlag: String,
                              @Field("bNotIntegralFlag") bNotIntegralFlag: String,
                              @Field("strAllDiscount") strAllDiscount: String,
                              @Field("strAllDisCountReason") strAllDisCountReason: String,
                              @Field("consumeDetails") consumeDetails: String,
                              @Field("strMskObj") strMskObj: String,
                              @Field("strMemberCzCouponObj") strMemberCzCouponObj: String
    ): Observable<ResultBean>

    /**
     * Sends strTableNo together with strAccountNo to NoPayUnlock, so both the table and its
     * account number are needed. The reply uses its own UnlockTableResultBean type rather than
     * ResultBean.
     */
    @GET("ldcy/WaiterOrder/WaiterOrder.asmx/NoPayUnlock")
    fun unlockTable(@Query("IMEI") strImei: String,
                    @Query("strVerify") strVerify: String,
                    @Query("strVerifyPass") strVerifyPass: String,
                    @Query("strTableNo") strTableNo: String,
                    @Query("strAccountNo") strAccountNo: String
    ): Observable<UnlockTableResultBean>
    //endregion
}
