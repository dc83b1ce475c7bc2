package com.cyderix.qctt.http.api;

import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.Result;
import com.cyderix.qctt.ui.editor.entity.ArticleDetailEntity;
import com.cyderix.qctt.ui.editor.entity.ArticleEntity;
import com.cyderix.qctt.ui.editor.entity.ArticleStatus;
import com.cyderix.qctt.ui.editor.entity.AuthorGroup;
import com.cyderix.qctt.ui.editor.entity.Category;
import com.cyderix.qctt.ui.community.entity.CommonSpecial;
import com.cyderix.qctt.ui.editor.entity.DraftResult;
import com.cyderix.qctt.ui.editor.entity.MyPublishEntity;
import com.cyderix.qctt.ui.editor.entity.MyPublishStatus;
import com.cyderix.qctt.ui.editor.entity.PictureEntity;
import com.cyderix.qctt.ui.editor.entity.PictureKeyword;
import com.cyderix.qctt.ui.editor.entity.TtkUserEntity;
import com.cyderix.qctt.ui.editor.entity.TtkUserInfo;
import com.cyderix.qctt.ui.editor.entity.TtkVideoEntity;
import com.cyderix.qctt.ui.editor.entity.VideoCategory;
import com.cyderix.qctt.ui.editor.entity.VideoMusicEntity;
import com.cyderix.qctt.ui.editor.entity.VideoTitleEntity;
import com.cyderix.qctt.ui.editor.entity.WhiteTopper;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 编辑者相关接口
 */

public interface EditorApi {


    /**
     * 投稿列表
     */
    @FormUrlEncoded
    @POST("Check/ttkNewsList")
    Flowable<Result<Pager<ArticleEntity>>> ttkNewsList(@FieldMap Map<String, Object> params);


    /**
     * 视频投稿列表
     */
    @FormUrlEncoded
    @POST("Check/ttkVideoList")
    Flowable<Result<Pager<TtkVideoEntity>>> ttkVideoList(@FieldMap Map<String, Object> params);

    /**
     * 用户投稿列表
     */
    @FormUrlEncoded
    @POST("Check/ttkUserList")
    Flowable<Result<Pager<TtkUserEntity>>> ttkUserList(@FieldMap Map<String, String> params);

    /**
     * 原创列表
     */
    @FormUrlEncoded
    @POST("Check/originalList")
    Flowable<Result<Pager<ArticleEntity>>> originalNewsList(@FieldMap Map<String, Object> params);

    /**
     * 白名单列表
     */
    @FormUrlEncoded
    @POST("Users/whiteToper")
    Flowable<Result<Pager<WhiteTopper>>> ttkWhiteTopperList(@FieldMap Map<String, String> params);

    /**
     * 白名单添加
     */
    @FormUrlEncoded
    @POST("Users/whiteToper/add")
    Flowable<Result<WhiteTopper>> whiteTopperAdd(@FieldMap Map<String, String> params);

    /**
     * 白名单编辑
     */
    @FormUrlEncoded
    @POST("Users/whiteToper/edit")
    Flowable<Result> whiteTopperEdit(@FieldMap Map<String, String> params);

    /**
     * 白名单删除
     */
    @FormUrlEncoded
    @POST("Users/whiteToper/del")
    Flowable<Result> whiteTopperDel(@FieldMap Map<String, String> params);

    /**
     * 投稿审核
     */
    @FormUrlEncoded
    @POST("Check/status")
    Flowable<Result> updateTtkArticleStatus(@FieldMap Map<String, String> params);

    /**
     * 原创审核
     */
    @FormUrlEncoded
    @POST("News/setStatus")
    Flowable<Result> updateOriginalArticleStatus(@FieldMap Map<String, String> params);

    /**
     * 标题检索
     */
    @FormUrlEncoded
    @POST("News/isNewsTitleExist")
    Flowable<Result> isNewsTitleExist(@FieldMap Map<String, String> params);

    /**
     * 获取文章分类
     */
    @FormUrlEncoded
    @POST("News/category")
    Flowable<Result<List<Category>>> getNewsCategory(@FieldMap Map<String, String> params);

    /**
     * 获取文章分组作者
     */
    @FormUrlEncoded
    @POST("News/author")
    Flowable<Result<List<AuthorGroup>>> getAuthorList(@FieldMap Map<String, String> params);

    /**
     * 查询所属作者
     */
    @FormUrlEncoded
    @POST("News/originalAuthor")
    Flowable<Result<List<AuthorInfoEntity>>> getBelongAuthor(@FieldMap Map<String, String> params);

    /**
     * 查询文章专题
     */
    @FormUrlEncoded
    @POST("Addnews/getnewsspeciallist")
    Flowable<Result<List<CommonSpecial>>> getNewsSpecialList(@FieldMap Map<String, String> params);

    /**
     * 文章保存草稿
     */
    @FormUrlEncoded
    @POST("News/submit")
    Flowable<Result<DraftResult>> saveDraft(@FieldMap Map<String, String> params);


    /**
     * 获取我发布的列表
     */
    @FormUrlEncoded
    @POST("Users/myPost")
    Flowable<Result<Pager<MyPublishEntity>>> getMyPublishList(@FieldMap Map<String, Object> params);

    /**
     * 获取我发布的状态列表
     */
    @FormUrlEncoded
    @POST("Users/myPostStatus")
    Flowable<Result<List<MyPublishStatus>>> getMyPublishStatus(@FieldMap Map<String, Object> params);

    /**
     * 文章详情
     */
    @FormUrlEncoded
    @POST("News/detail")
    Flowable<Result<ArticleDetailEntity>> getArticleDetail(@FieldMap Map<String, String> params);


    /**
     * 原创文章状态
     */
    @FormUrlEncoded
    @POST("News/getNewsStatus")
    Flowable<Result<ArticleStatus>> getArticleStatus(@FieldMap Map<String, String> params);

    /**
     * 标题屏蔽检测
     */
    @FormUrlEncoded
    @POST("shield")
    Flowable<Result> checkTitle(@FieldMap Map<String, String> params);

    /**
     * 检测作者
     */
    @FormUrlEncoded
    @POST("isUserExist")
    Flowable<Result<String>> checkAuthorExist(@FieldMap Map<String, String> params);

    /**
     * 文章推荐
     */
    @FormUrlEncoded
    @POST("Check/newsRecommend")
    Flowable<Result> newsRecommend(@FieldMap Map<String, String> params);

    /**
     * 用户稿件分配
     */
    @FormUrlEncoded
    @POST("articlesDistribute")
    Flowable<Result> articlesDistribute(@FieldMap Map<String, String> params);

    /**
     * 文章专题
     */
    @FormUrlEncoded
    @POST("getSpecialList")
    Flowable<Result<List<CommonSpecial>>> getSpecialList(@FieldMap Map<String, String> params);

    /**
     * 视频分类
     */
    @FormUrlEncoded
    @POST("getVideoCategory")
    Flowable<Result<List<VideoCategory>>> getVideoCategoryList(@FieldMap Map<String, String> params);

    /**
     * 推荐视频标题
     */
    @FormUrlEncoded
    @POST("getVideoClip")
    Flowable<Result<List<VideoTitleEntity>>> getTitlesList(@FieldMap Map<String, String> params);

    /**
     * 接口描述：获取背景音乐列表
     */
    @FormUrlEncoded
    @POST("getMusicList")
    Flowable<Result<List<VideoMusicEntity>>> getMusicList(@FieldMap Map<String, String> params);

    /**
     * 接口描述：视频发布
     */
    @FormUrlEncoded
    @POST("Video/submit")
    Flowable<Result> submitVideo(@FieldMap Map<String, String> params);

    /**
     * 获取投稿用户信息
     */
    @FormUrlEncoded
    @POST("Check/getTtkUserInfo")
    Flowable<Result<TtkUserInfo>> getTtkUserInfo(@FieldMap Map<String, String> params);


    /**
     * 编辑上传-推荐图库关键字
     */
    @FormUrlEncoded
    @POST("pictureLibrary/relatedKeyword")
    Flowable<Result<List<PictureKeyword>>> getPictureKeywordList(@FieldMap Map<String, String> params);

    /**
     * 编辑上传-推荐图库列表
     */
    @FormUrlEncoded
    @POST("pictureLibrary")
    Flowable<Result<Pager<PictureEntity>>> getPictureList(@FieldMap Map<String, String> params);

    /**
     * 编辑上传-上传一次使用过的url
     */
    @FormUrlEncoded
    @POST("pictureLibrary/upload")
    Flowable<Result> uploadPicUrl(@FieldMap Map<String, String> params);

}
