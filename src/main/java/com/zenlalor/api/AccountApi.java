package com.zenlalor.api;

import com.zenlalor.login.LoginBean;
import com.zenlalor.login.UploadAvatarBean;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.MessageCenterListResponseBean;
import com.zenlalor.model.MyFavoriteResponseBean;
import com.zenlalor.model.ProfileBean;
import com.zenlalor.model.RankingResponseBean;
import com.zenlalor.model.WalletBean;
import com.zenlalor.model.WalletCoinResponseBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit service for account, wallet and messaging endpoints. Every method returns a cold
 * Observable, so no request is sent until something subscribes, and each subscription sends it
 * again. Paged methods take pageNum and pageSize as plain ints, so they are always sent.
 * modifyProfile uses boxed Integer and String values, and Retrofit leaves out a query parameter
 * whose value is null, so a null field is simply not sent. uploadImage sends the image file as a
 * multipart part.
 */
public interface AccountApi {

    /**
     * 发送验证码
     */
    @GET("/v1/sms/sendValidateCode")
    Observable<CommonResponse> sendValidateCode(@Query("mobile") String mobile,
                                                @Query("type") int type);

    /**
     * 登录
     */
    @POST("/v1/user/login")
    Observable<CommonResponse<LoginBean>> login(@Query("mobile") String mobile,
                                                @Query("validateCode") String validateCode,
                                                @Query("imei") String imei);

    /**
     * 三方登录授权
     */
    @POST("/v1/thirdpt/auth/wechat")
    Observable<CommonResponse<LoginBean>> weChatAutho(@Query("wechatAppId") String wechatAppId,
                                                      @Query("code") String code,
                                                      @Query("imei") String imei);

    /**
     * 三方登录登录
     */
    @POST("/v1/thirdpt/login/wechat")
    Observable<CommonResponse<LoginBean>> weChatLogin(@Query("wechatAppId") String wechatAppId,
                                                      @Query("code") String code,
                                                      @Query("imei") String imei);

    /**
     * 获取用户信息
     */
    @GET("/v1/user/info/query")
    Observable<CommonResponse<ProfileBean>> getProfile();

    /**
     * 修改用户信息
     */
    @POST("/v1/user/info/modify")
    Observable<CommonResponse> modifyProfile(@Query("nickName") String nickName,
                                             @Query("age") Integer age,
                                             @Query("sex") Integer sex,
                                             @Query("jobCategory") String jobCategory,
                                             @Query("education") String education,
                                             @Query("portrait") String portrait);

    /**
     * 图片上传
     */
    @Multipart
    @POST("/v1/upload/image")
    Observable<CommonResponse<UploadAvatarBean>> uploadImage(@Part MultipartBody.Part image,
                                                             @Query("type") int type);

    /**
     * 反馈
     */
    @POST("/v1/user/feedback/create")
    Observable<CommonResponse> feedback(@Query("content") String content,
                                        @Query("image") String images);

    /**
     * 获取用户收藏列表
     */
    @GET("/v1/user/collect/list")
    Observable<CommonResponse<MyFavoriteResponseBean>> getFavoriteList(@Query("type") int type,
                                                                       @Query("pageNum") int pageNum,
                                                                       @Query("pageSize") int pageSize);

    /**
     * 获取用户钱包详情
     */
    @GET("/v1/account/query")
    Observable<CommonResponse<WalletBean>> queryWalletDetail();

    /**
     * 获取排行榜列表
     */
    @GET("/v1/ranking/list")
    Observable<CommonResponse<RankingResponseBean>> getRankingList(@Query("type") int type,
                                                                   @Query("pageNum") int pageNum,
                                                                   @Query("pageSize") int pageSize);

    /**
     * 获取用户收到的评论列表
     */
    @GET("/v1/user/comment/recv")
    Observable<CommonResponse<MyFavoriteResponseBean>> getRecvCommentList(@Query("pageNum") int pageNum,
                                                                          @Query("pageSize") int pageSize);

    /**
     * 获取用户发送的评论列表
     */
    @GET("/v1/user/comment/list")
    Observable<CommonResponse<MyFavoriteResponseBean>> getSendCommentList(@Query("pageNum") int pageNum,
                                                                          @Query("pageSize") int pageSize);

    /**
     * 获取金币列表
     */
    @GET("/v1/account/detail/list")
    Observable<CommonResponse<WalletCoinResponseBean>> getWalletCoinList(@Query("category") int category,
                                                                         @Query("pageNum") int pageNum,
                                                                         @Query("pageSize") int pageSize);

    /**
     * 用户绑定支付宝账号
     */
    @POST("/v1/user/info/bindAlipay")
    Observable<CommonResponse> bindAliPay(@Query("alipayId") String alipayId,
                                          @Query("realName") String realName);

    /**
     * 用户绑定手机号
     */
    @POST("/v1/user/info/bindMobile")
    Observable<CommonResponse> bindMobile(@Query("mobile") String mobile,
                                          @Query("validateCode") String validateCode);

    /**
     * 用户兑换金币
     */
    @POST("/v1/account/exchange")
    Observable<CommonResponse> exchange(@Query("money") int money);

    /**
     * 获取用户消息列表
     */
    @GET("/v1/user/message/list")
    Observable<CommonResponse<MessageCenterListResponseBean>> getMessageList(@Query("type") int type,
                                                                             @Query("pageNum") int pageNum,
                                                                             @Query("pageSize") int pageSize);

}
