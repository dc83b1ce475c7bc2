/*
 * Maps an ArticleJumpInfo to the screen it points at, choosing the activity from jumpType and
 * copying the fields that screen reads into Intent extras before starting it from the given
 * context. Types 0 to 7 and 10 are handled. resourceLoc is reused as a url, column id, article
 * location or video id depending on the type. A "@" in it changes the share flag for web pages and
 * the activity for specials.
 */
package com.ixtanex.qctt.dao;

import android.content.Context;
import android.content.Intent;

import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.VideoInfoModel;
import com.ixtanex.qctt.options.StaticVariable;
import com.ixtanex.qctt.ui.activity.ActionDetailsActivity;
import com.ixtanex.qctt.ui.activity.InformationVideoDetailActivity;
import com.ixtanex.qctt.ui.activity.LiveRoomDetailActivity;
import com.ixtanex.qctt.ui.activity.NewsActivity;
import com.ixtanex.qctt.ui.activity.NewsEssenceActivity;
import com.ixtanex.qctt.ui.activity.NewsNormalActivity;
import com.ixtanex.qctt.ui.activity.ShowActivity;
import com.ixtanex.qctt.ui.activity.SpecialActivity;
import com.ixtanex.qctt.ui.activity.TitleColumnActivity;
import com.ixtanex.qctt.ui.activity.VideoPlayActivity;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.StringUtils;

public class JumpTypeAddOtherDao {
    /**
     * Static and stateless; each call starts at most one activity.
     */
    public static void getJumpPage(Context context,
                                   ArticleJumpInfo articleJumpInfo) {
        // articleJumpInfo must be non-null; jump types 8, 9 and any other unlisted value start
        // nothing.
        switch (articleJumpInfo.jumpType) {
            case 0://站外

                Intent intent_html = new Intent(context, ShowActivity.class);
                intent_html.putExtra("url", articleJumpInfo.resourceLoc);
                intent_html.putExtra("title", articleJumpInfo.title);
                intent_html.putExtra("picUrl", articleJumpInfo.picUrl);
                // A resourceLoc containing "@" marks the page as not shareable; a blank or null
                // one skips the contains call.
                if (!StringUtils.isBlank(articleJumpInfo.resourceLoc) && articleJumpInfo.resourceLoc.contains("@")) {
                    intent_html.putExtra("isNotShare", true);
                }
                context.startActivity(intent_html);
                break;
            case 1://文章
                    // Type 1 also passes title, picUrl and rewardType, unlike the article branch
                    // of JumpTypeDao.
                    Intent intent = new Intent(context, NewsActivity.class);
                    intent.putExtra("resourceLoc", articleJumpInfo.resourceLoc);
                    intent.putExtra("commentNums", articleJumpInfo.commentNums);
                    intent.putExtra("title",
                            articleJumpInfo.title);
                    intent.putExtra("picUrl", articleJumpInfo.picUrl);
                    intent.putExtra("rewardType", articleJumpInfo.rewardType);
                    context.startActivity(intent);

                break;
            case 2://专题
                Intent intent_splecial = new Intent(context, SpecialActivity.class);
                // Same "@" test as above, here swapping SpecialActivity for TitleColumnActivity
                // while keeping the same extras.
                if (!StringUtils.isBlank(articleJumpInfo.resourceLoc) && articleJumpInfo.resourceLoc.contains("@")) {
                    intent_splecial.setClass(context, TitleColumnActivity.class);
                }
                intent_splecial.putExtra("columnId",
                        articleJumpInfo.resourceLoc);
                intent_splecial.putExtra("toptitle", articleJumpInfo.title);
                intent_splecial.putExtra("picUrl", articleJumpInfo.picUrl);
                context.startActivity(intent_splecial);
                break;

            case 3:
                Intent intent_action = new Intent(context, ActionDetailsActivity.class);
                intent_action.putExtra("resourceLoc", articleJumpInfo.resourceLoc);
                context.startActivity(intent_action);

                break;
            case 4:

                String essence = articleJumpInfo.is_essence;
                Intent intent_essence_news;
                // is_essence "0" picks the normal news screen, "1" the essence screen, and
                // anything else, including null, falls back to NewsActivity.
                if ("0".equals(essence)) {// 普通新闻
                    intent_essence_news = new Intent(context, NewsNormalActivity.class);

                } else if ("1".equals(essence)) {// 精华新闻
                    intent_essence_news = new Intent(context, NewsEssenceActivity.class);

                } else {
                    intent_essence_news = new Intent(context, NewsActivity.class);

                }
                intent_essence_news.putExtra("rewardType", articleJumpInfo.rewardType);
                // isAction is set only on this path, and the title is sent with a fixed channel
                // suffix appended to it.
                intent_essence_news.putExtra("isAction", true);
                intent_essence_news.putExtra("resourceLoc", articleJumpInfo.resourceLoc);
                intent_essence_news.putExtra("picUrl", articleJumpInfo.picUrl);
                intent_essence_news.putExtra("commentNums", articleJumpInfo.commentNums);
                intent_essence_news.putExtra("title",
                        articleJumpInfo.title+"_汽车头条众测频道");
                context.startActivity(intent_essence_news);
                break;
            case 5://直播
            // Types 5 and 6 share this branch; the live room gets the record id, not resourceLoc,
            // and the picture is sent as share_pic.
            case 6:

                Intent intent_live = new Intent(context, LiveRoomDetailActivity.class);
                intent_live.putExtra("liveId", articleJumpInfo.id);
                intent_live.putExtra("title", articleJumpInfo.title);
                intent_live.putExtra("share_pic", articleJumpInfo.picUrl);
                context.startActivity(intent_live);

                break;
            case 7:// 跳转信息流里面的视频
                Intent intentInfoVideo = new Intent(context, InformationVideoDetailActivity.class);
                // Builds a VideoInfo from the jump fields and sends it as a JSON string in the
                // videoInfo extra, so the detail activity must read it back as that model type.
                VideoInfoModel.VideoInfo videoInfo = new VideoInfoModel.VideoInfo();
                videoInfo.resourceLoc = articleJumpInfo.resourceLoc;
                videoInfo.intro = articleJumpInfo.intro;
                videoInfo.origin = articleJumpInfo.origin;
                videoInfo.iscollection = articleJumpInfo.iscollection;
                videoInfo.lasting = articleJumpInfo.lasting;
                videoInfo.thumb_count = articleJumpInfo.thumb_count;
                videoInfo.isZan = articleJumpInfo.isZan;
                videoInfo.title = articleJumpInfo.title;
                videoInfo.videlUrl = articleJumpInfo.videlUrl;
                // read_number is passed through StringUtils.increaseStrNum rather than copied
                // unchanged.
                videoInfo.read_number = StringUtils.increaseStrNum(articleJumpInfo.read_number);
                videoInfo.isZan = articleJumpInfo.isZan;
                intentInfoVideo.putExtra("share_pic", articleJumpInfo.picUrl);
                intentInfoVideo.putExtra("commentNums", articleJumpInfo.commentNums);
                intentInfoVideo.putExtra("isOpenNewVideo", true);
                // The shared isContinuePlay flag is cleared before the activity starts, while
                // isOpenNewVideo is sent as true.
                StaticVariable.isContinuePlay = false;
                intentInfoVideo.putExtra("videoInfo", JsonUtils.Object2Json(videoInfo));
                context.startActivity(intentInfoVideo);
                break;

            case 10:
                Intent intentVideo = new Intent(context, VideoPlayActivity.class);
                // For type 10 resourceLoc is the video id, and the more-link fields travel with
                // it.
                intentVideo.putExtra("videoId", articleJumpInfo.resourceLoc);
                intentVideo.putExtra("link_video_url", articleJumpInfo.link_video_url);
                intentVideo.putExtra("picUrl", articleJumpInfo.picUrl);
                intentVideo.putExtra("title", articleJumpInfo.title);
                intentVideo.putExtra("morejumptype", articleJumpInfo.morejumptype);
                intentVideo.putExtra("more_url", articleJumpInfo.more_url);
                context.startActivity(intentVideo);
                break;
        }
    }
}
