/*
 * Retrofit service for content, comment, favorite, red-packet, reward, version and withdrawal
 * endpoints. Each method returns a cold Observable, so a request is sent only when something
 * subscribes, and it is sent again on each new subscription. Responses are wrapped in
 * CommonResponse when the payload is a single object and in CommonListResponse when it is a list,
 * and each endpoint picks its own bean type. Query values declared as int are always sent,
 * including 0. String values and the boxed limit in getRedPaperList are left out of the URL by
 * Retrofit when they are null. Every path starts with a slash, so it resolves from the host root
 * rather than from the base URL's path.
 */
package com.zenlalor.api;

import com.zenlalor.login.RewardBeanResponse;
import com.zenlalor.model.AllLookAtBean;
import com.zenlalor.model.ChannelResponseBean;
import com.zenlalor.model.CommentListResponseBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.ContentBean;
import com.zenlalor.model.ContentListResponseBean;
import com.zenlalor.model.RedPaperDetailBean;
import com.zenlalor.model.RedPaperInfoBean;
import com.zenlalor.model.RedPaperWinnerInfo;
import com.zenlalor.model.RedPaperWinnerListResponseBean;
import com.zenlalor.model.RewardResponseBean;
import com.zenlalor.model.UserInfoBean;
import com.zenlalor.model.VersionBean;
import com.zenlalor.model.WithdrawRuleResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ConfigApi {

    /**
     * 获取频道列表
     */
    @GET("/v1/content/channel/list")
    Observable<CommonResponse<ChannelResponseBean>> getChannelList();

    /**
     * 获取全部看点
     */
    @GET("/v1/content/allLookAt")
    Observable<CommonListResponse<AllLookAtBean>> getAllLookAtList();

    /**
     * 获取推荐列表
     */
    @GET("/v1/content/recommend")
    Observable<CommonResponse<ContentListResponseBean>> getRecommendList(@Query("articleId")int articleId,
                                                                         @Query("type")int type,
                                                                         @Query("pageSize")int pageSize);

    /**
     * 获取文章详情
     */
    @GET("/v1/content/detail")
    Observable<CommonResponse<ContentBean>> getArticleDetail(@Query("articleId")int articleId);

    /**
     * 获取详情页面的评论列表
     */
    @GET("/v1/content/commentList")
    Observable<CommonResponse<CommentListResponseBean>> getCommentList(@Query("articleId")int articleId,
                                                                       @Query("pageNum")int pageNum,
                                                                       @Query("pageSize")int pageSize);


    /**
     * 文章添加评论
     */
    @POST("/v1/user/comment/add")
    Observable<CommonResponse> addComment(@Query("articleId")int articleId,
                                          @Query("content")String content,
                                          @Query("replyCommentId")int replyCommentId);

    /**
     * Overload of addComment that posts to the same endpoint. Here articleId stays a query
     * parameter, while the comment fields travel in the JSON request body that the caller builds,
     * instead of as content and replyCommentId query values. Retrofit tells the two apart by their
     * Java signatures, so either one can be called.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/v1/user/comment/add")
    Observable<CommonResponse> addComment(@Query("articleId")int articleId,
                                          @Body RequestBody body);

    /**
     * 文章删除评论
     */
    @POST("/v1/user/comment/delete")
    Observable<CommonResponse> deleteComment(@Query("ids")String ids);

    /**
     * 文章收藏
     */
    @POST("/v1/user/collect/add")
    Observable<CommonResponse> addFavorite(@Query("articleId")int articleId);

    /**
     * 文章删除收藏
     */
    @POST("/v1/user/collect/delete")
    Observable<CommonResponse> deleteFavorite(@Query("articleId")int articleId);


    /**
     * 获取当前红包雨
     */
    @GET("/v1/activity/grabredpackage/current")
    Observable<CommonResponse<RedPaperDetailBean>> getRedPaperDetail();

    /**
     * 获取红包雨信息
     */
    @GET("/v1/activity/grabredpackage/info")
    Observable<CommonResponse<RedPaperInfoBean>> getRedPaperInfo();

    /**
     * 获取红包雨排名信息
     */
    @GET("/v1/activity/grabredpackage/rank")
    Observable<CommonListResponse<RedPaperWinnerInfo>> getRedPaperList(@Query("limit")Integer limit);

    /**
     * 搜索
     */
    @GET("/v1/content/search")
    Observable<CommonResponse<ContentListResponseBean>> getSearchResultList(@Query("keyword")String keyword,
                                                                            @Query("type")int type,
                                                                            @Query("pageNum")int pageNum,
                                                                            @Query("pageSize")int pageSize);


    /**
     * 抢红包
     */
    @POST("/v1/activity/grabredpackage/grab")
    Observable<CommonResponse<RewardBeanResponse>> grabRedPaper(@Query("grabRedPackageId")int grabRedPackageId);

    /**
     * 获取最新版本
     */
    @GET("/lastest")
    Observable<CommonResponse<VersionBean>> getLastVersion();



    /**
     * 文章赞赏
     */
    @POST("/v1/content/reward/article")
    Observable<CommonResponse<RewardResponseBean>> rewardArticle(@Query("articleId")int articleId);

    /**
     * 视频赞赏
     */
    @POST("/v1/content/reward/video")
    Observable<CommonResponse<RewardResponseBean>> rewardVideo(@Query("articleId")int articleId);


    /**
     * Takes no arguments and returns a single UserInfoBean payload wrapped in CommonResponse.
     */
    @GET("/v1/user/info/center")
    Observable<CommonResponse<UserInfoBean>> getUserInfo();



    /**
     * method is a String, so a null value drops the method parameter from the URL. amount is a
     * primitive int, so it is always sent, 0 included.
     */
    @POST("/v1/account/withdraw/apply")
    Observable<CommonResponse> applyWithdraw(@Query("method")String method,
                                             @Query("amount")int amount);

    /**
     * A GET with no parameters that returns the withdrawal rules as a single
     * WithdrawRuleResponseBean. Each new subscription repeats the same read.
     */
    @GET("/v1/account/withdraw/queryRule")
    Observable<CommonResponse<WithdrawRuleResponseBean>> getWithdrawRuleList();

    /**
     * Although this call returns data, it is sent as a POST with no query or body. Its result is a
     * RedPaperWinnerListResponseBean inside CommonResponse, not the CommonListResponse that
     * getRedPaperList uses for ranking entries.
     */
    @POST("/v1/activity/winPrize/result")
    Observable<CommonResponse<RedPaperWinnerListResponseBean>> getWinnerList();
}
