/*
 * Retrofit service for sign-in. send posts an SMS request body, and logout names the session in a
 * header. The two login overloads reach the same endpoint, one with a JSON body and the other with
 * mobile and validateCode as query values.
 */
package com.zenlalor.api;

import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.UserInfo;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PassportApi {

    /**
     * The path of send has no leading slash, so it resolves against the base URL's path.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("v1/passport/sms/send")
    Observable<CommonResponse> send(@Body RequestBody body);

    /**
     * 登录
     */
    @POST("/v1/user/login")
    Observable<CommonResponse<UserInfo>> login(@Body RequestBody body);

    /**
     * 退出登录: the session to end is passed in, because the local one is cleared first.
     */
    @POST("/v1/user/logout")
    Observable<CommonResponse> logout(@Header("session") String session);

    @POST("/v1/user/login")
    Observable<CommonResponse<UserInfo>> login(@Query("mobile")String mobile,@Query("validateCode") String validateCode);

}
