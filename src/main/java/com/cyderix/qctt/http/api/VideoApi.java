/*
 * Declares the Retrofit endpoints for video features: channels, columns, discovery,
 * recommendations, short videos and car videos. Every method is a form-encoded POST whose body
 * fields come from the caller's map. Each returns a Flowable of Result wrapping a single entity, a
 * plain List or a Pager. The streams fit RxTransformer, where modelTransform unwraps Result<T>
 * into T and resultTransform keeps the whole Result. Because each body is a FormBody,
 * ParamsInterceptor, when installed, adds its shared fields to every call. getCommonVideoList
 * takes its path from the caller and marks it encoded, so the slashes in a value like
 * "videoClass/carVideoList" stay unescaped.
 */
package com.cyderix.qctt.http.api;

import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.Result;
import com.cyderix.qctt.ui.car.entity.CarSeeEntity;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.NewsDetailInfo;
import com.cyderix.qctt.ui.video.entity.ColumnVideoEntity;
import com.cyderix.qctt.ui.video.entity.FindVideoEntity;
import com.cyderix.qctt.ui.video.entity.VideoChannelEntity;
import com.cyderix.qctt.ui.video.entity.VideoColumnEntity;
import com.cyderix.qctt.ui.video.entity.VideoFocusEntity;
import com.cyderix.qctt.ui.video.entity.VideoRcmdEntity;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit builds the implementation from these annotations and resolves each path against its
 * base URL. A request is sent when the Flowable is subscribed, and again on every resubscription.
 * The token retry in RxTransformer relies on this to resend a call.
 */
public interface VideoApi {

    /***
     * 通用视频列表，func 为接口路径
     * @param func
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("{func}")
    Flowable<Result<Pager<CommonNewsEntity>>> getCommonVideoList(@Path(value =
                    "func", encoded = true) String func,
                                                                 @FieldMap Map<String, String> params);

    /***
     * 短视频详情数据
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("microVideo/detail")
    Flowable<Result<NewsDetailInfo>>
    getShortVideoInfo(@FieldMap Map<String, String> params);


    /***
     * 短视频首页和底下滑动视频
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("microVideo/microDataList")
    Flowable<Result<Pager<NewsDetailInfo>>>
    getShortVideoList2(@FieldMap Map<String, String> params);

    /***
     * 首页，往期短视频列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("microVideo/list")
    Flowable<Result<Pager<NewsDetailInfo>>>
    getShortVideoList(@FieldMap Map<String, String> params);


    /***
     * 视频频道数据
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("videoClass/videoChannelTopInfo")
    Flowable<Result<VideoFocusEntity>>
    getVideoChannelTopInfo(@FieldMap Map<String, String> params);


    /***
     * 视频频道热门视频数据
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("videoClass/videoChannelHotVideoList")
    Flowable<Result<List<CommonNewsEntity>>>
    videoChannelHotVideoList(@FieldMap Map<String, String> params);



    /**
     * 视频频道，分页Tab切换
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("videoClass/channelVideoList")
    Flowable<Result<Pager<CommonNewsEntity>>>
    getVideoChannelVideoList(@FieldMap Map<String, String> params);

    /***
     * 视频频道数据
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("Video/goChannel")
    Flowable<Result<List<VideoChannelEntity>>>
    getGoChannelList(@FieldMap Map<String, String> params);

    /***
     * 视频栏目列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("videoClass/videoColumnList")
    Flowable<Result<Pager<VideoColumnEntity>>>
    videoColumnList(@FieldMap Map<String, String> params);


    /***
     * 视频栏目信息
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("videoClass/videoColumnInfo")
    Flowable<Result<VideoColumnEntity>>
    videoColumnInfo(@FieldMap Map<String, String> params);


    /***
     * 视频栏目视频列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("videoClass/videoColumnVideoList")
    Flowable<Result<Pager<ColumnVideoEntity>>>
    videoColumnVideoList(@FieldMap Map<String, String> params);


    /***
     * 视频发现首页数据
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("Video/discovery")
    Flowable<Result<FindVideoEntity>>
    getVideoFindInfo(@FieldMap Map<String, String> params);





    /***
     * 获取视频推荐列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("Video/recommendRefresh")
    Flowable<Result<Pager<VideoRcmdEntity>>>
    getVideoRcmdList(@FieldMap Map<String, String> params);




    /***
     * 获取视频推荐历史记录
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("Video/recommendHistory")
    Flowable<Result<List<VideoRcmdEntity>>>
    getVideoHistoryList(@FieldMap Map<String, String> params);



    /**
     * 汽车视频对比
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("videoClass/carList")
    Flowable<Result<List<CarSeeEntity>>>
    carSeeList(@FieldMap Map<String, String> params);

    /**
     * 汽车视频列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("videoClass/carVideoList")
    Flowable<Result<Pager<CommonNewsEntity>>>
    carVideoList(@FieldMap Map<String, String> params);
}
