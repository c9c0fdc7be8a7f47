package com.zenlalor.api;

import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.SignInBean;
import com.zenlalor.model.TaskResponseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit service for tasks and the daily sign-in.
 */
public interface TaskApi {

    /**
     * 获取任务列表
     */
    @GET("/v1/task/list")
    Observable<CommonResponse<TaskResponseBean>> getTaskList();

    /**
     * 签到
     */
    @POST("/v1/task/signIn")
    Observable<CommonResponse> signIn();

    /**
     * 查询签到信息
     */
    @GET("/v1/task/signIn/query")
    Observable<CommonResponse<SignInBean>> querySignIn();
}
