/*
 * Retrofit service for paid content, where each resource path is used twice: a GET reads the price
 * as SubscribeInfo, and a POST with no body makes the purchase. This pattern holds for lecturers,
 * single videos and serials. Ids are boxed Integers passed as path values, so a null id fails the
 * request rather than being sent.
 */
package com.zenlalor.api;

import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.SubscribeInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PurchaseApi {


    /**
     * 获取主播订阅信息
     */
    @GET("/v1/lecturer/{id}/subscribe")
    Observable<CommonResponse<SubscribeInfo>> getLecturePrice(@Path("id") Integer id);


    /**
     * 视频购买
     */
    @POST("/v1/video/{id}/purchase")
    Observable<CommonResponse> subscribeVideo(@Path("id") Integer id);


    /**
     * 主播订阅
     */
    @POST("/v1/lecturer/{id}/subscribe")
    Observable<CommonResponse> subscribeLecturer(@Path("id") Integer id);

    /**
     * 获取视频购买信息
     */
    @GET("/v1/video/{id}/purchase")
    Observable<CommonResponse<SubscribeInfo>> getVideoPrice(@Path("id") Integer id);

    /**
     * 获取系列课购买信息
     */
    @GET("/v1/serials/{id}/subscribe")
    Observable<CommonResponse<SubscribeInfo>> getSerialsPrice(@Path("id") Integer serialsId);

    /**
     * 购买系列课
     */
    @POST("/v1/serials/{id}/subscribe")
    Observable<CommonResponse> subscribeSerials(@Path("id") Integer serialsId);
}
