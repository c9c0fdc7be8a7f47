/*
 * Retrofit service for lecturer lists, details, subscription and follow endpoints. List methods
 * take size and next as boxed Integers, and Retrofit leaves a null one out of the query.
 * getRandomLecturers calls the same carousel path as getCarouselLecturers but parses the items as
 * RecommendAnalysisBean. Path ids are also boxed, and a null id makes the request fail instead of
 * being sent.
 */
package com.zenlalor.api;

import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.selected.bean.RecommendAnalysisBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LecturerApi {

    /**
     * 获取轮播主播列表
     */
    @GET("/v1/lecturers/carousel")
    Observable<CommonListResponse<CommonItemBean>> getCarouselLecturers(@Query("size") Integer size,@Query("next") Integer next);

    /**
     * 获取VIP主播列表
     */
    @GET("/v1/lecturers/vip")
    Observable<CommonListResponse<CommonItemBean>> getLecturerVip(@Query("size") Integer size,@Query("next") Integer next);

    /**
     * 获取主播列表
     */
    @GET("/v1/lecturers")
    Observable<CommonListResponse<CommonItemBean>> getLecturers(@Query("size") Integer size,@Query("next") Integer next);

    /**
     * 获取主播详情
     */
    @GET("/v1/lecturer/{id}")
    Observable<CommonResponse<CommonItemBean>> getLecturerInfo(@Path("id") Integer id);

    /**
     * 获取已关注列表
     */
    @GET("/v1/lecturers/followed")
    Observable<CommonListResponse<CommonItemBean>> getFollowedLecturers(@Query("size") Integer size,@Query("next") Integer next);

    /**
     * 获取已订阅主播列表
     */
    @GET("/v1/lecturers/subscribed")
    Observable<CommonListResponse<CommonItemBean>> getSubscribedLecturer(@Query("size") Integer size, @Query("next") Integer next);

    /**
     * 获取随机主播列表
     */
    @GET("/v1/lecturers/carousel")
    Observable<CommonListResponse<RecommendAnalysisBean>> getRandomLecturers(@Query("size") Integer size, @Query("next") Integer next);

    /**
     * 订阅主播
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/v1/lecturer/{id}/subscribe")
    Observable<CommonResponse> subscribeLecturer(@Path("id") Integer id, @Body RequestBody body);

    /**
     * This path and the one in followLecturer have no leading slash, unlike the others here, so
     * Retrofit resolves them against the base URL's path instead of the host root. The same
     * relative path unfollows with DELETE and follows with POST.
     */
    @DELETE("v1/lecturer/{id}/follow")
    Observable<CommonResponse> cancelLecturer(@Path("id") Integer id);


    /**
     * Pairs with cancelLecturer: it uses the same relative path and id and differs only in the
     * HTTP method.
     */
    @POST("v1/lecturer/{id}/follow")
    Observable<CommonResponse> followLecturer(@Path("id") Integer id);
}
