package com.solnerix.CallAPIClient;

import com.solnerix.Model.CommonAPIResponse;
import com.solnerix.Model.GetAllProjectAPIResponse.GetAllProjectAPIResponse;
import com.solnerix.Model.GetAllRestReviewListAPIResponse.RestReviewListAPIResponse;
import com.solnerix.Model.GetAllRestStopAPIResponse.RestStopAPIResponse;
import com.solnerix.Model.GetFAQPageInfoAPIResponse.FAQListAPIResponse;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopRadiusAPIResponse;
import com.solnerix.Model.LoginAPiResponse.LoginUserAPIResponse;
import com.solnerix.Model.PageInfoApiResponse.PageInfoAPIResponse;
import com.solnerix.Model.SignUpAPIResponse.SignUpAPIResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    //Call Write Rest Review API
    @GET("add_review.php")
    Call<CommonAPIResponse>CallWriteRestReviewAPI(@Query("user_email")String user_email,@Query("review")String review,@Query("rating")String rating,@Query("date")String date,@Query("rest_id")String rest_id);

    //Call Rest Review List API
    @GET("get_restarea_review_list.php")
    Call<RestReviewListAPIResponse>CallGetAllRestReviewListAPI(@Query("rest_id")String rest_id);

    //Call Get All Project API
    @GET("get_project_details.php")
    Call<GetAllProjectAPIResponse>CallGetAllProjectAPI(@Query("project_nm")String project_nm);


    //Call contact us api
    @GET("contact_us.php")
    Call<CommonAPIResponse>CallContactUsAPI(@Query("user_name")String user_name, @Query("user_email")String user_email,@Query("message")String message);

    //Call Page Info API
    @GET("info_page.php")
    Call<PageInfoAPIResponse> CallPageInfoAPI(@Query("page") String page);

    //Call Get Rest Stop List API
    @GET("all_restarea.php")
    Call<RestStopAPIResponse>CallGetAllRestStopAPI();


    //Call Tips Content API
    @GET("get_tips_content.php")
    Call<PageInfoAPIResponse>CallTipsContentAPI(@Query("tips_name")String tips_name);

    //Call Update User API
    @GET("edit_profile.php")
    Call<LoginUserAPIResponse>CallUpdateUserAPI(@Query("user_name")String user_name,@Query("user_password")String user_password,@Query("user_id")String user_id);

    //Rest Stop Filter API
    @GET("restarea_filter_by_user_type.php")
    Call<RestStopRadiusAPIResponse>CallGetRestStopCircleAPI(@Query("start_lat") String start_lat, @Query("start_lon")String start_lon,@Query("distance") String distance,@Query("services") String services);

    //Call signup API
    @GET("sign_up.php")
    Call<SignUpAPIResponse>CallSignUpUserAPI(@Query("user_email")String user_email,@Query("user_password") String user_password,@Query("user_name") String user_name);

    //Call forget password otp API
    @GET("sendotp.php")
    Call<CommonAPIResponse>CallForgetPasswordOtpAPI(@Query("user_email")String user_email);

    //Call Change Password API
    @GET("change_password.php")
    Call<LoginUserAPIResponse> CallChangePasswordAPI(@Query("user_email") String user_email, @Query("user_password") String user_password);

    //Call Get FAQ List API
    @GET("get_faq.php")
    Call<FAQListAPIResponse>CallGetFAQListAPI();

    //Call Get FAQ Category List API
    @GET("faq_category.php")
    Call<FAQListAPIResponse>CallGetFAQCategoryListAPI();

    //Call Login API
    @GET("login.php")
    Call<LoginUserAPIResponse>CallLoginUserAPI(@Query("user_email")String user_email,@Query("user_password")String user_password);

    //Call Google User API
    @GET("google_auth_user.php")
    Call<LoginUserAPIResponse>CallGoogleUserAPI(@Query("user_email")String user_email,@Query("user_name")String user_name);



    //Call Signup check OTP in signup
    @GET("sign_up_check_otp.php")
    Call<LoginUserAPIResponse>CallSignupCheckOtpAPI(@Query("user_email")String user_email,@Query("user_password")String user_password,@Query("action")String action, @Query("user_name")String user_name);


    //Call Rest Stop Info API
    @GET("rest_data_by_id.php")
    Call<RestStopAPIResponse>CallRestDataByIdListAPI(@Query("rest_ids")String rest_ids);
}
