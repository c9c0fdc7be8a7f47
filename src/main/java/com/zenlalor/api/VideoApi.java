package com.zenlalor.api;

import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.ContentListResponseBean;
import com.zenlalor.model.LongVideoResponseBean;
import com.zenlalor.model.VideoDetailBean;
import com.zenlalor.model.VideoPlayInfo;
import com.zenlalor.model.comments.CommentsBean;
import com.zenlalor.selected.bean.RecommendAnalysisBean;
import com.zenlalor.selected.bean.RecommendProgramBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for channel content, video lists, video details, purchases and video
 * comments. pageNum/pageSize lists send plain ints; size/next lists take boxed values, and a null
 * value is left out of the query.
 */
public interface VideoApi {

    /**
     * 获取频道内容列表
     */
    @GET("/v1/content/list")
    Observable<CommonResponse<ContentListResponseBean>> getContentList(@Query("channelId") int channelId,
                                                                       @Query("pageNum") int pageNum,
                                                                       @Query("pageSize") int pageSize);

    /**
     * 获取视频列表，type 11 长视频，12 短视频
     */
    @GET("/v1/video/list")
    Observable<CommonResponse<LongVideoResponseBean>> getVideoList(@Query("type") int type,
                                                                   @Query("pageNum") int pageNum,
                                                                   @Query("pageSize") int pageSize);

    /**
     * 每日更新
     */
    @GET("/v1/videos/daily")
    Observable<CommonListResponse<CommonItemBean>> getDaily(@Query("size") Integer size, @Query("next") Integer next);

    /**
     * 热门系列课
     */
    @GET("/v1/serials/hot")
    Observable<CommonListResponse<CommonItemBean>> getSerialsHot(@Query("size") Integer size, @Query("next") Integer next);

    /**
     * 免费视频
     */
    @GET("/v1/videos/free")
    Observable<CommonListResponse<CommonItemBean>> getFree(@Query("size") Integer size, @Query("next") Integer next);

    /**
     * 精彩片段
     */
    @GET("/v1/videos/clips")
    Observable<CommonListResponse<CommonItemBean>> getClips(@Query("size") Integer size, @Query("next") Integer next);

    /**
     * 今日热门
     */
    @GET("/v1/videos/hot")
    Observable<CommonListResponse<CommonItemBean>> getHot(@Query("size") Integer size, @Query("next") Integer next);

    /**
     * 最新视频
     */
    @GET("/v1/videos/recent")
    Observable<CommonListResponse<CommonItemBean>> getRecent(@Query("size") Integer size, @Query("next") Integer next);

    /**
     * 猜你喜欢
     */
    @GET("/v1/videos/suggest")
    Observable<CommonListResponse<CommonItemBean>> getSuggest(@Query("size") Integer size, @Query("next") Integer next);

    /**
     * 相关推荐
     */
    @GET("/v1/video/{id}/suggest")
    Observable<CommonListResponse<CommonItemBean>> getSuggest(@Path("id") Integer id, @Query("size") Integer size, @Query("next") Integer next);

    /**
     * 已购视频
     */
    @GET("/v1/videos/purchased")
    Observable<CommonListResponse<CommonItemBean>> getPurchased(@Query("type") String type, @Query("size") Integer size, @Query("next") Integer next);

    /**
     * 主播视频列表，type 为 morning/noon/night 时按时段分类
     */
    @GET("/v1/lecturer/{id}/videos")
    Observable<CommonListResponse<CommonItemBean>> getLecturerVideos(@Path("id") Integer id, @Query("type") String type,
                                                                     @Query("size") Integer size, @Query("next") Integer next);

    /**
     * 推荐分析
     */
    @GET("/v1/recommend/analysis")
    Observable<CommonListResponse<RecommendAnalysisBean>> getRecAnalysis(@Query("size") Integer size, @Query("next") Integer next);

    /**
     * 推荐节目片段
     */
    @GET("/v1/recommend/clips")
    Observable<CommonListResponse<RecommendProgramBean>> getRecClips(@Query("size") Integer size, @Query("next") Integer next);

    /**
     * 视频评论列表
     */
    @GET("/v1/video/{id}/comments")
    Observable<CommonListResponse<CommentsBean>> getComments(@Path("id") Integer videoId, @Query("size") Integer size, @Query("next") Integer next);

    /**
     * 评论回复列表
     */
    @GET("/v1/comment/{id}/replies")
    Observable<CommonListResponse<CommentsBean>> getReplies(@Path("id") Integer commentId, @Query("size") Integer size, @Query("next") Integer next);

    /**
     * 视频详情
     */
    @GET("/v1/video/{id}")
    Observable<CommonResponse<VideoDetailBean>> getVideoDetailInfo(@Path("id") Integer id);

    /**
     * 视频播放信息
     */
    @GET("/v1/video/{id}/play")
    Observable<CommonResponse<VideoPlayInfo>> getVideoPlayInfo(@Path("id") Integer id);

    /**
     * 视频购买，同 PurchaseApi.subscribeVideo
     */
    @POST("/v1/video/{id}/purchase")
    Observable<CommonResponse> subscribeVideo(@Path("id") Integer id);

    /**
     * 系列课订阅，同 PurchaseApi.subscribeSerials，另带订阅方案
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/v1/serials/{id}/subscribe")
    Observable<CommonResponse> subscribeSerials(@Path("id") Integer serialsId, @Body RequestBody body);

    /**
     * 发表视频评论
     */
    @POST("/v1/video/{id}/comment")
    Observable<CommonResponse> sendComment(@Path("id") Integer videoId, @Query("content") String content);

    /**
     * 回复评论
     */
    @POST("/v1/comment/{id}/reply")
    Observable<CommonResponse> sendReply(@Path("id") Integer commentId, @Query("content") String content);

    /**
     * 举报评论
     */
    @POST("/v1/comment/{id}/complain")
    Observable<CommonResponse> sendComplain(@Path("id") Integer commentId, @Query("content") String content);

    /**
     * 评论点赞
     */
    @POST("/v1/comment/{id}/like")
    Observable<CommonResponse> likeComment(@Path("id") Integer commentId);

    /**
     * 取消评论点赞，与点赞同一路径，以 DELETE 发送
     */
    @DELETE("/v1/comment/{id}/like")
    Observable<CommonResponse> unlikeComment(@Path("id") Integer commentId);
}
