/*
 * Declares, as a Retrofit interface, the app's car-data endpoints: brand, series, model and style
 * lookups, picture and color galleries, condition filtering, sales, range, heat and new-car
 * rankings, collections, dealer prices, comments, and car scores. Each method sends its map as
 * form fields in a POST body to a relative path that Retrofit resolves against its base URL. Each
 * returns an RxJava Flowable of Result. Paged lists come wrapped in Pager, and write-only actions
 * use the raw Result type. getCarConditionResult and getCarConditionList share the
 * CarConditionResultEntity<CarModelEntity> type, so one parser handles both the fixed filter
 * endpoint and any endpoint chosen at run time.
 */
package com.cyderix.qctt.http.api;

import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.Result;
import com.cyderix.qctt.ui.car.entity.CarBrandEntity;
import com.cyderix.qctt.ui.car.entity.CarCommentEntity;
import com.cyderix.qctt.ui.car.entity.CarConditionGroupEntity;
import com.cyderix.qctt.ui.car.entity.CarConditionResultEntity;
import com.cyderix.qctt.ui.car.entity.CarConditionSuperEntity;
import com.cyderix.qctt.ui.car.entity.CarDetailNewsEntity;
import com.cyderix.qctt.ui.car.entity.CarHomeEntity;
import com.cyderix.qctt.ui.car.entity.CarLowPriceEntity;
import com.cyderix.qctt.ui.car.entity.CarModelColorEntity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarPictureEntity;
import com.cyderix.qctt.ui.car.entity.CarRankModelEntity;
import com.cyderix.qctt.ui.car.entity.CarScoreAvg;
import com.cyderix.qctt.ui.car.entity.CarScoreEditEntity;
import com.cyderix.qctt.ui.car.entity.CarScoreEntity;
import com.cyderix.qctt.ui.car.entity.CarSeriesEntity;
import com.cyderix.qctt.ui.car.entity.CarStatusEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleDataEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleDetailEntity;
import com.cyderix.qctt.ui.car.entity.CarTypeEntity;
import com.cyderix.qctt.ui.car.entity.ChooseCarHeaderEntity;
import com.cyderix.qctt.ui.car.entity.MyCarScoreEntity;
import com.cyderix.qctt.ui.car.entity.UpKnowledgeEntity;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit generates the implementation, and the methods share no state, so they can be called in
 * any order. The Flowable from Retrofit's RxJava adapter is cold: the HTTP request runs on each
 * subscription, not when the method is called, so subscribing twice posts twice. Retrofit rejects
 * a null params map, a null key or a null value with IllegalArgumentException, so callers must
 * drop absent fields rather than put nulls. In getCarConditionList, encoded = true keeps slashes
 * in func, so "NewappCar/getConditionResult" is posted to that exact path instead of
 * "NewappCar%2FgetConditionResult".
 */
public interface CarApi {

    /**
     * 按类型获取车品牌
     */
    @FormUrlEncoded
    @POST("NewappCar/getBrandList")
    Flowable<Result<List<CarBrandEntity>>> getBrandListByType(@FieldMap Map<String, String> params);


    /**
     * 车品牌
     */
    @FormUrlEncoded
    @POST("NewappCar/brandlist")
    Flowable<Result<List<CarBrandEntity>>> getBrandList(@FieldMap Map<String, String> params);

    /**
     * 按类型获取车系（品牌二级页）
     */
    @FormUrlEncoded
    @POST("NewappCar/getModelList")
    Flowable<Result<List<CarSeriesEntity>>> getCarModelListByType(@FieldMap Map<String, String> params);

    /**
     * 车系（品牌二级页）
     */
    @FormUrlEncoded
    @POST("NewappCar/modellist")
    Flowable<Result<List<CarSeriesEntity>>> getCarModelList(@FieldMap Map<String, String> params);

    /**
     * 车信息：详情头部
     */
    @FormUrlEncoded
    @POST("NewappCar/getmodelinfo")
    Flowable<Result<CarHomeEntity>> getCarHeadInfo(@FieldMap Map<String, String> params);

    /**
     * 热门新能源品牌
     */
    @FormUrlEncoded
    @POST("NewappCar/getHotNeBrand")
    Flowable<Result<List<CarBrandEntity>>> getHotNeBrand(@FieldMap Map<String, String> params);

    /**
     * 推荐车型列表
     */
    @FormUrlEncoded
    @POST("NewappCar/getrecommendlist")
    Flowable<Result<ChooseCarHeaderEntity>> getRecommendList(@FieldMap Map<String, String> params);


    /**
     * 车子图库获取
     */
    @FormUrlEncoded
    @POST("NewappCar/getmodelimglist")
    Flowable<Result<CarPictureEntity>> getCarModelImgList(@FieldMap Map<String, String> params);


    /**
     * 车型颜色
     */
    @FormUrlEncoded
    @POST("NewappCar/getmodelcolor")
    Flowable<Result<CarModelColorEntity>> getCarModelColor(@FieldMap Map<String, String> params);

    /**
     * 同级车型列表
     */
    @FormUrlEncoded
    @POST("NewappCar/getSameModelList")
    Flowable<Result<Pager<CarModelEntity>>> getSameModelList(@FieldMap Map<String, String> params);

    /**
     * 筛选条件分组
     */
    @FormUrlEncoded
    @POST("NewappCar/conditionlist")
    Flowable<Result<List<CarConditionGroupEntity>>> getCarCondition(@FieldMap Map<String, String> params);

    /**
     * 筛选条件（新版）
     */
    @FormUrlEncoded
    @POST("NewappCar/getConditions")
    Flowable<Result<List<CarConditionSuperEntity>>> getCarConditionNew(@FieldMap Map<String, String> params);

    /**
     * 筛选结果列表
     */
    @FormUrlEncoded
    @POST("NewappCar/getConditionResult")
    Flowable<Result<CarConditionResultEntity<CarModelEntity>>> getCarConditionResult(@FieldMap Map<String, String> params);


    /**
     * 车款列表
     */
    @FormUrlEncoded
    @POST("NewappCar/stylelist")
    Flowable<Result<CarStyleDataEntity>> getCarStyleList(@FieldMap Map<String, String> params);

    /**
     * 配置参数数据获取
     */
    @FormUrlEncoded
    @POST("NewappCar/styleInfo")
    Flowable<Result<CarStyleDetailEntity>> getStyleInfo(@FieldMap Map<String, String> params);

    /**
     * 配置参数数据获取 --图片 url
     */
    @FormUrlEncoded
    @POST("NewappCar/getStyleImgInfo")
    Flowable<Result<Pager<String>>> getStyleImgInfo(@FieldMap Map<String, String> params);


    /**
     * 车型状态
     */
    @FormUrlEncoded
    @POST("NewappCar/getCarModelStatus")
    Flowable<Result<CarStatusEntity>> getCarModelStatus(@FieldMap Map<String, String> params);

    /**
     * 车型类型
     */
    @FormUrlEncoded
    @POST("NewappCar/carType")
    Flowable<Result<List<CarTypeEntity>>> getCarType(@FieldMap Map<String, String> params);

    /**
     * 我的收藏车型列表
     */
    @FormUrlEncoded
    @POST("NewappCar/mycollection")
    Flowable<Result<Pager<CarModelEntity>>> getMyCollectCarList(@FieldMap Map<String, String> params);

    /**
     * 收藏、取消收藏
     */
    @FormUrlEncoded
    @POST("AppCar/carcollection")
    Flowable<Result> carCollection(@FieldMap Map<String, String> params);

    /**
     * 车款-资讯列表
     */
    @FormUrlEncoded
    @POST("NewappCar/modelInformation")
    Flowable<Result<Pager<CarDetailNewsEntity>>> getCatModelNewsList(@FieldMap Map<String, String> params);

    /**
     * 上新榜标签
     */
    @FormUrlEncoded
    @POST("NewappCar/newRankTag")
    Flowable<Result<List<String>>> newRankTag(@FieldMap Map<String, String> params);


    /**
     * 销量榜拉取
     */
    @FormUrlEncoded
    @POST("NewappCar/salesRankList")
    Flowable<Result<Pager<CarRankModelEntity>>> getSaleRanklList(@FieldMap Map<String, String> params);

    /**
     * 销量榜月份列表
     */
    @FormUrlEncoded
    @POST("NewappCar/salesMonthList")
    Flowable<Result<List<String>>> salesMonthList(@FieldMap Map<String, String> params);


    /**
     * 续航榜拉取
     */
    @FormUrlEncoded
    @POST("NewappCar/enduranceRankList")
    Flowable<Result<Pager<CarRankModelEntity>>> getEnduranceRanklList(@FieldMap Map<String, String> params);

    /**
     * 热度榜拉取
     */
    @FormUrlEncoded
    @POST("NewappCar/hotRankList")
    Flowable<Result<Pager<CarRankModelEntity>>> getHotRanklList(@FieldMap Map<String, String> params);


    /**
     * 上新榜拉取
     */
    @FormUrlEncoded
    @POST("NewappCar/newRankList")
    Flowable<Result<Pager<CarRankModelEntity>>> getnewRanklList(@FieldMap Map<String, String> params);

    /**
     * 新能源知识
     */
    @FormUrlEncoded
    @POST("newEnergy/knowledge")
    Flowable<Result<UpKnowledgeEntity>> upKnowledge(@FieldMap Map<String, String> params);

    /**
     * 经销商低价列表
     */
    @FormUrlEncoded
    @POST("NewappCar/getdealerlist")
    Flowable<Result<Pager<CarLowPriceEntity>>> getCarDealerList(@FieldMap Map<String, String> params);

    /**
     * 评论列表
     */
    @FormUrlEncoded
    @POST("carModelComment/getCommentList")
    Flowable<Result<Pager<CarCommentEntity>>> getCommentList(@FieldMap Map<String, String> params);

    /**
     * 评论列表信息
     */
    @FormUrlEncoded
    @POST("carModelComment/getCommentInfo")
    Flowable<Result<CarCommentEntity>> getCommentInfo(@FieldMap Map<String, String> params);

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("carModelComment/addComment")
    Flowable<Result> publishComment(@FieldMap Map<String, String> params);

    /**
     * 车款-资讯视频列表
     */
    @FormUrlEncoded
    @POST("NewappCar/modelVideoList")
    Flowable<Result<List<CommonNewsEntity>>> modelVideoList(@FieldMap Map<String, String> params);


    /**
     * 车款-资讯视频详情
     */
    @FormUrlEncoded
    @POST("NewappCar/modelVideoInfo")
    Flowable<Result<List<CommonNewsEntity>>> modelVideoInfo(@FieldMap Map<String, String> params);


    /**
     * 按func指定的接口筛选车型
     */
    @FormUrlEncoded
    @POST("{func}")
    Flowable<Result<CarConditionResultEntity<CarModelEntity>>> getCarConditionList(@Path(value = "func", encoded = true) String func, @FieldMap Map<String, String> params);

    /**
     * 浏览过的车系
     */
    @FormUrlEncoded
    @POST("NewappCar/historylist")
    Flowable<Result<List<CarModelEntity>>> getCarHistoryList(@FieldMap Map<String, String> params);

    /**
     * 车系相关资讯（按车系名称）
     */
    @FormUrlEncoded
    @POST("NewappCar/getCarListInfo")
    Flowable<Result<Pager<CommonNewsEntity>>> getCarListInfo(@FieldMap Map<String, String> params);

    /**
     * 评车列表
     */
    @FormUrlEncoded
    @POST("carModelScore/commentList")
    Flowable<Result<Pager<CarScoreEntity>>> commentList(@FieldMap Map<String, String> params);

    /**
     * 评车详情（commentId），或我对某车系的评车（modelId）
     */
    @FormUrlEncoded
    @POST("carModelScore/getComment")
    Flowable<Result<CarScoreEditEntity>> getComment(@FieldMap Map<String, String> params);

    /**
     * 发布评车（type 1）或保存草稿（type 2）
     */
    @FormUrlEncoded
    @POST("carModelScore/addComment")
    Flowable<Result> addComment(@FieldMap Map<String, String> params);

    /**
     * 车系各项平均分
     */
    @FormUrlEncoded
    @POST("carModelScore/getCommentScore")
    Flowable<Result<CarScoreAvg>> getCommentScore(@FieldMap Map<String, String> params);

    /**
     * 评车点赞、取消点赞
     */
    @FormUrlEncoded
    @POST("carModelScore/zan")
    Flowable<Result> carScoreZan(@FieldMap Map<String, String> params);

    /**
     * 我的评车（type：已发布或草稿）
     */
    @FormUrlEncoded
    @POST("carModelScore/getUserComment")
    Flowable<Result<Pager<MyCarScoreEntity>>> getUserComment(@FieldMap Map<String, String> params);

    /**
     * 删除我的评车
     */
    @FormUrlEncoded
    @POST("carModelScore/delUserComment")
    Flowable<Result> delUserComment(@FieldMap Map<String, String> params);
}
