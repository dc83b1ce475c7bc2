/*
 * Binds a list of news entities to a RecyclerView, picking one of many row layouts from each
 * entity's style code and filling only the views that layout contains. getItemViewType returns the
 * style, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills text, images,
 * labels and click handlers in a per-style switch. Video rows are wired to a list video player
 * through handleVideo, which sets the cover, source, mute state and playback callbacks, while
 * doVideoShareTask pauses playback around a share request. Row clicks navigate through JumpAgent
 * and schedule a refresh so the read state shows. Binding the third-to-last row asks the listener
 * to load more, at most once per distinct entity id in that slot.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.app.UmengAgent;
import com.cyderix.qctt.cache.db.NewsReadDbHelper;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.OnResultDataListener;
import com.cyderix.qctt.ui.car.entity.CarDetailNewsEntity;
import com.cyderix.qctt.ui.home.activity.TtkHomePageActivity;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.TtkNewsEntity;
import com.cyderix.qctt.ui.home.view.AuthorRcmdView;
import com.cyderix.qctt.ui.home.view.ShortVideoRcmdView;
import com.cyderix.qctt.ui.video.activity.ShortVideoPagerActivity;
import com.cyderix.qctt.ui.video.activity.VideoDetailActivity;
import com.cyderix.qctt.ui.video.entity.DetailLabelEntity;
import com.cyderix.qctt.ui.video.entity.VideoInfo;
import com.cyderix.qctt.ui.video.entity.VideoRcmdEntity;
import com.cyderix.qctt.ui.video.view.CustomListVideoPlayer;
import com.cyderix.qctt.ui.video.view.VideoThumbView;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.ui.widget.share.listener.OnShareResultListener;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.NoDoubleClickUtil;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 资讯列表适配器
 */

public class HomeNewsAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Log tag used by the playback callbacks in handleVideo when they record the saved playback
     * position.
     */
    private static final String TAG = "HomeNewsAdapter";

    /**
     * Used for inflating rows, loading images, starting activities, building the thumbnail view
     * and showing the share dialog, so it must be able to start activities.
     */
    private Context context;
    /**
     * Backing list, held by the reference the caller passed, so the caller's later changes show up
     * after a notify; every bind and click handler reads items from it by adapter position.
     */
    private List<? extends CommonNewsEntity> dataList;

    // 标志是否从搜索跳转过来的
    private boolean fromSearch = false;
    /**
     * Optional; only the three-argument constructor sets it, and when it is null the load-more
     * trigger in onBindViewHolder does nothing.
     */
    private OnAdapterCallBackListener listener;

    /**
     * Source id of the entity that sat third from the end when load-more last fired; a new request
     * goes out only when the id in that slot differs, so rebinding the same row while scrolling
     * does not repeat the request.
     */
    private String lastNewsId;

    /**
     * Style codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; the values
     * are not contiguous (2, 7, 10 and 13 are absent), and any code not listed here inflates the
     * default layout and gets no style-specific binding.
     */
    public interface ViewType {
        // 无图
        int NO_PIC = 0;
        // 资讯类型，一张图
        int ONE_PIC = 1;
        // 资讯类型，三张图
        int THREE_PIC = 3;
        // 资讯类型，一张大图推广
        int BIG_PIC_TUIGUANG = 4;
        // 资讯类型，一张图的推广
        int ONE_PIC_TUI_GUANG = 5;
        // 资讯类型，大图展示的专题
        int BIG_PIC_ZHUAN_TI = 6;
        // 资讯类型，带视频标志的资讯
        int ONE_PIC_VIDEO = 8;
        // 资讯类型，大图播放视频
        int BIG_PIC_VIDEO = 9;
        // 直播回放
        int VIDEO_REWIND = 15;
        // 视频直播
        int VIDEO_LIVE = 14;
        /** 首页banner */
        int HOME_BANNER = 11;

        // 微资讯
        int MICRO_NEWS_NO_PIC = 16;
        // 微资讯
        int MICRO_NEWS_ONE_PIC = 17;
        // 微资讯
        int MICRO_NEWS_THREE_PIC = 18;

        /**
         * Car show row: it binds through the three-picture branch, but hides the source and shows
         * the extra text, with enlarged digits, in the time view.
         */
        int HOME_CHEZHAN = 12;

        //短视频推荐列表
        int SHORT_VIDEO_LIST = 19;
        //短视频推荐
        int SHORT_VIDEO_NORMAL = 20;
        /** 推荐作者列表 */
        int RCMD_AUTHOR_LIST = 21;
    }

    /**
     * Without a listener, reaching the end of the list never triggers loading more.
     */
    public HomeNewsAdapter(Context context, List<? extends CommonNewsEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Use this form when the screen pages its data, so the adapter can ask for the next page as
     * the user nears the bottom.
     */
    public HomeNewsAdapter(Context context, List<? extends CommonNewsEntity> dataList,
                           OnAdapterCallBackListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    /**
     * Maps each style code to a layout; several styles share one layout, for example 1, 5 and 8
     * all inflate the one-picture row, and 16 and 18 both use the micro-news three-picture row,
     * whose image strip the binder hides for 16.
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder;
        switch (viewType) {
            case ViewType.NO_PIC:
                // 无图类型
                holder = RecyclerViewHolder
                        .createViewHolder(context, parent, R.layout.item_news_style_no_pic);
                break;
            case ViewType.ONE_PIC:
            case ViewType.ONE_PIC_VIDEO:
            case ViewType.ONE_PIC_TUI_GUANG:
                // 一图/推广/带视频标志
                holder = RecyclerViewHolder
                        .createViewHolder(context, parent, R.layout.item_news_style_one_pic);
                break;
            case ViewType.THREE_PIC:
                // 三图
                holder = RecyclerViewHolder
                        .createViewHolder(context, parent, R.layout.item_news_style_three_pic);
                break;
            case ViewType.BIG_PIC_TUIGUANG:
                // 大图推广
                holder = RecyclerViewHolder.createViewHolder(context, parent,
                        R.layout.item_news_style_one_big_pic_tuiguang);
                break;
            case ViewType.BIG_PIC_ZHUAN_TI:
                //大图专题
                holder = RecyclerViewHolder
                        .createViewHolder(context, parent, R.layout.item_news_style_special);
                break;
            // Both video styles choose their layout from isVideoList, which defaults to true, so
            // the recommended-video layout is used unless setVideoList(false) ran before these
            // holders were created; holders already created keep their layout.
            case ViewType.SHORT_VIDEO_NORMAL:
            case ViewType.BIG_PIC_VIDEO:
                //正常视频直接播放,短视频
                if (isVideoList) {
                    holder = RecyclerViewHolder
                            .createViewHolder(context, parent, R.layout.item_news_style_video_rcmd);
                } else {
                    holder = RecyclerViewHolder
                            .createViewHolder(context, parent, R.layout.item_news_style_video_home);
                }
                break;
            case ViewType.HOME_BANNER:
                //广告banner
                holder = RecyclerViewHolder.createViewHolder(context, parent,
                        R.layout.item_news_style_home_banner);
                break;
            case ViewType.HOME_CHEZHAN:
                //车展
                holder = RecyclerViewHolder.createViewHolder(context, parent,
                        R.layout.item_news_style_home_chezhan);
                break;
            case ViewType.VIDEO_REWIND:
                //视频直播回放
                holder = RecyclerViewHolder
                        .createViewHolder(context, parent,
                                R.layout.item_news_style_one_big_pic_rewind);
                break;
            case ViewType.VIDEO_LIVE:
                //视频直播
                holder = RecyclerViewHolder.createViewHolder(context, parent,
                        R.layout.item_news_style_live);
                break;
            case ViewType.MICRO_NEWS_NO_PIC:
            case ViewType.MICRO_NEWS_THREE_PIC:
                //微资讯三图
                holder = RecyclerViewHolder.createViewHolder(context, parent,
                        R.layout.item_news_style_micro_news_three_pic);
                break;
            case ViewType.MICRO_NEWS_ONE_PIC:
                //微资讯1图
                holder = RecyclerViewHolder.createViewHolder(context, parent,
                        R.layout.item_news_style_micro_news_one_pic);
                break;
            case ViewType.SHORT_VIDEO_LIST:
                //短视频推荐
                holder = RecyclerViewHolder.createViewHolder(context, parent,
                        R.layout.item_news_style_short_video_list);
                break;
            case ViewType.RCMD_AUTHOR_LIST:
                //推荐作者列表
                holder = RecyclerViewHolder.createViewHolder(context, parent,
                        R.layout.item_news_style_author_rcmd);
                break;
            // Unknown style codes, including a null entity mapped to 0 only when 0 is not matched
            // above, fall back to the default layout.
            default:
                // 默认样式
                holder = RecyclerViewHolder
                        .createViewHolder(context, parent, R.layout.item_news_style_default);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        TextView tvTitle = holder.getView(R.id.tv_news_title);
        TextView tvTime = holder.getView(R.id.tv_news_time);
        TextView tvResource = holder.getView(R.id.tv_news_resource);
        ImageView ivLabel = holder.getView(R.id.iv_label);
        TextView tvVideoTime = holder.getView(R.id.tv_video_time);
        ImageView ivImageOne = holder.getView(R.id.iv_image_one);
        ImageView ivImageTwo = holder.getView(R.id.iv_image_two);
        ImageView ivImageThree = holder.getView(R.id.iv_image_three);
        TextView tvPlayNum = holder.getView(R.id.tv_play_num);
        ImageView ivVideoShare = holder.getView(R.id.iv_video_share);
        LinearLayout videoLayoutVideo = holder.getView(R.id.layout_video_action);
        ImageView ivHead = holder.getView(R.id.iv_ttk_head);
        TextView tvName = holder.getView(R.id.tv_ttk_name);
        LinearLayout layoutHead = holder.getView(R.id.layout_head);

        // 数据源
        CommonNewsEntity model = dataList.get(position);
        // Stamps the entity with the search flag as "1" or "0"; the video detail intent built in
        // the comment click handler forwards this value as isSearch.
        model.setIsSearch(fromSearch ? "1" : "0");

        // 设置标题
        if (tvTitle != null) {
            // Selected state drives the read styling of the title, and NewsReadDbHelper decides
            // whether this entity was opened before.
            tvTitle.setText(model.getColorTitle());
            tvTitle.setSelected(NewsReadDbHelper.hasRead(model));
        }
        if (ivLabel != null) {
            // UiHelper maps the article type to a drawable id; setNewsLabel hides the icon when
            // that id is not positive.
            setNewsLabel(UiHelper.getNewsLabelResId(model.getArticleType()), ivLabel);
        }
        // 设置图片 根据数据中的顺序
        String[] picUrlList = model.getPicUrlList();
        // Author info is read once here and used by both micro-news branches to fill the header.
        AuthorInfoEntity authorInfoEntity = model.getAuthorInfo();
        // TtkNewsEntity rows get no author click; other rows open the author home page with the
        // authorId extra, and the click does nothing when the entity has no author info.
        if (layoutHead != null && !(model instanceof TtkNewsEntity)) {
            layoutHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the entity by the bound position at click time instead of the one
                    // captured during this bind.
                    CommonNewsEntity model = dataList.get(position);
                    if (model.getAuthorInfo() != null) {
                        Intent intent = new Intent(context, TtkHomePageActivity.class);
                        intent.putExtra("authorId", model.getAuthorInfo().getAuthorId());
                        context.startActivity(intent);
                    }
                }
            });
        }
        // 条目内的视频播放器，用于点击时记录播放进度
        CustomListVideoPlayer playingVideoPlayer = null;
        // 根据不同的资讯类型，显示相应信息
        switch (model.getStyle()) {
            // 无图类型
            case ViewType.NO_PIC:
                // 发布时间
                tvTime.setText(model.getPublishTime());
                // 移动端来源
                setResource(model, tvResource);
                break;
            // 一张图
            case ViewType.ONE_PIC:
            case ViewType.ONE_PIC_VIDEO:
            case ViewType.ONE_PIC_TUI_GUANG:
                // 图片加载圆角
                ImageLoadHelper.loadSmallCornerImage(context,
                        StringUtils.getFirstPicUrl(model.getPicUrlList()), ivImageOne);

                // The duration shows only for a video style whose video info has a non-empty
                // length text; every other case hides the view, so a recycled row never keeps an
                // earlier duration.
                if (model.isVideoStyle()) {
                    // 播放时间
                    if (model.getVideoInfo() != null && !TextUtils
                            .isEmpty(model.getVideoInfo().getLasting())) {
                        tvVideoTime.setVisibility(View.VISIBLE);
                        tvVideoTime.setText(model.getVideoInfo().getLasting());
                    } else {
                        tvVideoTime.setVisibility(View.GONE);
                    }
                } else {
                    tvVideoTime.setVisibility(View.GONE);
                }
                // 移动端 来源或者播放量或浏览量
                if (model instanceof TtkNewsEntity) {
                    // TtkNewsEntity rows put a count in the source slot: a count of "0" clears the
                    // text, otherwise it reads as plays for normal videos and reads for anything
                    // else, so "120" becomes "120次阅读" for an article; other entities show their
                    // origin.
                    if (!TextUtils.equals("0", model.getReadCount())) {
                        if (model.isNormalVideo()) {
                            tvResource.setText(model.getReadCount() + "次播放");
                        } else {
                            tvResource.setText(model.getReadCount() + "次阅读");
                        }

                    } else {
                        tvResource.setText("");
                    }
                } else {
                    tvResource.setText(model.getOrigin());
                }
                // 发布时间
                if (!TextUtils.isEmpty(model.getPublishTime())) {
                    // Publish time is shown only when non-empty, otherwise the view is hidden so
                    // the row closes the gap.
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(model.getPublishTime());
                } else {
                    tvTime.setVisibility(View.GONE);
                }
                break;
            // 三张图
            case ViewType.THREE_PIC:
                // 车展
            case ViewType.HOME_CHEZHAN:
                // Three-picture and car show rows share this branch; only the car show variant
                // hides the source and uses the extra text in the time view.
                if (model.getStyle() == ViewType.HOME_CHEZHAN) {
                    tvResource.setVisibility(View.GONE);
                    String txtComment = model.getExtra();

                    // StringUtils returns positions of digit characters; the span runs from the
                    // first to the last position inclusive, hence the +1 end. For example, digits
                    // at 3 and 5 give a span over 3 to 6, so anything between them is enlarged
                    // too. A null or empty result leaves the text unstyled.
                    List<Integer> numPostionList = StringUtils.getStringNumPosition(txtComment);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                            txtComment);
                    if (numPostionList != null && numPostionList.size() > 0) {
                        spannableStringBuilder
                                .setSpan(new AbsoluteSizeSpan(18, true), numPostionList.get(0),
                                        numPostionList.get(numPostionList.size() - 1) + 1,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tvTime.setText(spannableStringBuilder);
                } else {
                    tvResource.setVisibility(View.VISIBLE);
                    setResource(model, tvResource);
                    // 发布时间
                    if (TextUtils.isEmpty(model.getPublishTime())) {
                        tvTime.setVisibility(View.GONE);
                    } else {
                        tvTime.setVisibility(View.VISIBLE);
                        tvTime.setText(model.getPublishTime());
                    }
                }

                // Images are requested only when at least three URLs exist. The first rounds its
                // left corners, the second stays square and the third rounds its right corners, so
                // the three form one rounded strip.
                if (picUrlList != null && picUrlList.length >= 3) {
                    // 图片加载圆角
                    ImageLoadHelper.loadLeftCornerImage(context,
                            StringUtils.getFirstPicUrl(picUrlList), ivImageOne);
                    ImageLoadHelper.loadImage(context, StringUtils.getSecondPicUrl(picUrlList),
                            ivImageTwo);
                    ImageLoadHelper.loadRightCornerImage(context,
                            StringUtils.getThirdPicUrl(picUrlList), ivImageThree);
                }

                break;
            // 广告推广标示1图
            case ViewType.BIG_PIC_TUIGUANG:
                // 一张圆角大图
            case ViewType.VIDEO_REWIND:
                // 图片加载圆角
                ImageLoadHelper.loadCornerImage(context,
                        StringUtils.getFirstPicUrl(model.getPicUrlList()), ivImageOne);
                // 播放量
                if (!TextUtils.isEmpty(model.getReadCount()) && !TextUtils
                        .equals("0", model.getReadCount())) {
                    // Play count shows only for a non-empty count other than "0"; for example "35"
                    // shows as "35次播放", while "0" hides the view.
                    tvPlayNum.setVisibility(View.VISIBLE);
                    tvPlayNum.setText(model.getReadCount() + "次播放");
                } else {
                    tvPlayNum.setVisibility(View.GONE);
                }
                // 时长 视频的时长
                if (model.getVideoInfo() != null && !TextUtils
                        .isEmpty(model.getVideoInfo().getLasting())) {
                    // Same duration rule as the one-picture branch, but without a video-style
                    // check, so any entity with a length text shows it.
                    tvVideoTime.setVisibility(View.VISIBLE);
                    tvVideoTime.setText(model.getVideoInfo().getLasting());
                } else {
                    tvVideoTime.setVisibility(View.GONE);
                }
                break;
            // 大图专题
            case ViewType.BIG_PIC_ZHUAN_TI:
                // For topic rows the extra field holds the number of the latest article; empty
                // hides the counter, otherwise "7" reads "更新至第7篇".
                TextView tvTopicNum = holder.getView(R.id.tv_topic_num);
                if (TextUtils.isEmpty(model.getExtra())) {
                    tvTopicNum.setVisibility(View.GONE);
                } else {
                    tvTopicNum.setVisibility(View.VISIBLE);
                    String value = "更新至第" + model.getExtra() + "篇";
                    tvTopicNum.setText(value);
                }
                // 图片加载圆角
                ImageLoadHelper.loadCornerImage(context,
                        StringUtils.getFirstPicUrl(model.getPicUrlList()), ivImageOne);
                break;

            //大图视频-短视频
            case ViewType.BIG_PIC_VIDEO:
            case ViewType.SHORT_VIDEO_NORMAL: {
                // Video rows fetch their own views inside this block; only this branch sets
                // playingVideoPlayer, which the row click uses to record playback progress.
                RelativeLayout layoutVideo = holder.getView(R.id.layout_video);
                final CustomListVideoPlayer subVideoPlayer = holder.getView(R.id.video_player);
                final ImageView subIvVideoVoice = holder.getView(R.id.iv_video_voice);
                TextView tvCommentNum = holder.getView(R.id.tv_comment);
                TextView tvCarLabel = holder.getView(R.id.tv_car_label);
                ImageView ivStlePic = holder.getView(R.id.iv_label_short_video);
                // The short video badge shows only for the short video style, and is hidden
                // explicitly so recycled big-video rows lose it.
                if (model.getStyle() == ViewType.SHORT_VIDEO_NORMAL) {
                    ivStlePic.setVisibility(View.VISIBLE);
                } else {
                    ivStlePic.setVisibility(View.GONE);
                }
                VideoInfo videoInfo = model.getVideoInfo();
                ViewGroup.LayoutParams layoutParams = layoutVideo.getLayoutParams();
                // Big video rows use a taller frame for portrait or square sources: when width and
                // height are both non-zero and width is not greater than height, the height
                // becomes screen width minus 40dp; otherwise, and for every short video row,
                // DisplayUtils' padded video height is used. A 720x1280 source on a 1080px screen
                // at density 3 gets 1080 - 120 = 960px.
                if (model.getStyle() == ViewType.BIG_PIC_VIDEO) {
                    if (videoInfo != null && videoInfo.getWidth() <= videoInfo.getHeight()
                            && videoInfo.getWidth() != 0 && videoInfo.getHeight() != 0) {
                        layoutParams.height = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(40);
                    } else {
                        layoutParams.height = DisplayUtils.getNormalPaddingVideoHeight();
                    }
                } else {
                    layoutParams.height = DisplayUtils.getNormalPaddingVideoHeight();
                }
                // Writing the params back applies the new height. The cover then comes from the
                // video info picture, falling back to the first list picture only when video info
                // is null, and the action bar is hidden for jump type 23.
                layoutVideo.setLayoutParams(layoutParams);
                // 封面图片
                ImageLoadHelper.loadCornerImage(context, videoInfo != null ? videoInfo.getPicUrl()
                        : StringUtils.getFirstPicUrl(model.getPicUrlList()), ivImageOne);
                // 操作栏
                videoLayoutVideo.setVisibility(model.getJumpType() != 23 ? View.VISIBLE : View.GONE);
                //移动端 发布时间/阅读量
                if (model instanceof TtkNewsEntity) {
                    // TtkNewsEntity rows show the publish time; all other rows hide both the time
                    // and the play count.
                    tvPlayNum.setVisibility(View.GONE);
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(model.getPublishTime());
                } else {
                    tvTime.setVisibility(View.GONE);
                    tvPlayNum.setVisibility(View.GONE);
                }

                // The duration view's tag carries the last dismissal state reported by the time
                // listener set in handleVideo; no tag means not dismissed. The value is kept in
                // the shared timeDismiss field and read straight after, so it is scratch state for
                // this bind.
                if (tvVideoTime.getTag() == null) {
                    timeDismiss = false;
                } else {
                    timeDismiss = (boolean) tvVideoTime.getTag();
                }
                // 声音按钮
                subIvVideoVoice.setSelected(!App.mutePlay);
                // 正在播放区域
                if (!timeDismiss) {
                    // Voice button selected means sound on, mirroring the app-wide App.mutePlay
                    // flag. While the duration is not dismissed it shows only when the video has a
                    // non-empty length.
                    if (model.getVideoInfo() != null && !TextUtils
                            .isEmpty(model.getVideoInfo().getLasting())) {
                        tvVideoTime.setVisibility(View.VISIBLE);
                        tvVideoTime.setText(model.getVideoInfo().getLasting());
                    } else {
                        tvVideoTime.setVisibility(View.GONE);
                    }
                } else {
                    // Once dismissed, the mute button takes the duration's place, the same swap
                    // the time listener performs live.
                    tvVideoTime.setVisibility(View.GONE);
                    subIvVideoVoice.setVisibility(View.VISIBLE);
                }
                // 处理视频
                handleVideo(subVideoPlayer, tvVideoTime, subIvVideoVoice, position);
                // 分享按钮是否显示
                if (model.isTuiGuang()) {
                    // Promoted items never show the share button and TtkNewsEntity rows hide it
                    // too; every non-promoted row fills the source slot through setResource.
                    ivVideoShare.setVisibility(View.GONE);
                } else {
                    if (model instanceof TtkNewsEntity) {
                        ivVideoShare.setVisibility(View.GONE);
                        setResource(model, tvResource);
                    } else {
                        ivVideoShare.setVisibility(View.VISIBLE);
                    }
                    setResource(model, tvResource);

                }
                //评论数
                tvCommentNum.setText(model.getCommentCount());
                //车系标签
                if (model.getCarLabel() != null) {
                    // A car label with a non-empty name shows as "#name" with only the leading #
                    // colored by the span over [0, 1); a missing label or name uses INVISIBLE
                    // rather than GONE, so the row keeps its space.
                    DetailLabelEntity labelEntity = model.getCarLabel();
                    if (!TextUtils.isEmpty(labelEntity.getName())) {
                        tvCarLabel.setVisibility(View.VISIBLE);
                        SpannableString spanString = new SpannableString(
                                "#" + labelEntity.getName());
                        ForegroundColorSpan span = new ForegroundColorSpan(
                                ContextCompat.getColor(context, R.color.text_blue_label));
                        spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvCarLabel.setText(spanString);
                    } else {
                        tvCarLabel.setVisibility(View.INVISIBLE);
                    }
                } else {
                    tvCarLabel.setVisibility(View.INVISIBLE);
                }
                //车系标签跳转
                tvCarLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the label again at click time and passes it to JumpAgent even when
                        // null, with "信息流" as the source tag.
                        DetailLabelEntity labelEntity = dataList.get(position).getCarLabel();
                        JumpAgent.jumpFromLabel(context, labelEntity, "信息流");
                    }
                });
                //评论跳转详情
                tvCommentNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Short videos open the pager with the whole entity serialized to JSON;
                        // other videos open the detail page with title, saved playback position,
                        // search flag and, when present, the video info plus an analytics event
                        // keyed by video type. Both intents carry type 1.
                        CommonNewsEntity model = dataList.get(position);
                        Intent intent;
                        if (model.isShortVideo()) {
                            intent = new Intent(context, ShortVideoPagerActivity.class);
                            intent.putExtra("id", model.getSourceId());
                            intent.putExtra("data", JsonUtils.object2Json(model));
                        } else {
                            intent = new Intent(context, VideoDetailActivity.class);
                            intent.putExtra("id", model.getSourceId());
                            intent.putExtra("title", model.getTitle());
                            intent.putExtra("current_position", model.getCurrentPosition());
                            intent.putExtra("isSearch", model.getIsSearch());
                            if (model.getVideoInfo() != null) {
                                intent.putExtra("data", model.getVideoInfo());
                                UmengAgent.setVideoMobClickAgent(context,
                                        model.getVideoInfo().getVideoType());
                            }
                        }
                        intent.putExtra("type", 1);
                        context.startActivity(intent);
                    }
                });
                //静音切换
                subIvVideoVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the app-wide mute flag, so the change carries to every video
                        // row, and pushes it to the shared GSY manager at once; the selected state
                        // is updated to match.
                        App.mutePlay = !App.mutePlay;
                        subIvVideoVoice.setSelected(!App.mutePlay);
                        GSYVideoManager.instance().setNeedMute(App.mutePlay);
                    }
                });
                //分享
                ivVideoShare.setOnClickListener(v -> doVideoShareTask(position));
                // Hands this row's player to the row click handler so it can save progress before
                // navigating.
                playingVideoPlayer = subVideoPlayer;
                break;
            }
            //直播
            case ViewType.VIDEO_LIVE: {
                LinearLayout layoutShibo = holder.getView(R.id.layout_shibo);
                LinearLayout layoutZhibo = holder.getView(R.id.layout_zhibo);
                TextView tvViewNumber = holder.getView(R.id.tv_view_number);
                // 图片加载圆角
                ImageLoadHelper.loadCornerImage(context,
                        StringUtils.getFirstPicUrl(model.getPicUrlList()), ivImageOne);
                // Live status 4 shows the replay layout; any other status shows the live layout.
                if (model.getLiveStatus() == 4) {
                    layoutShibo.setVisibility(View.VISIBLE);
                    layoutZhibo.setVisibility(View.GONE);
                } else {
                    layoutShibo.setVisibility(View.GONE);
                    layoutZhibo.setVisibility(View.VISIBLE);
                }
                //相关人数
                if (!TextUtils.isEmpty(model.getReadCount())) {
                    // Viewer count gets a 人 suffix; an empty count clears the text so a recycled
                    // row drops its old number.
                    tvViewNumber.setText(model.getReadCount() + "人");
                } else {
                    tvViewNumber.setText("");
                }
                break;
            }
            //微资讯
            case ViewType.MICRO_NEWS_NO_PIC:
            case ViewType.MICRO_NEWS_THREE_PIC: {
                // Micro-news rows hide the whole image strip for the no-picture style or a null
                // list; otherwise each of the three slots shows only if that index exists.
                LinearLayout layout_image = holder.getView(R.id.layout_image);
                TextView tvPicNum = holder.getView(R.id.tv_pic_count);
                if (model.getStyle() == ViewType.MICRO_NEWS_NO_PIC || picUrlList == null) {
                    layout_image.setVisibility(View.GONE);
                } else {
                    layout_image.setVisibility(View.VISIBLE);
                    // 图片加载圆角
                    if (picUrlList.length > 0) {
                        ivImageOne.setVisibility(View.VISIBLE);
                        ImageLoadHelper.loadLeftCornerImage(context,
                                StringUtils.getFirstPicUrl(picUrlList), ivImageOne);
                    } else {
                        ivImageOne.setVisibility(View.GONE);
                    }
                    if (picUrlList.length > 1) {
                        ivImageTwo.setVisibility(View.VISIBLE);
                        // With exactly two pictures the second image ends the strip, so it gets
                        // the right-rounded corners; with three or more it is the middle image and
                        // stays square.
                        if (picUrlList.length == 2) {
                            ImageLoadHelper.loadRightCornerImage(context,
                                    StringUtils.getSecondPicUrl(picUrlList), ivImageTwo);
                        } else {
                            ImageLoadHelper.loadImage(context,
                                    StringUtils.getSecondPicUrl(picUrlList), ivImageTwo);
                        }
                    } else {
                        ivImageTwo.setVisibility(View.GONE);
                    }
                    if (picUrlList.length > 2) {
                        ivImageThree.setVisibility(View.VISIBLE);
                        ImageLoadHelper.loadRightCornerImage(context,
                                StringUtils.getThirdPicUrl(picUrlList), ivImageThree);
                    } else {
                        ivImageThree.setVisibility(View.GONE);
                    }
                    // More than three pictures adds a total count badge, so five URLs show "5图"
                    // while only three are displayed.
                    if (picUrlList.length > 3) {
                        tvPicNum.setVisibility(View.VISIBLE);
                        tvPicNum.setText(picUrlList.length + "图");
                    } else {
                        tvPicNum.setVisibility(View.GONE);
                    }
                }
                // The author header shows name and round avatar when author info exists and is
                // hidden otherwise, so recycled rows do not keep a stale author.
                if (authorInfoEntity != null) {
                    layoutHead.setVisibility(View.VISIBLE);
                    tvName.setText(authorInfoEntity.getAuthorName());
                    ImageLoadHelper
                            .loadCircleHeadImage(context, authorInfoEntity.getAvatar(), ivHead);
                } else {
                    layoutHead.setVisibility(View.GONE);
                }
                // 发布时间
                tvTime.setText(model.getPublishTime());
                //发布人
                setResource(model, tvResource);
                break;
            }
            //微资讯
            case ViewType.MICRO_NEWS_ONE_PIC:
                // The single picture loads only when the list has at least one URL; no placeholder
                // is set here otherwise.
                if (picUrlList != null && picUrlList.length > 0) {
                    // 图片加载圆角
                    ImageLoadHelper
                            .loadSmallCornerImage(context, StringUtils.getFirstPicUrl(picUrlList),
                                    ivImageOne);
                }
                if (authorInfoEntity != null) {
                    layoutHead.setVisibility(View.VISIBLE);
                    tvName.setText(authorInfoEntity.getAuthorName());
                    ImageLoadHelper
                            .loadCircleHeadImage(context, authorInfoEntity.getAvatar(), ivHead);
                } else {
                    layoutHead.setVisibility(View.GONE);
                }
                // 发布时间
                tvTime.setText(model.getPublishTime());
                //发布人
                setResource(model, tvResource);
                break;
            //首页banner
            case ViewType.HOME_BANNER:
                // Banner rows load only the first picture, and only when a picture list exists.
                if (model.getPicUrlList() != null) {
                    ImageLoadHelper.loadSmallCornerImage(context,
                            StringUtils.getFirstPicUrl(model.getPicUrlList()), ivImageOne);
                }
                break;
            //短视频推荐列表
            case ViewType.SHORT_VIDEO_LIST:
                // The embedded view renders the nested list of recommended short videos from the
                // entity's video list.
                ShortVideoRcmdView llShortVideoList = holder.getView(R.id.view_short_video_rcmd);
                llShortVideoList.initData(model.getVideoList());
                break;
            //推荐作者列表
            case ViewType.RCMD_AUTHOR_LIST:
                // The embedded view renders the recommended authors from the entity's author list.
                AuthorRcmdView authorRcmdView = holder.getView(R.id.view_follow_author_rcmd);
                authorRcmdView.initData(model.getTtkList());
                break;
        }

        // The listener needs an effectively final copy; it is null for every non-video style.
        final CustomListVideoPlayer finalVideoPlayer = playingVideoPlayer;
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            CustomListVideoPlayer videoPlayer = finalVideoPlayer;

            @Override
            public void onClick(View v) {
                // 防重点击
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    // 源数据
                    CommonNewsEntity model = dataList.get(position);
                    // Analytics: car detail list items log a video or news event depending on jump
                    // type 7, and recommended-video items with article type 7 log their own event.
                    if (model instanceof CarDetailNewsEntity) {
                        if (model.getJumpType() == 7) {
                            MobclickAgent.onEvent(context, "SelectCarDetailVideo");
                        } else {
                            MobclickAgent.onEvent(context, "CarDetailNewsListClick");
                        }
                    }
                    if (model instanceof VideoRcmdEntity) {
                        if (model.getArticleType() == 7) {
                            MobclickAgent.onEvent(context, "VideoRcmdListDetail");
                        }
                    }
                    // Jump types other than 7 and 23 pause any playing video before leaving. For 7
                    // and 23 the progress is saved on the entity only when this row's player is
                    // bound to this position, so the destination can resume; otherwise it resets
                    // to 0.
                    if (model.getJumpType() != 7 && model.getJumpType() != 23) {
                        GSYVideoManager.onPause();
                    } else {
                        if (videoPlayer != null && videoPlayer.getPlayPosition() == position) {
                            model.setCurrentPosition(videoPlayer.getCurrentPositionWhenPlaying());
                        } else {
                            model.setCurrentPosition(0);
                        }
                    }
                    //未读条目跳转后刷新已读状态
                    boolean alread = model.hasRead();
                    onItemClickJump(model);
                    if (!alread) {
                        // The Handler binds to the calling thread's looper, here the UI thread of
                        // the click, so the refresh runs there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HomeNewsAdapter.this.notifyDataSetChanged();
                            }
                        }, 500);
                    }
                }
            }
        });
        //向下加载时倒数第3位的时候
        if (position == dataList.size() - 3) {
            // Binding the row third from the end triggers loading more before the user hits the
            // bottom. That row's source id is compared with lastNewsId, so rebinding it does not
            // refire, while new items put a different id in that slot. Lists with fewer than three
            // items never match a position.
            String newsId = dataList.get(dataList.size() - 3).getSourceId();
            if (!TextUtils.equals(lastNewsId, newsId)) {
                if (listener != null) {
                    listener.onAutoLoadMore();
                }
                lastNewsId = newsId;
            }

        }
    }

    /**
     * Set to true by the player's prepared callback in handleVideo; public so callers can read it.
     */
    public boolean isPlaying = false;

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so RecyclerView never calls the binder for it.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 根据条目类型的标示，从业务上进行相关设置
        CommonNewsEntity model = dataList.get(position);
        // A null entry maps to style 0, the no-picture layout.
        return model == null ? 0 : model.getStyle();
    }

    /**
     * Written and read within one video row's bind, from the duration view's tag.
     */
    private boolean timeDismiss = false;

    /**
     * 条目点击跳转
     *
     * @param model
     */
    private void onItemClickJump(CommonNewsEntity model) {
        // Row clicks and the player's start button, thumbnail and corner view all funnel through
        // here, so changing the navigation here changes all of them.
        JumpAgent.jumpFromCommonNews(context, model);
    }

    /**
     * 设置移动端来源和阅读数据 广告/来源或者播放量或浏览量
     *
     * @param model      数据来源
     * @param tvResource 控件
     */
    private void setResource(CommonNewsEntity model, TextView tvResource) {
        // 移动端 广告/来源或者播放量或浏览量
        if (!TextUtils.isEmpty(model.getOrigin())) {
            // Order: a non-empty origin wins; otherwise a TtkNewsEntity with a count that is
            // neither null nor "0" shows plays for jump types 7, 10 and 28 and reads for others;
            // otherwise the view is hidden. With no origin, jump type 10 and count "8" the text is
            // "8次播放".
            tvResource.setVisibility(View.VISIBLE);
            tvResource.setText(model.getOrigin());
        } else if (model instanceof TtkNewsEntity
                && model.getReadCount() != null && !TextUtils
                .equals("0", model.getReadCount())) {
            tvResource.setVisibility(View.VISIBLE);
            tvResource.setText((model.getJumpType() == 7 ||
                    model.getJumpType() == 10
                    || model.getJumpType() == 28
            ) ? model.getReadCount() + "次播放" : model.getReadCount() + "次阅读");
        } else {
            tvResource.setVisibility(View.GONE);
        }
    }

    /**
     * 设置新闻标签
     *
     * @param label   标签类型
     * @param ivLabel 控件
     */
    private void setNewsLabel(int label, ImageView ivLabel) {
        // A null view is ignored, since not every layout has the label icon.
        if (ivLabel != null) {
            // 大于0才显示，否则直接隐藏
            if (label > 0) {
                ivLabel.setVisibility(View.VISIBLE);
                ivLabel.setImageResource(label);
            } else {
                ivLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Configures one list player for the row at position: builds a new thumbnail view on each
     * bind, sets the URL and title, tags the player with the position, and registers click
     * handlers and playback callbacks that close over this row's entity and views.
     */
    private void handleVideo(final CustomListVideoPlayer videoPlayer,
                             final TextView subTvVideoTime,
                             final ImageView subIvVideoVoice, final int position) {
        final CommonNewsEntity model = dataList.get(position);
        VideoInfo videoInfo = model.getVideoInfo();
        // A new thumbnail view is inflated on every bind and replaces the player's previous one.
        VideoThumbView videoThumbView = new VideoThumbView(context);
        ImageView ivThumb = videoThumbView.findViewById(R.id.iv_thumb);
        ivThumb.setBackgroundResource(R.color.black);
        // Portrait or square sources, and unknown 0x0 sizes since 0 is not greater than 0, fit the
        // cover inside a black background with a square placeholder; landscape sources crop to
        // fill with rounded corners.
        if (videoInfo != null && videoInfo.getWidth() <= videoInfo.getHeight()) {
            ivThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoadHelper
                    .loadImage(context, StringUtils.getFirstPicUrl(model.getPicUrlList()), ivThumb,
                            R.mipmap.img_load_default_square);
        } else {
            ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoadHelper
                    .loadCornerImage(context, StringUtils.getFirstPicUrl(model.getPicUrlList()),
                            ivThumb);
        }
        //设置图片
        videoPlayer.setThumbImageView(videoThumbView);
        // The URL and video info are set only when video info exists; the title passes through
        // UiHelper before becoming the player title.
        if (model.getVideoInfo() != null) {
            //设置视频地址
            videoPlayer.setUp(model.getVideoInfo().getVideoUrl(), false, null,
                    UiHelper.clearTitleRedMark(model.getTitle()));
            videoPlayer.setVideoInfo(model.getVideoInfo(), model.getSourceId());
        }
        //记录条目位置
        videoPlayer.setTag(position);
        //隐藏title
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        //隐藏返回键
        videoPlayer.getBackButton().setVisibility(View.GONE);

        //全屏时锁定横屏
        videoPlayer.setLockLand(true);
        //设置播放标识
        videoPlayer.setPlayTag("HomeNewsAdapter");
        //暂停时显示封面
        videoPlayer.setShowPauseCover(true);
        //小屏时不触摸滑动
        videoPlayer.setIsTouchWiget(false);
        // The play tag and play position set around here let the player be matched to this row;
        // the row click compares getPlayPosition with the adapter position before saving progress.
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setNeedLockFull(true);
        //自动旋转
        videoPlayer.setRotateViewAuto(true);
        //设置播放在哪个位置
        videoPlayer.setPlayPosition(position);
        //全屏
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            // Fullscreen goes straight to landscape; the two true flags are GSY's action bar and
            // status bar options for startWindowFullscreen.
            @Override
            public void onClick(View v) {
                //直接横屏
                videoPlayer.startWindowFullscreen(context, true, true);
            }
        });
        // The start button opens the item through onItemClickJump rather than using GSY's default
        // start handling.
        videoPlayer.getStartButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 源数据
                CommonNewsEntity model = dataList.get(position);
                onItemClickJump(model);
            }
        });
        // The corner view navigates the same way as the start button.
        videoPlayer.getCornerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 源数据
                CommonNewsEntity model = dataList.get(position);
                onItemClickJump(model);
            }
        });
        // Tapping the thumbnail forwards to the start button, so it navigates too.
        videoPlayer.getThumbImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.getStartButton().performClick();
            }
        });

        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Marks playback as started, resumes from the video info's saved position when it
                // is positive, and applies the global mute flag at start so each new video follows
                // the current setting.
                isPlaying = true;
                // 播放进度不为0时，从上次进度开始播放
                if (model.getVideoInfo() != null && model.getVideoInfo().getCurrentPosition() > 0) {
                    LogUtils.d(TAG, "getCurrentPosition:" + model.getVideoInfo().getCurrentPosition());
                    videoPlayer.setSeekOnStart(model.getVideoInfo().getCurrentPosition());
                }
                //开始播放就设置静音与否
                GSYVideoManager.instance().setNeedMute(App.mutePlay);
                subIvVideoVoice.setSelected(!App.mutePlay);
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                // Counts plays by the video type of the item at this position.
                super.onClickStartIcon(url, objects);
                //统计播放的总次数。
                UmengAgent
                        .setVideoMobClickAgent(context, dataList.get(position).getVideoInfo().getVideoType());
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // On completion the player returns to state 0 with the thumbnail shown, the saved
                // position resets so the next play starts from the beginning, and the duration
                // returns while the mute button hides.
                videoPlayer.setCurrentState(0);
                //重置缩略图
                videoPlayer.setThumbPlay(true);
                //播放完成后重置进度
                model.getVideoInfo().setCurrentPosition(0);
                LogUtils.d(TAG, "setCurrentPosition:0");
                subTvVideoTime.setVisibility(View.VISIBLE);
                subIvVideoVoice.setVisibility(View.GONE);
            }
        });
        //时长显示隐藏回调
        videoPlayer.addOnTimeDismissedListener(new CustomListVideoPlayer.OnTimeDismissedListener() {
            // The player reports when its duration overlay is dismissed; the value is stored on
            // the duration view's tag so the next bind of this row restores it, and the duration
            // and mute button swap only when the video has a non-empty length.
            @Override
            public void onTimeDismiss(boolean timeDismiss) {
                subTvVideoTime.setTag(timeDismiss);
                if (model.getVideoInfo() != null && !TextUtils
                        .isEmpty(model.getVideoInfo().getLasting())) {
                    subTvVideoTime.setVisibility(timeDismiss ? View.GONE : View.VISIBLE);
                    subIvVideoVoice.setVisibility(timeDismiss ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * 执行分享任务
     *
     * @param position 数据源位置
     */
    private void doVideoShareTask(final int position) {
        //数据源
        final CommonNewsEntity data = dataList.get(position);
        // Share type is "13" for the short video style and "6" for all others; playback pauses
        // before the request, so both result paths must resume it.
        String shareType = data.getStyle() == ViewType.SHORT_VIDEO_NORMAL ? "13" : "6";
        GSYVideoManager.onPause();
        ApiRequestUtils.requestShareInfoTask(context, data.getSourceId(), shareType, new OnResultDataListener<ShareInfoBean>() {
            @Override
            public void onSuccess(ShareInfoBean shareInfoBean) {
                // The share info is stamped with this item's source id before the dialog uses it.
                shareInfoBean.setNewsId(data.getSourceId());
                shareInfoBean.setShareListener(new OnShareResultListener(shareInfoBean) {
                    @Override
                    public void onDialogDismiss() {
                        // On success, playback resumes through the share dialog's dismiss callback.
                        GSYVideoManager.onResume();
                    }
                });
                // The dialog shows after the listener is attached, so dismissing it resumes
                // playback.
                DialogHelper.showShareDialog(context, shareInfoBean);
            }

            // A failed request shows a short message and resumes playback.
            @Override
            public void onFailure() {
                // A failed request shows "分享失败" and resumes playback.
                ToastUtils.showShort("分享失败");
                GSYVideoManager.onResume();
            }
        });

    }

    /**
     * Implemented by the owning screen to fetch the next page when binding nears the end of the
     * list.
     */
    public interface OnAdapterCallBackListener {
        void onAutoLoadMore();
    }

    /**
     * Affects rows bound after the call; rows already bound keep their flag until rebound.
     */
    public void setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
    }

    /**
     * Read only in onCreateViewHolder, so it has to be set before holders for the video styles are
     * created.
     */
    public void setVideoList(boolean videoList) {
        isVideoList = videoList;
    }

    /**
     * Defaults to true, choosing the recommended-video layout for both video styles.
     */
    private boolean isVideoList = true;
}
