/*
 * Defines the calls behind the news and video feeds, detail pages, praise and comments, search,
 * columns, focus images, author lists and rankings, and special channels. Retrofit builds the
 * implementation at runtime. Each method sends a form-encoded POST whose fields are exactly the
 * caller's String map, and parses the reply into a Result around the declared entity, often a
 * Pager. No state is kept and no field names are fixed here, so callers must supply the keys each
 * endpoint needs. The returned Flowable is cold, so the request goes out only on subscription, and
 * again on each new one.
 */
package com.cyderix.qctt.http.api;

import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.Result;
import com.cyderix.qctt.ui.app.entity.BaseJumpEntity;
import com.cyderix.qctt.ui.app.entity.FocusEntity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.home.entity.AuthorLabelCardEntity;
import com.cyderix.qctt.ui.home.entity.AuthorRankEntity;
import com.cyderix.qctt.ui.home.entity.AuthorRankPager;
import com.cyderix.qctt.ui.home.entity.BrandHomeContentBean;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.FocusCarEntity;
import com.cyderix.qctt.ui.home.entity.FollowAuthorEntity;
import com.cyderix.qctt.ui.home.entity.FollowNewsEntity;
import com.cyderix.qctt.ui.home.entity.FollowUpdate;
import com.cyderix.qctt.ui.home.entity.MainColumnEntity;
import com.cyderix.qctt.ui.home.entity.MainSearchBean;
import com.cyderix.qctt.ui.home.entity.NewsDetailInfo;
import com.cyderix.qctt.ui.home.entity.RcmdCommentEntity;
import com.cyderix.qctt.ui.home.entity.RelatedWordEntity;
import com.cyderix.qctt.ui.home.entity.SearchResultPager;
import com.cyderix.qctt.ui.home.entity.SpecialCategory;
import com.cyderix.qctt.ui.home.entity.SpecialListData;
import com.cyderix.qctt.ui.home.entity.SpecialNewsPager;
import com.cyderix.qctt.ui.home.entity.TtkAuthorEntity;
import com.cyderix.qctt.ui.home.entity.TtkNewsEntity;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * getTtkList takes its endpoint at call time. Because the func path value is marked encoded, it is
 * placed into the URL as given, so a value like Author/getAllAuthorList keeps its slash rather
 * than becoming %2F. getSearchResultList, getSearchResultAuthorList and getSearchResultCarList all
 * post to search/searchResultList and differ only in the type the reply is parsed into, so the
 * params sent must make the server return the shape the chosen method expects. Methods typed with
 * a bare Result carry no typed payload back to the caller.
 */
public interface
HomeApi {
    /**
     * 获取新闻/视频信息流
     */
    @FormUrlEncoded
    @POST("News/getNewsList")
    Flowable<Result<Pager<CommonNewsEntity>>> getNewsList(@FieldMap Map<String, String> params);

    /**
     * 我的关注信息流
     */
    @FormUrlEncoded
    @POST("followChannel/getNewsList")
    Flowable<Result<Pager<FollowNewsEntity>>> getFollowNewsList(@FieldMap Map<String, String> params);

    /**
     * 获取新闻详情
     */
    @FormUrlEncoded
    @POST("News/getNewsInfo")
    Flowable<Result<NewsDetailInfo>> getNewDetailInfo(@FieldMap Map<String, String> params);

    /**
     * 获取视频详情页更多地址
     */
    @FormUrlEncoded
    @POST("getFeedVideoMoreAddress")
    Flowable<Result<BaseJumpEntity>> getFeedVideoMoreAddress(@FieldMap Map<String, String> params);

    /**
     * 视频号选择我的关注列表
     */
    @FormUrlEncoded
    @POST("followChannel/getUserList")
    Flowable<Result<FollowAuthorEntity>> getFollowRecommendUser(@FieldMap Map<String, String> params);

    /**
     * 获取视频号关注列表更新数量
     */
    @FormUrlEncoded
    @POST("followChannel/getUpdatesNum")
    Flowable<Result<FollowUpdate>> getFollowUpdatesNum(@FieldMap Map<String, String> params);

    /***************************************** 视频号作者列表 ******************************************/
    /**
     * 通用列表接口
     *
     * @param func 接口地址
     */
    @FormUrlEncoded
    @POST("{func}")
    Flowable<Result<Pager<AuthorInfoEntity>>> getTtkList(@Path(value = "func", encoded = true) String func, @FieldMap Map<String, String> params);
    /***************************************** 视频号作者列表 ******************************************/

    /**
     * 获取所有视频号作者
     */
    @FormUrlEncoded
    @POST("Author/getAllAuthorList")
    Flowable<Result<Pager<AuthorInfoEntity>>> getAllAuthorList(@FieldMap Map<String, String> params);

    /**
     * 获取作者类型列表
     */
    @FormUrlEncoded
    @POST("Author/userTypes")
    Flowable<Result<List<String>>> getAuthorTypeList(@FieldMap Map<String, String> params);

    /**
     * 根据热搜词获取视频列表数据+用户数据混合结果(视频模块)
     */
    @FormUrlEncoded
    @POST("News/searchKeyWord")
    Flowable<Result<Pager<CommonNewsEntity>>> getSearchWordList(@FieldMap Map<String, String> params);

    /**
     * 用户对视频不喜欢要求统计接口
     */
    @FormUrlEncoded
    @POST("Video/notLike")
    Flowable<Result> commitVideoDislike(@FieldMap Map<String, String> params);

    /**
     * 增加新闻点赞(新的信息流模块使用)
     */
    @FormUrlEncoded
    @POST("newsTop/newsZan")
    Flowable<Result> addNewsPraise(@FieldMap Map<String, String> params);

    /**
     * 增加评论点赞
     */
    @FormUrlEncoded
    @POST("Comment/setPraise")
    Flowable<Result> addCommentPraise(@FieldMap Map<String, String> params);

    /**
     * 视频点赞（使用新闻详情获取接口返回的id来上传后台）
     */
    @FormUrlEncoded
    @POST("News/userVideoZan")
    Flowable<Result> addVideoPraise(@FieldMap Map<String, String> params);

    /**
     * 提交评论
     */
    @FormUrlEncoded
    @POST("Comment/setNewComment")
    Flowable<Result> setComment(@FieldMap Map<String, String> params);

    /**
     * 获取评论列表
     */
    @FormUrlEncoded
    @POST("Comment/getNewCommentList")
    Flowable<Result<RcmdCommentEntity>> getNewCommentList(@FieldMap Map<String, String> params);

    /**
     * 获取相关词
     */
    @FormUrlEncoded
    @POST("search/relatedWords")
    Flowable<Result<List<RelatedWordEntity>>> getSearchRecommendList(@FieldMap Map<String, String> params);

    /**
     * 更新用户标签
     */
    @FormUrlEncoded
    @POST("Users/updateUserChannelInfo")
    Flowable<Result> updateUserChannel(@FieldMap Map<String, String> params);

    /**
     * 获取用户标签
     */
    @FormUrlEncoded
    @POST("Users/getUserChannelInfo")
    Flowable<Result<List<MainColumnEntity>>> getUserChannelInfo(@FieldMap Map<String, String> params);

    /**
     * 获取顶部栏目
     */
    @FormUrlEncoded
    @POST("PublicTest/getTopColumn")
    Flowable<Result<List<MainColumnEntity>>> getTopColumn(@FieldMap Map<String, String> params);

    /**
     * 获取所有一级分类
     */
    @FormUrlEncoded
    @POST("Users/getLabels")
    Flowable<Result<List<AuthorLabelCardEntity>>> getTtkCardLabels(@FieldMap Map<String, String> params);

    /**
     * 个人中心获取个人信息
     */
    @FormUrlEncoded
    @POST("Users/getUserMessage")
    Flowable<Result<AuthorInfoEntity>> getUserMessage(@FieldMap Map<String, String> params);

    /**
     * 获取已发布的新闻和视频
     */
    @FormUrlEncoded
    @POST("Users/getUserPartIn")
    Flowable<Result<Pager<TtkNewsEntity>>> getUserNewList(@FieldMap Map<String, String> params);

    /**
     * 查询微头条详情
     */
    @FormUrlEncoded
    @POST("microNews/detail")
    Flowable<Result<NewsDetailInfo>> getMicroNewDetailInfo(@FieldMap Map<String, String> params);

    /**
     * 发布微头条
     */
    @FormUrlEncoded
    @POST("microNews/submit")
    Flowable<Result> publishMicroNews(@FieldMap Map<String, String> params);

    /**
     * 删除微头条
     */
    @FormUrlEncoded
    @POST("microNews/del")
    Flowable<Result> delMicroNews(@FieldMap Map<String, String> params);

    /**
     * 微头条点赞
     */
    @FormUrlEncoded
    @POST("microNews/praise")
    Flowable<Result> addMicroNewsPraise(@FieldMap Map<String, String> params);

    /**
     * 删除自己的评论
     */
    @FormUrlEncoded
    @POST("Comment/delOwnCommentInfo")
    Flowable<Result> delOwnCommentInfo(@FieldMap Map<String, String> params);

    /**
     * 品牌首页数据获取
     */
    @FormUrlEncoded
    @POST("News/homePageList")
    Flowable<Result<BrandHomeContentBean>> homePageList(@FieldMap Map<String, String> params);

    /**
     * 搜索列表结果展示
     */
    @FormUrlEncoded
    @POST("top/searchListRecommend")
    Flowable<Result<MainSearchBean>> getHomeSearchList(@FieldMap Map<String, String> params);

    /**
     * 搜索结果列表
     */
    @FormUrlEncoded
    @POST("search/searchResultList")
    Flowable<Result<SearchResultPager<CommonNewsEntity>>> getSearchResultList(@FieldMap Map<String, String> params);

    /**
     * 搜索结果作者
     */
    @FormUrlEncoded
    @POST("search/searchResultList")
    Flowable<Result<Pager<AuthorInfoEntity>>> getSearchResultAuthorList(@FieldMap Map<String, String> params);

    /**
     * 搜索结果车型
     */
    @FormUrlEncoded
    @POST("search/searchResultList")
    Flowable<Result<Pager<CarModelEntity>>> getSearchResultCarList(@FieldMap Map<String, String> params);

    /**
     * 首页列表接口
     */
    @FormUrlEncoded
    @POST("News/newsHomeList")
    Flowable<Result<Pager<CommonNewsEntity>>> getHomeNewsList(@FieldMap Map<String, String> params);

    /**
     * 首页自媒体换一换
     */
    @FormUrlEncoded
    @POST("News/homeTtkChange")
    Flowable<Result<CommonNewsEntity>> getHomeTtkChangeData(@FieldMap Map<String, String> params);

    /**
     * 焦点图
     */
    @FormUrlEncoded
    @POST("Adverqctt/getFocus")
    Flowable<Result<FocusCarEntity>> getFocusList(@FieldMap Map<String, String> params);

    /**
     * 灰猫号频道详情
     */
    @FormUrlEncoded
    @POST("ttkChannelList")
    Flowable<Result<Pager<CommonNewsEntity>>> getTtkChannelList(@FieldMap Map<String, String> params);

    /**
     * 品牌栏目获取
     */
    @FormUrlEncoded
    @POST("News/getBrandPicList")
    Flowable<Result<List<FocusEntity>>> getBrandPicList(@FieldMap Map<String, String> params);

    /**********************************************
     *                        短视频频道相关接口                            *
     **********************************************/

    /**
     * 短视频频道接口
     */
    @FormUrlEncoded
    @POST("microVideo/channel")
    Flowable<Result<Pager<CommonNewsEntity>>> getShortVideoChannelList(@FieldMap Map<String, String> params);

    /**
     * 自媒体首页
     */
    @FormUrlEncoded
    @POST("ttkChannelRecommend")
    Flowable<Result<TtkAuthorEntity>> getTtkRecommend(@FieldMap Map<String, String> params);

    /**
     * 获取自媒体月度排行列表
     */
    @FormUrlEncoded
    @POST("ttkRankList")
    Flowable<Result<AuthorRankPager<AuthorRankEntity>>> getTtkRankList(@FieldMap Map<String, String> params);

    /**
     * 获取自媒体人详情
     */
    @FormUrlEncoded
    @POST("Author/anotherTtk")
    Flowable<Result<AuthorInfoEntity>> anotherTtk(@FieldMap Map<String, String> params);

    /**
     * 获取自媒体可选月份
     */
    @FormUrlEncoded
    @POST("getRecentMonths")
    Flowable<Result<List<String>>> getTtkRankMonthList(@FieldMap Map<String, String> params);

    /**
     * 自媒体频道列表
     */
    @FormUrlEncoded
    @POST("Special/specialcategory")
    Flowable<Result<List<SpecialCategory>>> getSpecialCategory(@FieldMap Map<String, String> params);

    /**
     * 自媒体频道列表数据
     */
    @FormUrlEncoded
    @POST("Special/specialList")
    Flowable<Result<List<SpecialListData>>> getSpecialData(@FieldMap Map<String, String> params);

    /**
     * 自媒体频道Focus
     */
    @FormUrlEncoded
    @POST("Special/specialrotationpic")
    Flowable<Result<List<FocusEntity>>> getSpecialFocusList(@FieldMap Map<String, String> params);

    /**
     * 频道下的新闻列表
     */
    @FormUrlEncoded
    @POST("Special/specialinfo")
    Flowable<Result<SpecialNewsPager<CommonNewsEntity>>> getSpecialNewsList(@FieldMap Map<String, String> params);

    /**
     * 新车报价界面分类
     */
    @FormUrlEncoded
    @POST("analysisCategory")
    Flowable<Result<BrandHomeContentBean>> analysisCategory(@FieldMap Map<String, String> params);
}
