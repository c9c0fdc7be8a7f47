package com.zenlalor.api;

import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.model.OpenVipBean;
import com.zenlalor.model.SubscribeBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service for VIP content and VIP plans. The GET on /v1/vip/subscribe reads the plan
 * prices, and the POST on the same path buys a plan.
 */
public interface VipApi {

    /**
     * 获取VIP热门列表
     */
    @GET("/v1/vip/hot")
    Observable<CommonListResponse<CommonItemBean>> getVipHot(@Query("size") Integer size, @Query("next") Integer next);

    /**
     * 获取VIP订阅信息
     */
    @GET("/v1/vip/subscribe")
    Observable<SubscribeBean> getVipSubscribe();

    /**
     * 开通VIP
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/v1/vip/subscribe")
    Observable<OpenVipBean> openVip(@Body RequestBody body);
}
