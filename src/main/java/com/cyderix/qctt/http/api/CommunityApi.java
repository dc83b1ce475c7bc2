package com.cyderix.qctt.http.api;

import com.cyderix.qctt.http.parser.Result;
import com.cyderix.qctt.ui.community.entity.CommonSpecial;
import com.cyderix.qctt.ui.community.entity.EditorIndexItem;
import com.cyderix.qctt.ui.community.entity.SelectTopicInfo;
import com.cyderix.qctt.ui.community.entity.TopicTemplateModel;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 社区（公测、评测）相关接口
 */
public interface CommunityApi {

    /**
     * 发布公测文章
     */
    @FormUrlEncoded
    @POST("PublicTest/addPublicTestList")
    Flowable<Result> publishPublicTest(@FieldMap Map<String, String> params);

    /**
     * 话题模板列表
     */
    @FormUrlEncoded
    @POST("PublicTest/labellist")
    Flowable<Result<List<TopicTemplateModel>>> getRelateTopicList(@FieldMap Map<String, String> params);

    /**
     * 可关联的公测活动
     */
    @FormUrlEncoded
    @POST("PublicTest/activityList")
    Flowable<Result<List<SelectTopicInfo>>> getRelateActionList(@FieldMap Map<String, String> params);

    /**
     * 车型评测标签
     */
    @FormUrlEncoded
    @POST("PublicTest/labellistModel")
    Flowable<Result<List<EditorIndexItem>>> getCarLabelList(@FieldMap Map<String, String> params);

    /**
     * 公测文章点赞
     */
    @FormUrlEncoded
    @POST("PublicTest/publicTestListzan")
    Flowable<Result> setPublicTestNewsZan(@FieldMap Map<String, String> params);

    /**
     * 专题列表
     */
    @FormUrlEncoded
    @POST("Addnews/getnewsspeciallist")
    Flowable<Result<List<CommonSpecial>>> getNewsSpecialList(@FieldMap Map<String, String> params);
}
