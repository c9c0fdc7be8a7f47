package com.zenlalor.api;

import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.UserInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * Retrofit service for the logged-in user's session info (token, balance, VIP expiry).
 */
public interface UserApi {

    /**
     * 获取登录用户信息
     */
    @GET("/v1/user")
    Observable<CommonResponse<UserInfo>> getUserInfo();
}
