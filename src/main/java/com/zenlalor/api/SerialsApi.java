/*
 * Retrofit service for serial courses. The full list takes no paging, while the subscribed list
 * and a serial's videos are paged with optional size and next values, which Retrofit drops when
 * they are null. The detail and videos calls take the serial id as a path value.
 */
package com.zenlalor.api;

import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.model.CommonResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SerialsApi {

    /**
     * 获取系列课列表
     */
    @GET("/v1/serials")
    Observable<CommonListResponse<CommonItemBean>> getSerialsList();

    /**
     * 获取已订阅系列课列表
     */
    @GET("/v1/serials/subscribed")
    Observable<CommonListResponse<CommonItemBean>> getSubscribedSerials(@Query("size") Integer size,@Query("next") Integer next);

    /**
     * 获取系列课详情信息
     */
    @GET("/v1/serials/{id}")
    Observable<CommonResponse<CommonItemBean>> getSerialsDetailInfo(@Path("id") Integer id);

    /**
     * 获取系列课视频列表
     */
    @GET("/v1/serials/{id}/videos")
    Observable<CommonListResponse<CommonItemBean>> getSerialsVideos(@Path("id") Integer id,@Query("size") Integer size,@Query("next") Integer next);
}
