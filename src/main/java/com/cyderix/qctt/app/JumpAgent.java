/*
 * Turns a jump entity's numeric jump type into an Android Intent for the matching page and starts
 * it. There are entry points for news list items, focus items, push payloads and content labels.
 * jumpDispatch and jumpFromPush both get the intent from getJumpIntent and then start it, while
 * jumpFromCommonNews and jumpFromFocus first adjust the entity (read history, reward type, title)
 * and then call jumpDispatch. Side effects come along the way: ad URLs are requested after a
 * start, some types log Umeng events through UmengAgent, and push clicks are reported to the
 * server. The class keeps no state, and every member is static.
 */
package com.cyderix.qctt.app;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.NewsReadDbHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.AppApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.push.MultiPushAgent;
import com.cyderix.qctt.ui.MainTabActivity;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.app.entity.BaseJumpEntity;
import com.cyderix.qctt.ui.app.entity.FocusEntity;
import com.cyderix.qctt.ui.app.entity.serialize.Ser2ConfigInfo;
import com.cyderix.qctt.ui.car.activity.BrandHomeActivity;
import com.cyderix.qctt.ui.car.activity.CarDetailActivity;
import com.cyderix.qctt.ui.car.activity.CarPictureVideoDetailActivity;
import com.cyderix.qctt.ui.community.activity.NewsDetailArticleActivity;
import com.cyderix.qctt.ui.editor.activity.OriginalArticlePreviewActivity;
import com.cyderix.qctt.ui.editor.activity.TtkUserPreviewActivity;
import com.cyderix.qctt.ui.editor.activity.TtkVideoPreviewActivity;
import com.cyderix.qctt.ui.editor.entity.DraftResult;
import com.cyderix.qctt.ui.home.activity.LabelDetailActivity;
import com.cyderix.qctt.ui.home.activity.MicroNewsDetailActivity;
import com.cyderix.qctt.ui.home.activity.NewsDetailActivity;
import com.cyderix.qctt.ui.home.activity.SpecialDetailActivity;
import com.cyderix.qctt.ui.home.activity.TtkHomePageActivity;
import com.cyderix.qctt.ui.home.activity.TtkRankingListActivity;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.TtkNewsEntity;
import com.cyderix.qctt.ui.live.activity.LiveViewActivity;
import com.cyderix.qctt.ui.live.activity.RewindActivity;
import com.cyderix.qctt.ui.me.activity.SystemMessageActivity;
import com.cyderix.qctt.ui.video.activity.ShortVideoPagerActivity;
import com.cyderix.qctt.ui.video.activity.VideoDetailActivity;
import com.cyderix.qctt.ui.video.activity.VideoPlayActivity;
import com.cyderix.qctt.ui.video.entity.DetailLabelEntity;
import com.cyderix.qctt.ui.video.entity.VideoInfo;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.UiHelper;
import com.ixtanex.qctt.ui.activity.ActionDetailsActivity;
import com.ixtanex.qctt.ui.activity.LiveRoomDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 跳转协议处理类
 */
public class JumpAgent {

    //不需要实体跳转
    public final static int NO_JUMP = 100000;

    //通用HTML
    public final static int COMMON_HTML = 0;

    //新闻详情
    public final static int NEWS_DETAIL = 1;
    //专题列表
    public final static int SPECIAL_LIST = 2;

    /**
     * Jump type codes are the values an entity carries from list data or push JSON. Code 14 has no
     * constant and no case, so an entity carrying it falls through to the default branch like any
     * other unmatched code.
     */
    public final static int ACTION_DETAIL = 3;

    // 新闻文章正文
    public final static int NEWS_ARTICLE_DETAIL = 4;
    // 直播间详情
    public final static int LIVE_ROOM_DETAIL = 5;
    // 直播间跳转 子路由
    public final static int LIVE_ROOM_DETAIL_SUB = 6;
    // 视频详情
    public final static int VIDEO_DETAIL = 7;
    // 公开课测试页
    public final static int PUBLIC_TEST_LIST = 8;
    // 汽车头条公开课列表
    public final static int PUBLIC_TOPIC_LIST = 9;
    // 视频首页广告详情
    public final static int VIDEO_HOME_ADVERT = 10;
    // 直播间列表
    public final static int LIVE_ROOM_LIST = 11;
    // 排行榜
    public final static int ACTION_LIST = 12;
    // 一周头条
    public final static int WEEK_ASSESSMENT = 13;
    // 直播间聊天室
    public final static int LIVE_ROOM_COMMENT_LIST = 15;
    // 直播间直播中
    public final static int LIVE_VIDEO = 16;
    // 直播回放
    public final static int LIVE_REWIND_VIDEO = 17;
    // 文章审核结果
    public final static int ARTICLE_PREVIEW = 18;
    // 车型详情
    public final static int CAR_DETAIL = 19;
    // 消息中心消息审核结果
    public final static int SYS_MSG_CHECK_RESULT = 20;
    // 头条客用户详情
    public final static int TTK_USER_DETAIL = 21;
    // 视频点评文章审核结果
    public final static int ORIGINAL_VIDEO_REVIEW = 22;
    // 汽车头条视频点评详情
    public final static int CAR_VIDEO_INTRO_DETAIL = 23;
    // 头条客等级
    public final static int TTK_UPDATE = 24;
    // 头条客排名
    public final static int TTK_RANK = 25;
    // 头条客标签更新
    public final static int TTK_LABEL_UPDATE = 26;

    /**
     * Opens MicroNewsDetailActivity with the source id as its only extra.
     */
    public final static int MICRO_NEWS = 27;

    /**
     * Opens the short video pager, which receives the whole entity serialized as JSON in addition
     * to its id.
     */
    public final static int SHORT_VIDEO_LIST = 28;

    //跳转统一处理
    public static void jumpDispatch(Context context, BaseJumpEntity jumpEntity) {
        // The intent is null for a null entity or NO_JUMP. In that case nothing is started and no
        // ad URL is requested.
        Intent intent = getJumpIntent(context, jumpEntity);
        if (intent != null) {
            // This start sets no FLAG_ACTIVITY_NEW_TASK, unlike jumpFromPush, so callers must pass
            // a context that can start an activity without that flag, such as an Activity.
            context.startActivity(intent);
            //统计广告链接点击量
            if (!TextUtils.isEmpty(jumpEntity.getAdUrl())) {
                // The ad URL is hit only after a page was started, so an ad entity whose intent is
                // null records no click.
                ApiFactory.loadUrl(jumpEntity.getAdUrl());
            }
        }
    }

    /**
     * Builds the page intent for a jump type without starting it, except SYS_MSG_CHECK_RESULT,
     * which starts the message list itself. It returns null only for a null entity or NO_JUMP.
     * Every type without its own case, such as 12 or 13, opens the main tab. Some cases also
     * log analytics events, so building an intent counts as a visit even if the caller never
     * starts it.
     */
    public static Intent getJumpIntent(Context context, BaseJumpEntity jumpEntity) {
        if (jumpEntity == null) {
            return null;
        }
        Intent intent = null;
        // Types that open the same kind of page share a branch. Types 1 and 4 differ only in the
        // target activity, and types 5 and 6 open the same live room page with the same extras.
        switch (jumpEntity.getJumpType()) {
            case NO_JUMP:
                break;
            //通用html页面
            case COMMON_HTML:
                intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("title", jumpEntity.getTitle());
                intent.putExtra("url", jumpEntity.getUrl());
                break;
            //新闻详情
            case NEWS_DETAIL:
            case NEWS_ARTICLE_DETAIL:
                // For example, jump type 1 opens NewsDetailActivity and type 4 opens
                // NewsDetailArticleActivity, each with the same id, title, url, isSearch and
                // rewardType extras.
                intent = new Intent(context, jumpEntity.getJumpType() == NEWS_DETAIL ? NewsDetailActivity.class : NewsDetailArticleActivity.class);
                intent.putExtra("id", jumpEntity.getSourceId());
                intent.putExtra("title", jumpEntity.getTitle());
                intent.putExtra("url", jumpEntity.getUrl());
                intent.putExtra("isSearch", jumpEntity.getIsSearch());
                // rewardType is the value jumpFromCommonNews or jumpFromFocus may have set just
                // before dispatch ("6" or "7").
                intent.putExtra("rewardType", jumpEntity.getRewardType());
                break;
            //专题列表
            case SPECIAL_LIST:
                intent = new Intent(context, SpecialDetailActivity.class);
                intent.putExtra("id", jumpEntity.getSourceId());
                intent.putExtra("title", jumpEntity.getTitle());
                break;
            // 活动详情（旧版页面）
            case ACTION_DETAIL:
                intent = new Intent(context, ActionDetailsActivity.class);
                intent.putExtra("resourceLoc", jumpEntity.getSourceId());
                break;
            // 图文直播间（旧版页面）
            case LIVE_ROOM_DETAIL:
            case LIVE_ROOM_DETAIL_SUB:
                intent = new Intent(context, LiveRoomDetailActivity.class);
                intent.putExtra("liveId", jumpEntity.getSourceId());
                intent.putExtra("title", jumpEntity.getTitle());
                // Only the first URL from the entity's picture list is passed on, under share_pic.
                intent.putExtra("share_pic", StringUtils.getFirstPicUrl(jumpEntity.getPicUrlList()));
                break;
            case VIDEO_DETAIL:
                intent = new Intent(context, VideoDetailActivity.class);
                intent.putExtra("id", jumpEntity.getSourceId());
                intent.putExtra("title", jumpEntity.getTitle());
                intent.putExtra("current_position", jumpEntity.getCurrentPosition());
                intent.putExtra("isSearch", jumpEntity.getIsSearch());
                // With no video info, both the video extra and the analytics event are skipped.
                // The event is chosen from the video type by UmengAgent.setVideoMobClickAgent.
                if (jumpEntity.getVideoInfo() != null) {
                    intent.putExtra("data", jumpEntity.getVideoInfo());
                    UmengAgent.setVideoMobClickAgent(context, jumpEntity.getVideoInfo().getVideoType());
                }
                break;
            case CAR_VIDEO_INTRO_DETAIL:
                VideoInfo videoInfo = jumpEntity.getVideoInfo();
                intent = new Intent(context, CarPictureVideoDetailActivity.class);
                // Without video info the title is left out as well, while id, model_id and
                // model_style_id are set in every case.
                if (videoInfo != null) {
                    intent.putExtra("data", videoInfo);
                    intent.putExtra("title", jumpEntity.getTitle());
                }
                intent.putExtra("id", jumpEntity.getSourceId());
                intent.putExtra("model_id", jumpEntity.getModelId());
                intent.putExtra("model_style_id", jumpEntity.getStyleId());
                break;
            case CAR_DETAIL:
                intent = new Intent(context, CarDetailActivity.class);
                // The source id serves as the model id and the title as the model name, the same
                // extras jumpFromLabel uses for type 2 labels.
                intent.putExtra("model_id", jumpEntity.getSourceId());
                intent.putExtra("model_name", jumpEntity.getTitle());
                break;
            case LIVE_VIDEO:
                intent = new Intent(context, LiveViewActivity.class);
                intent.putExtra("url", jumpEntity.getUrl());
                // The type extra here is the string "1", not an int, so the receiving page has to
                // read it as a string.
                intent.putExtra("type", "1");
                intent.putExtra("liveStatus", jumpEntity.getLiveStatus());
                intent.putExtra("id", jumpEntity.getSourceId());
                // Live pages log VideoLiveIndex, and the replay branch below logs
                // VideoPlaybackIndex.
                MobclickAgent.onEvent(context, UmengAgent.VideoLiveIndex);
                break;
            case LIVE_REWIND_VIDEO:
                intent = new Intent(context, RewindActivity.class);
                intent.putExtra("url", jumpEntity.getUrl());
                intent.putExtra("id", jumpEntity.getSourceId());
                MobclickAgent.onEvent(context, UmengAgent.VideoPlaybackIndex);
                break;
            case ARTICLE_PREVIEW:
                // Source id, URL and status are bundled into one DraftResult passed as the single
                // data extra.
                DraftResult draftResult = new DraftResult(jumpEntity.getSourceId(), jumpEntity.getUrl(), jumpEntity.getStatus());
                intent = new Intent(context, OriginalArticlePreviewActivity.class);
                intent.putExtra("data", draftResult);
                break;
            // The draft takes its URL and picture from the entity's video info and adds the reason
            // and recommend flag. The preview page also receives the int type 1.
            case ORIGINAL_VIDEO_REVIEW:
                //审核结果预览链接放到url的地方
                DraftResult videoDraftResult = new DraftResult(jumpEntity.getSourceId(), jumpEntity.getVideoInfo().getVideoUrl(), jumpEntity.getStatus());
                videoDraftResult.setPicUrl(jumpEntity.getVideoInfo().getPicUrl());
                videoDraftResult.setReason(jumpEntity.getReason());
                videoDraftResult.setIsRecommend(jumpEntity.getIsRecommend());
                intent = new Intent(context, TtkVideoPreviewActivity.class);
                intent.putExtra("data", videoDraftResult);
                intent.putExtra("type", 1);
                break;
            case TTK_USER_DETAIL:
                intent = new Intent(context, TtkUserPreviewActivity.class);
                // The preview receives a DraftResult built from the source id and the fixed value
                // 3. No other entity field is used.
                intent.putExtra("data", new DraftResult(jumpEntity.getSourceId(), 3));
                break;
            // This is the one case that starts an activity itself. The system message list is
            // opened here with FLAG_ACTIVITY_NEW_TASK, and the web view intent returned below is
            // started after it by the caller.
            case SYS_MSG_CHECK_RESULT:
                intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("title", jumpEntity.getTitle());
                intent.putExtra("url", jumpEntity.getUrl());
                intent.putExtra("showShare", false);
                Intent pushIntent = new Intent(context, SystemMessageActivity.class);
                pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(pushIntent);
                break;
            case TTK_UPDATE:
                // The page URL is the configured grade URL with the current user id appended. The
                // entity's own URL and title are not used, and the title is fixed.
                Ser2ConfigInfo ser2ConfigInfo = ConfigHelper.getSysConfig();
                intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("title", "头条客等级");
                intent.putExtra("showShare", false);
                intent.putExtra("title_transparent", true);
                intent.putExtra("url", ser2ConfigInfo.getTtkGrade() + UserHelper.getUserId());
                break;
            case TTK_RANK:
                // No extras are needed, because the ranking page takes nothing from the entity.
                intent = new Intent(context, TtkRankingListActivity.class);
                break;
            case TTK_LABEL_UPDATE:
                intent = new Intent(context, TtkHomePageActivity.class);
                // Here the source id is passed as the author id.
                intent.putExtra("authorId", jumpEntity.getSourceId());
                break;

            case MICRO_NEWS:
                intent = new Intent(context, MicroNewsDetailActivity.class);
                intent.putExtra("id", jumpEntity.getSourceId());
                break;

            case SHORT_VIDEO_LIST:
                intent = new Intent(context, ShortVideoPagerActivity.class);
                intent.putExtra("id", jumpEntity.getSourceId());
                // Only a TtkNewsEntity supplies an author id. Other entity classes open the pager
                // without one.
                if(jumpEntity instanceof TtkNewsEntity) {
                    intent.putExtra("authorId", ((TtkNewsEntity) jumpEntity).getIntentAuthorId());
                }
                intent.putExtra("data", JsonUtils.object2Json(jumpEntity));
                break;

            case VIDEO_HOME_ADVERT:
                intent = new Intent(context, VideoPlayActivity.class);
                // Without video info this intent carries no extras at all, not even the id.
                if (jumpEntity.getVideoInfo() != null) {
                    intent.putExtra("id", jumpEntity.getSourceId());
                    intent.putExtra("data", jumpEntity.getVideoInfo());
                }
                break;
            default:
                intent = new Intent(context, MainTabActivity.class);
                break;

        }

        return intent;
    }

    /**
     * Items with an empty source id are dropped before anything is recorded or opened.
     */
    public static void jumpFromCommonNews(Context context, CommonNewsEntity newsEntity) {
        if (TextUtils.isEmpty(newsEntity.getSourceId())) {
            return;
        }

        // Car video intro items are not saved to the read history. Every other type is saved
        // before its page opens.
        if (newsEntity.getJumpType() != JumpAgent.CAR_VIDEO_INTRO_DETAIL) {

            NewsReadDbHelper.saveNewsRead(newsEntity);
        }

        // Article type 6 forces reward type "6", which the news detail branches then pass on as
        // rewardType.
        if (newsEntity.getArticleType() == 6) {
            newsEntity.setRewardType("6");
        }

        // The cleaned title is written back onto the caller's entity, so the object itself
        // changes. The target page receives the cleaned title.
        newsEntity.setTitle(UiHelper.clearTitleRedMark(newsEntity.getTitle()));
        JumpAgent.jumpDispatch(context, newsEntity);
    }

    /**
     * Focus items get reward type "7" before dispatch, overwriting any value they carried.
     */
    public static void jumpFromFocus(Context context, FocusEntity focusEntity) {
        focusEntity.setRewardType("7");
        JumpAgent.jumpDispatch(context, focusEntity);
    }

    /**
     * Opens the page named by a push payload and reports the click to the server. An empty payload
     * does nothing.
     */
    public static void jumpFromPush(Context context, String pushJson) {
        if (TextUtils.isEmpty(pushJson)) {
            return;
        }
        // The JSON is parsed into the base entity class, so the TtkNewsEntity check in the
        // SHORT_VIDEO_LIST branch never matches for push jumps, and no author id is sent.
        BaseJumpEntity baseJumpEntity = JsonUtils.json2Object(pushJson, BaseJumpEntity.class);

        Intent intent = JumpAgent.getJumpIntent(context, baseJumpEntity);
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context such as a
            // push receiver. FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance
            // of the target.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
        //点击push跳转反馈
        Map<String, String> params = new HashMap<>(8);
        // The report is sent whether or not an intent was built. It carries the source id, the
        // jump type as a string and the push platform string.
        params.put("id", baseJumpEntity.getSourceId());
        params.put("type", "" + baseJumpEntity.getJumpType());
        params.put("source", MultiPushAgent.getPlatformStr());
        // Both callbacks are empty, so the outcome of the report has no effect on the app.
        ApiClient.requestResult(ApiFactory.create(AppApi.class).appPushClick(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int status, String msg) {

            }

            @Override
            protected void onFailure(int status, String msg) {

            }
        });
    }

    /**
     * Opens a label's page according to the label type and logs OPEN0005. Types other than 1, 2
     * and 3 open nothing but are still logged, without a type entry in the map.
     */
    public static void jumpFromLabel(Context context, DetailLabelEntity labelEntity, String from) {
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        // The intent variable declared in case 1 is reused by cases 2 and 3, because a switch body
        // is a single scope.
        switch (labelEntity.getType()) {
            case 1:
                //品牌
                Intent intent = new Intent(context, BrandHomeActivity.class);
                intent.putExtra("tag_id", labelEntity.getId());
                intent.putExtra("brand_title", labelEntity.getName());
                context.startActivity(intent);
                map.put("type", "品牌主页");
                break;
            case 2:
                //车系
                intent = new Intent(context, CarDetailActivity.class);
                intent.putExtra("model_id", labelEntity.getId());
                intent.putExtra("model_name", labelEntity.getName());
                context.startActivity(intent);
                map.put("type", "车系聚合页");
                break;
            case 3:
                //产品文章分类聚合
                intent = new Intent(context, LabelDetailActivity.class);
                intent.putExtra("id", labelEntity.getId());
                // Only type 3 passes the label type itself, which is always 3 in this branch.
                intent.putExtra("type", labelEntity.getType());
                intent.putExtra("title", labelEntity.getName());
                context.startActivity(intent);
                map.put("type", "内容分类聚合页");
                break;
        }
        // uid is added for every label type, including unmatched ones.
        map.put("uid", UserHelper.getUserId());
        if (!TextUtils.isEmpty(from)) {
            MobclickAgent.onEventObject(context, UmengAgent.OPEN0005, map);//来源为空时不统计
        }
    }
}
