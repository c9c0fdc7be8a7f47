/*
 * Retrofit service for recharge. getChargeList fetches the deposit packs as a list response, and
 * orderInfo posts a request body built by the caller to create a payment order. Both return cold
 * Observables.
 */
package com.zenlalor.api;

import com.zenlalor.model.ChargeBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.pay.OrderBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ChargeApi {

    /**
     * 获取充值列表
     */
    @GET("/v1/deposit/packs")
    Observable<CommonListResponse<ChargeBean>> getChargeList();

    /**
     * 获取订单信息
     */
    @POST("/v1/deposit/pay")
    Observable<CommonResponse<OrderBean>> orderInfo(@Body RequestBody body);
}
