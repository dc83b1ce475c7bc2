/*
 * Defines the Retrofit calls for accounts and the personal area: SMS codes, password reset,
 * password, code, one-click, QR and third-party login with binding and unbinding, profile edits,
 * grades, points and gold, follows, collections, history, praise lists, brand and keyword
 * subscriptions, push settings and the user's own submissions. Each method posts the caller's
 * String map as form fields and returns a cold Flowable of the parsed Result. The login, register,
 * account-select, bind and one-click calls reply with UserInfoEntity from the cache database
 * entities, while qrcodeLogin and the change, reset and delete calls return a bare Result.
 */
package com.cyderix.qctt.http.api;

import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.Result;
import com.cyderix.qctt.ui.community.entity.FirstKeyInfo;
import com.cyderix.qctt.ui.community.entity.PublicTestEntity;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.home.entity.SubscribeNewsPager;
import com.cyderix.qctt.ui.me.entity.AccountEntity;
import com.cyderix.qctt.ui.me.entity.CommentEntity;
import com.cyderix.qctt.ui.me.entity.DayScoreEntity;
import com.cyderix.qctt.ui.me.entity.GoldDataEntity;
import com.cyderix.qctt.ui.me.entity.GoldTaskEntity;
import com.cyderix.qctt.ui.me.entity.MyAuthorListData;
import com.cyderix.qctt.ui.me.entity.MyCollectionEntity;
import com.cyderix.qctt.ui.me.entity.MyGradeEntity;
import com.cyderix.qctt.ui.me.entity.PersonelPushEntity;
import com.cyderix.qctt.ui.me.entity.SubscribeNewsGroup;
import com.cyderix.qctt.ui.me.entity.TtkGradeEntity;
import com.cyderix.qctt.ui.video.entity.DetailLabelEntity;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * getAuthorList takes its endpoint at call time, and because func is marked encoded it goes into
 * the URL unescaped, so a slash in it separates path segments. Retrofit rejects a null params map,
 * or a null key or value inside it, with an IllegalArgumentException when the request is built.
 * getSysMsgList and getMyCommentList parse replies from different paths into the same Pager of
 * CommentEntity. getMyCollection, getMyHistory and getMyPraise likewise share a Pager of
 * MyCollectionEntity, so their results have one shape for the code that reads them.
 */
public interface UserApi {
    /**
     * Smsqctt/getSmsCode
     * 获取短信验证码
     */

    @FormUrlEncoded
    @POST("Smsqctt/getSmsCode")
    Flowable<Result> getSmsCode(@FieldMap Map<String, String> params);

    /**
     * Users/getLoginMessage
     * 登录
     */
    @FormUrlEncoded
    @POST("Users/getLoginMessage")
    Flowable<Result<UserInfoEntity>> login(@FieldMap Map<String, String> params);


    /**
     * Users/getRegMessage
     * 注册
     */
    @FormUrlEncoded
    @POST("Users/getRegMessage")
    Flowable<Result<UserInfoEntity>> register(@FieldMap Map<String, String> params);


    /**
     * Users/resetPassword
     * 重置密码
     */
    @FormUrlEncoded
    @POST("Users/resetPassword")
    Flowable<Result> resetPassword(@FieldMap Map<String, String> params);


    /**
     * Users/getUserInfo
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("Users/getUserInfo")
    Flowable<Result<UserInfoEntity>> getUserInfo(@FieldMap Map<String, String> params);


    /**
     * Users/updateuserinfo
     * 编辑用户信息
     */
    @FormUrlEncoded
    @POST("Users/updateuserinfo")
    Flowable<Result> editUserInfo(@FieldMap Map<String, String> params);


    /**
     * Integralmall/mygrade
     * 我的等级和积分
     */
    @FormUrlEncoded
    @POST("Integralmall/mygrade")
    Flowable<Result<MyGradeEntity>> getMyLevelData(@FieldMap Map<String, String> params);


    /**
     * Integralmall/daycore
     * 领取积分
     */
    @FormUrlEncoded
    @POST("Integralmall/daycore")
    Flowable<Result<List<DayScoreEntity>>> getTodayScore(@FieldMap Map<String, String> params);


    /**
     * Users/accounts
     * 获取用户账号列表
     */
    @FormUrlEncoded
    @POST("Users/accounts")
    Flowable<Result<List<AccountEntity>>> getAccountList(@FieldMap Map<String, String> params);

    /**
     * 通用作者列表接口
     */
    @FormUrlEncoded
    @POST("{func}")
    Flowable<Result<Pager<AuthorInfoEntity>>> getAuthorList(@Path(value = "func", encoded = true) String func, @FieldMap Map<String, String> params);

    /**
     * Users/login
     * 选中账号
     */
    @FormUrlEncoded
    @POST("Users/login")
    Flowable<Result<UserInfoEntity>> selectAccount(@FieldMap Map<String, String> params);

    /**
     * Users/bindPhone
     * 手机绑定账号
     */
    @FormUrlEncoded
    @POST("Users/bindPhone")
    Flowable<Result<UserInfoEntity>> bindMobile(@FieldMap Map<String, String> params);


    /**
     * Users/bindingAccount
     * 三方登录类型账号绑定
     */
    @FormUrlEncoded
    @POST("Users/bindingAccount")
    Flowable<Result<UserInfoEntity>> thirdPartBind(@FieldMap Map<String, String> params);


    /**
     * Users/getThirdLoginMessage
     * 第三方登录信息
     */
    @FormUrlEncoded
    @POST("Users/getThirdLoginMessage")
    Flowable<Result<UserInfoEntity>> thirdPartLogin(@FieldMap Map<String, String> params);


    /**
     * Users/relieveBindingAccount
     * 三方登录解除绑定
     */
    @FormUrlEncoded
    @POST("Users/relieveBindingAccount")
    Flowable<Result> thirdPartUnBind(@FieldMap Map<String, String> params);


    /**
     * Users/updatePhoneAccount
     * 认证手机更换
     */
    @FormUrlEncoded
    @POST("Users/updatePhoneAccount")
    Flowable<Result> changeMobile(@FieldMap Map<String, String> params);


    /**
     * Users/phoneSmsLogin
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("Users/phoneSmsLogin")
    Flowable<Result<UserInfoEntity>> codeLogin(@FieldMap Map<String, String> params);

    /**
     * Users/qrcodeLogin
     * 二维码登录
     */
    @FormUrlEncoded
    @POST("Users/qrcodeLogin")
    Flowable<Result> qrcodeLogin(@FieldMap Map<String, String> params);


    /**
     * Users/logoff
     * 注销账号
     */
    @FormUrlEncoded
    @POST("Users/logoff")
    Flowable<Result> unregister(@FieldMap Map<String, String> params);


    /**
     * Users/setFeedback
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("Users/setFeedback")
    Flowable<Result> feedBack(@FieldMap Map<String, String> params);

    /**
     * 系统信息
     */
    @FormUrlEncoded
    @POST("Users/systemInfo")
    Flowable<Result<Pager<CommentEntity>>> getSysMsgList(@FieldMap Map<String, String> params);

    /**
     * 获取自媒体等级
     */
    @FormUrlEncoded
    @POST("Users/getTtkGrade")
    Flowable<Result<TtkGradeEntity>> getTtkGrade(@FieldMap Map<String, String> params);

    /**
     * 获取我关注的(视频号)列表
     */
    @FormUrlEncoded
    @POST("Users/userFollowRecommentList")
    Flowable<Result<MyAuthorListData>> getMyFollowRcmdList(@FieldMap Map<String, String> params);

    /**
     * 添加关注
     */
    @FormUrlEncoded
    @POST("Users/attentionuser")
    Flowable<Result> addAttention(@FieldMap Map<String, String> params);


    /**
     * 获取评论信息
     */
    @FormUrlEncoded
    @POST("myCommentList")
    Flowable<Result<Pager<CommentEntity>>> getMyCommentList(@FieldMap Map<String, String> params);

    /**
     * 我的收藏
     */
    @FormUrlEncoded
    @POST("News/getCollectionlist")
    Flowable<Result<Pager<MyCollectionEntity>>> getMyCollection(@FieldMap Map<String, String> params);

    /**
     * 增加收藏
     */
    @FormUrlEncoded
    @POST("Comment/Addcollection")
    Flowable<Result> addCollection(@FieldMap Map<String, String> params);

    /**
     * 我的浏览
     */
    @FormUrlEncoded
    @POST("News/history")
    Flowable<Result<Pager<MyCollectionEntity>>> getMyHistory(@FieldMap Map<String, String> params);

    /**
     * 删除浏览历史
     */
    @FormUrlEncoded
    @POST("News/delHistory")
    Flowable<Result> deleteHistory(@FieldMap Map<String, String> params);

    /**
     * 我的点赞
     */
    @FormUrlEncoded
    @POST("News/getPraiselist")
    Flowable<Result<Pager<MyCollectionEntity>>> getMyPraise(@FieldMap Map<String, String> params);

    /**
     * 根据用户获取自己订阅的品牌集合
     */
    @FormUrlEncoded
    @POST("Addnews/getnewsbrandlist")
    Flowable<Result<List<FirstKeyInfo>>> getNewsBrandList(@FieldMap Map<String, String> params);

    /**
     * 订阅品牌修改
     */
    @FormUrlEncoded
    @POST("News/followBrand")
    Flowable<Result> followBrand(@FieldMap Map<String, String> params);

    /**
     * 获取我订阅的关键词列表
     */
    @FormUrlEncoded
    @POST("News/myFollowList")
    Flowable<Result<Pager<DetailLabelEntity>>> getSubscribeKeywordList(@FieldMap Map<String, String> params);

    /**
     * 一键订阅
     */
    @FormUrlEncoded
    @POST("News/oneClickFollow")
    Flowable<Result> oneClickFollow(@FieldMap Map<String, String> params);

    /**
     * 订阅关键词的新闻列表
     */
    @FormUrlEncoded
    @POST("News/getKeywordNewsList")
    Flowable<Result<SubscribeNewsPager<SubscribeNewsGroup>>> getKeywordNewsList(@FieldMap Map<String, String> params);

    /**
     * 推送接口
     */
    @FormUrlEncoded
    @POST("pushSetUp/personelPush")
    Flowable<Result> personelPush(@FieldMap Map<String, String> params);

    /**
     * 获取推送接口
     */
    @FormUrlEncoded
    @POST("pushSetUp/getPersonelPush")
    Flowable<Result<PersonelPushEntity>> getPersonelPush(@FieldMap Map<String, String> params);

    /**
     * 一键登录
     */
    @FormUrlEncoded
    @POST("Users/oneClickLogin")
    Flowable<Result<UserInfoEntity>> oneLogin(@FieldMap Map<String, String> params);

    /**
     * Integralmall/myGold
     * 我的金币（总数和近几月获得数）
     */
    @FormUrlEncoded
    @POST("Integralmall/myGold")
    Flowable<Result<GoldDataEntity>> getMyGoldData(@FieldMap Map<String, String> params);

    /**
     * Integralmall/goldTask
     * 金币任务
     */
    @FormUrlEncoded
    @POST("Integralmall/goldTask")
    Flowable<Result<GoldTaskEntity>> getGoldTask(@FieldMap Map<String, String> params);

    /**
     * PublicTest/myPublicTestList
     * 我的投稿
     */
    @FormUrlEncoded
    @POST("PublicTest/myPublicTestList")
    Flowable<Result<Pager<PublicTestEntity>>> getMyPublicTestList(@FieldMap Map<String, String> params);

    /**
     * PublicTest/delPublicTest
     * 删除投稿
     */
    @FormUrlEncoded
    @POST("PublicTest/delPublicTest")
    Flowable<Result> deleteArticle(@FieldMap Map<String, String> params);

}
