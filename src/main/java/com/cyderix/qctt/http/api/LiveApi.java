package com.cyderix.qctt.http.api;

import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.Result;
import com.cyderix.qctt.ui.live.entity.EndLiveEntity;
import com.cyderix.qctt.ui.live.entity.LiveCategory;
import com.cyderix.qctt.ui.live.entity.LiveDataEntity;
import com.cyderix.qctt.ui.live.entity.LiveNewsEntity;
import com.cyderix.qctt.ui.live.entity.LivePlayCount;
import com.cyderix.qctt.ui.live.entity.LiveQuestionEntity;
import com.cyderix.qctt.ui.live.entity.LiveRewindEntity;
import com.cyderix.qctt.ui.live.entity.LiveStatus;
import com.cyderix.qctt.ui.live.entity.LiveVideoEntity;
import com.cyderix.qctt.ui.live.entity.MyLiveDataEntity;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 粉丝直播接口
 */
public interface LiveApi {

    /**
     * 设置开播
     */
    @FormUrlEncoded
    @POST("videoLive/addLive")
    Flowable<Result> addLive(@FieldMap Map<String, String> params);

    /**
     * 提交直播详情
     */
    @FormUrlEncoded
    @POST("startVideoLive")
    Flowable<Result> submitVideoLive(@FieldMap Map<String, String> params);

    /**
     * 结束直播
     */
    @FormUrlEncoded
    @POST("endVideoLive")
    Flowable<Result<EndLiveEntity>> endVideoLive(@FieldMap Map<String, String> params);

    /**
     * 直播获取
     */
    @FormUrlEncoded
    @POST("getVideoLiveList")
    Flowable<Result<MyLiveDataEntity>> getMyPushList(@FieldMap Map<String, String> params);

    /**
     * 直播状态获取
     */
    @FormUrlEncoded
    @POST("getAliyunLiveStatus")
    Flowable<Result<LiveStatus>> getLiveStatus(@FieldMap Map<String, String> params);

    /**
     * 直播详情获取
     */
    @FormUrlEncoded
    @POST("getVideoLiveDetail")
    Flowable<Result<LiveVideoEntity>> getVideoLiveDetail(@FieldMap Map<String, String> params);

    /**
     * 获取预约直播的数据（最新直播的数据）
     */
    @FormUrlEncoded
    @POST("videoLive/data")
    Flowable<Result<Pager<LiveDataEntity>>> getLiveDataList(@FieldMap Map<String, String> params);

    /**
     * 直播分类获取
     */
    @FormUrlEncoded
    @POST("Addnews/getcategorylist")
    Flowable<Result<List<LiveCategory>>> getCategoryList(@FieldMap Map<String, String> params);

    /**
     * 离开直播间
     */
    @FormUrlEncoded
    @POST("exitLiveRoom")
    Flowable<Result> exitLiveRoom(@FieldMap Map<String, String> params);

    /**
     * 直播预约
     */
    @FormUrlEncoded
    @POST("liveReminder")
    Flowable<Result> liveReminder(@FieldMap Map<String, String> params);

    /**
     * 直播观看人数
     */
    @FormUrlEncoded
    @POST("videoLive/getVideoLiveUserNum")
    Flowable<Result<LivePlayCount>> getPlayCount(@FieldMap Map<String, String> params);

    /**
     * 直播图文
     */
    @FormUrlEncoded
    @POST("videoLive/diagram")
    Flowable<Result<LiveNewsEntity>> getDiagramData(@FieldMap Map<String, String> params);

    /**
     * 直播预告列表
     */
    @FormUrlEncoded
    @POST("videoLive/preview")
    Flowable<Result<List<LiveRewindEntity>>> getPreviewLiveList(@FieldMap Map<String, String> params);

    /**
     * 历史回看列表
     */
    @FormUrlEncoded
    @POST("videoLive/playback")
    Flowable<Result<List<LiveRewindEntity>>> getPlaybackList(@FieldMap Map<String, String> params);

    /**
     * 直播提问列表
     */
    @FormUrlEncoded
    @POST("videoLive/questionList")
    Flowable<Result<List<LiveQuestionEntity>>> getQuestionList(@FieldMap Map<String, String> params);

    /**
     * 直播提问
     */
    @FormUrlEncoded
    @POST("videoLive/addQuestion")
    Flowable<Result> sendLiveQuestion(@FieldMap Map<String, String> params);
}
