/*
 * Declares the app's HTTP endpoints as Retrofit calls. Each method maps to a path on the server;
 * @Query arguments become URL parameters, and @Body objects are serialized into the request body.
 * Callers get an implementation from RetrofitApiClient.getClient() and run each Call with enqueue,
 * as the AEPS report screen does.
 */
package com.Zensavik.PDsk;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiOperationInterface {

    @POST("/api/login")
    Call<ResponseLoginModel> LogingIn(@Body LoginModel model);

    @POST("/api/resetPassword")
    Call<String> resetPassword(@Query("loginId") String loginId);

    /**
     * The parameter is named loginid here and in the next two methods, but loginId elsewhere; the
     * server receives the name exactly as written.
     */
    @GET("/api/profile")
    Call<ProfileModel> getProfile(@Query("loginid") String loginId);

    @GET("/api/getsummary")
    Call<List<CardSummaryModel>> getCardSummary(@Query("loginid") String loginId);

    @GET("/api/getnotification")
    Call<String> getNotification(@Query("loginid") String loginId);

    @POST("/api/addcustomer")
    Call<String> addCustomer(@Body AddCustomerModel addCustomerModel);

    @POST("/api/transfermoney")
    Call<String> moneyTransfer(@Body TransferModel Transfer);

    @GET("/api/getcustomerdetail")
    Call<List<CustomerModel>> getCustomers(@Query("loginId") String loginId);

    @GET("/api/getbankdetail")
    Call<List<BankModel>> getBankDetails(@Query("loginId") String loginId);

    @GET("/api/getbeneficiarydetail")
    Call<List<BeneficiaryModel>> getBeneficiaries(@Query("loginId") String loginId,@Query("customernumber")String customernumber);

    @POST("/api/addbeneficiary")
    Call<String> addBeneficiary(@Body DmrBeneficiaryModel model);

    /**
     * Every report method hits the same /api/reports path. Only the reportEnum value selects the
     * report kind, and the return type tells the converter which model to build from the JSON
     * array.
     */
    @GET("/api/reports")
    Call<List<MposReportModel>> getMposReports(@Query("loginId") String loginId,@Query("reportEnum")String reportEnum);

    @GET("/api/reports")
    Call<List<RechargeReportModel>> getRechargeReports(@Query("loginId") String loginId,@Query("reportEnum")String reportEnum);

    @GET("/api/reports")
    Call<List<RechargeReportModel>> getUtilityReports(@Query("loginId") String loginId,@Query("reportEnum")String reportEnum);

    @GET("/api/reports")
    Call<List<DMReportModel>> getDmrReports(@Query("loginId") String loginId,@Query("reportEnum")String reportEnum);

    @GET("/api/reports")
    Call<List<AEPSReportModel>> getAepsReports(@Query("loginId") String loginId, @Query("reportEnum") String reportEnum);

    @GET("/api/reports")
    Call<List<ReportsItemModel>> getReports(@Query("loginId") String loginId,@Query("reportEnum")String reportEnum);

    @GET("/api/getloginUrl")
    Call<String> getUrl(@Query("loginId") String loginId);


    /**
     * rechargeAndUtility and dthApi send the same body type to the same path and differ only in
     * name.
     */
    @POST("/api/recharge")
    Call<String> rechargeAndUtility(@Body RechargeAndUtilityModel rechargeAndUtilityModel);

    @POST("/api/recharge")
    Call<String> dthApi(@Body RechargeAndUtilityModel rechargeAndUtilityModel);

    /**
     * Without a leading slash, this path resolves against the base URL's path, while the
     * slash-prefixed paths resolve from the host root.
     */
    @POST("api/savempostransaction")
    Call<String> saveMposData(@Body MposDataModel mposDataModel);


    @GET("/api/getmobilenumber")
    Call<String> getMobileNumber(@Query("loginId") String loginId);

    @GET("/api/getretailUrl")
    Call<String> getMposUrl(@Query("loginId") String loginId,@Query("remark")String remark);
    @POST("/api/updateprofile")
    Call<String> updateProfile(@Body UpdateProModel updateProModel);
    @POST("/api/changePassword")
    Call<String> changePassword(@Body ChangePasswordModel model);


}
