package com.cyderix.qctt.http.api;

import com.cyderix.qctt.http.parser.Result;
import com.cyderix.qctt.ui.app.entity.CityEntity;
import com.cyderix.qctt.ui.app.entity.FocusEntity;
import com.cyderix.qctt.ui.app.entity.HolidayTheme;
import com.cyderix.qctt.ui.app.entity.ProvinceGroupEntity;
import com.cyderix.qctt.ui.app.entity.Token;
import com.cyderix.qctt.ui.app.entity.VersionEntity;
import com.cyderix.qctt.ui.app.entity.serialize.Ser2ConfigInfo;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * App接口
 */
public interface AppApi {

    /**
     * 七牛token
     */
    @FormUrlEncoded
    @POST("Tokenqctt/getToken")
    Flowable<Result<Token>> getQiniuToken(@FieldMap Map<String, String> params);
    /**
     * 启动页广告
     */
    @FormUrlEncoded
    @POST("Adverqctt/getOpenAppAdver")
    Flowable<Result<List<FocusEntity>>> getSplashAd(@FieldMap Map<String, String> params);

    /**
     * 获取准确城市
     */
    @FormUrlEncoded
    @POST("Region/getRegionId")
    Flowable<Result<CityEntity>> getExactCity(@FieldMap Map<String, String> params);

    /**
     * 获取全部城市
     */
    @FormUrlEncoded
    @POST("Users/manualLocation")
    Flowable<Result<List<ProvinceGroupEntity>>> getCityList(@FieldMap Map<String, String> params);
    /**
     * 获取同步token
     */
    @FormUrlEncoded
    @POST("Tokenqctt/getVerificationToken")
    Call<Result<Token>> refreshToken(@FieldMap Map<String, String> params);

    /**
     * 更新apk信息
     */
    @FormUrlEncoded
    @POST("Integralmall/qcttappversion")
    Flowable<Result<VersionEntity>> updateApk(@FieldMap Map<String, String> params);

    /**
     * 获取配置信息
     */
    @FormUrlEncoded
    @POST("Options/getConfig")
    Flowable<Result<Ser2ConfigInfo>> getConfigInfo(@FieldMap Map<String, String> params);

    /**
     * 推送统计
     */
    @FormUrlEncoded
    @POST("AppPushClick/info")
    Flowable<Result> appPushClick(@FieldMap Map<String, String> params);

    /**
     * 设置推送RegistrationId
     */
    @FormUrlEncoded
    @POST("setRegistrationId")
    Flowable<Result> setRegistrationId(@FieldMap Map<String, String> params);


    /**
     * 金币加分
     */
    @FormUrlEncoded
    @POST("Integralmall/setReward")
    Flowable<Result> addGoldScore(@FieldMap Map<String, String> params);

    /**
     * 获取节日主题选择
     */
    @FormUrlEncoded
    @POST("Holiday/theme")
    Flowable<Result<HolidayTheme>> getHolidayTheme(@FieldMap Map<String, String> params);

    /**
     * 获取分享内容信息
     */
    @FormUrlEncoded
    @POST("getShareInfo")
    Flowable<Result<ShareInfoBean>> getShareInfo(@FieldMap Map<String, String> params);

    /**
     * 访问统计
     */
    @FormUrlEncoded
    @POST("Users/userStatistics")
    Flowable<Result> userStatistics(@FieldMap Map<String, String> params);


}
