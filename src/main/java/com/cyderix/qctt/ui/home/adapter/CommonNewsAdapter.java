/*
 * Binds a list of news entities to row views for an Android ListView or GridView, choosing one of
 * several row layouts from each entity's style number. getView either inflates a layout and caches
 * its child views in a holder stored as the view tag, or reuses a recycled view's holder, and then
 * fills it from the entity at that position. Big-picture video rows embed a GSY video player; its
 * play, share and dislike controls, and the shared GSYVideoManager singleton, are wired up on
 * every bind. Row taps are routed through JumpAgent, and the "last read" row is forwarded to the
 * caller's refresh callback. The adapter holds the caller's list by reference, so removals and
 * in-place edits here change the caller's data.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.app.UmengAgent;
import com.cyderix.qctt.cache.db.NewsReadDbHelper;
import com.cyderix.qctt.cache.sp.RefreshHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.OnResultDataListener;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.entity.BaseJumpEntity;
import com.cyderix.qctt.ui.car.activity.BrandHomePageActivity;
import com.cyderix.qctt.ui.community.entity.PublicTestEntity;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.LabelInfo;
import com.cyderix.qctt.ui.home.entity.TtkNewsEntity;
import com.cyderix.qctt.ui.me.entity.MyCollectionEntity;
import com.cyderix.qctt.ui.me.entity.SubscribeNewsEntity;
import com.cyderix.qctt.ui.video.entity.VideoRcmdEntity;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.ui.widget.share.listener.OnShareResultListener;
import com.cyderix.qctt.ui.video.view.CustomVideoPlayer;
import com.cyderix.qctt.ui.widget.video.VideoStateListener;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.NoDoubleClickUtil;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Rows are grouped by style into layout families, and each family has its own holder class.
 * Callers supply the list and can toggle in-list playback with setCanPlay and the search flag with
 * setFromSearch before the list is bound.
 */
public class CommonNewsAdapter extends BaseAdapter {

    public static final String TAG = "CommonNewsAdapter";

    /**
     * Used for inflation, image loading, dialogs, analytics events and starting activities, so it
     * must be able to start activities.
     */
    private Context context;
    /**
     * While false, every tap on a video's start button or cover opens the detail screen instead of
     * playing inside the list.
     */
    private boolean canPlay = false;
    /**
     * Holds whatever the most recent video bind read back from that row's duration view tag; it is
     * rewritten before each use, so it carries no state between rows.
     */
    private boolean timeDismiss = false;
    /**
     * Read on every bind and copied onto each bound entity as "1" or "0".
     */
    private boolean fromSearch = false;
    /**
     * The caller's list, stored without copying; the dislike action removes items from it
     * directly.
     */
    private List<? extends CommonNewsEntity> dataList;
    /**
     * Set to true when a video's start icon is clicked; nothing in this adapter sets it back to
     * false.
     */
    public boolean isPlaying = false;
    /**
     * Null when the two-argument constructor is used; the LAST_READ row click checks for null
     * before calling it.
     */
    private OnAdapterCallBackListener listener;

    public CommonNewsAdapter(Context context, List<? extends CommonNewsEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public CommonNewsAdapter(Context context, List<? extends CommonNewsEntity> dataList, OnAdapterCallBackListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the adapter can be attached before data arrives.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes when items are removed above it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Android requires every value from getItemViewType to lie in 0..20 for this count, so
        // every style used, including LAST_READ = 20, must stay below 21.
        return 21;
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's server-assigned style is used directly as the view type; styles not listed
        // in ViewType, such as 2 or 7, still fall into the default branch of getView.
        CommonNewsEntity model = dataList.get(position);
        if (model != null) return model.getStyle();
        return ViewType.NO_PIC;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        NoPicHolder holderNoPic;
        OnePicHolder holderOnePic;
        ThreePicHolder holderThreePic;
        BigPicHolder holderBigPic;
        RecommendHolder holderRecommend;
        BannerHolder holderBanner;
        LiveHolder holderLive;

        // The list recycles views by view type, so a non-null convertView always came from a row
        // of the same type, which is what makes the tag casts below valid.
        View itemView = convertView;
        int type = getItemViewType(position);

        // All holders start null and only the one matching this row's type is filled; later code
        // such as the click handler relies on holderBigPic staying null for non-video rows.
        holderNoPic = null;
        holderOnePic = null;
        holderThreePic = null;
        holderBigPic = null;
        holderRecommend = null;
        holderBanner = null;
        holderLive = null;

        // First pass for a fresh row: inflate the family's layout, look up its child views once
        // and store them in the tag so later binds skip findViewById.
        if (itemView == null) {
            switch (type) {
                case ViewType.NO_PIC:
                    itemView = View.inflate(context, R.layout.item_news_style_no_pic, null);
                    holderNoPic = new NoPicHolder();
                    holderNoPic.tvNewsTitle = (TextView) itemView.findViewById(R.id.tv_news_title);
                    holderNoPic.tvNewsTime = (TextView) itemView.findViewById(R.id.tv_news_time);
                    holderNoPic.tvNewsResource = (TextView) itemView.findViewById(R.id.tv_news_resource);
                    holderNoPic.ivLabel = (ImageView) itemView.findViewById(R.id.iv_label);
                    itemView.setTag(holderNoPic);
                    break;
                case ViewType.ONE_PIC:
                // Three styles share one layout and one holder; they differ only in how the bind
                // step below fills it.
                case ViewType.ONE_PIC_TUI_GUANG:
                case ViewType.ONE_PIC_VIDEO:
                    itemView = View.inflate(context, R.layout.item_news_style_one_pic, null);
                    holderOnePic = new OnePicHolder();
                    holderOnePic.tvNewsTitle = (TextView) itemView.findViewById(R.id.tv_news_title);
                    holderOnePic.tvNewsTime = (TextView) itemView.findViewById(R.id.tv_news_time);
                    holderOnePic.tvNewsResource = (TextView) itemView.findViewById(R.id.tv_news_resource);
                    holderOnePic.tvVideoTime = (TextView) itemView.findViewById(R.id.tv_video_time);
                    holderOnePic.ivImageOne = (ImageView) itemView.findViewById(R.id.iv_image_one);
                    holderOnePic.tvKeyWord = (TextView) itemView.findViewById(R.id.tv_key_word);
                    holderOnePic.tvCarModel = (TextView) itemView.findViewById(R.id.tv_car_model);
                    holderOnePic.viewDivider = itemView.findViewById(R.id.view_divider);
                    holderOnePic.ivLabel = (ImageView) itemView.findViewById(R.id.iv_label);
                    itemView.setTag(holderOnePic);
                    break;
                case ViewType.THREE_PIC:
                // THREE_PIC and HOME_CHEZHAN use different layouts but share the same holder
                // fields, so both layouts must provide the same view ids.
                case ViewType.HOME_CHEZHAN:
                    if (type == ViewType.THREE_PIC) {
                        itemView = View.inflate(context, R.layout.item_news_style_three_pic, null);
                    } else {
                        itemView = View.inflate(context, R.layout.item_news_style_home_chezhan, null);
                    }
                    holderThreePic = new ThreePicHolder();
                    holderThreePic.tvNewsTitle = (TextView) itemView.findViewById(R.id.tv_news_title);
                    holderThreePic.tvNewsResource = (TextView) itemView.findViewById(R.id.tv_news_resource);
                    holderThreePic.ivImageOne = (ImageView) itemView.findViewById(R.id.iv_image_one);
                    holderThreePic.ivImageTwo = (ImageView) itemView.findViewById(R.id.iv_image_two);
                    holderThreePic.ivImageThree = (ImageView) itemView.findViewById(R.id.iv_image_three);
                    holderThreePic.tvKeyWord = (TextView) itemView.findViewById(R.id.tv_key_word);
                    holderThreePic.tvNewsTime = (TextView) itemView.findViewById(R.id.tv_news_time);
                    holderThreePic.ivLabel = (ImageView) itemView.findViewById(R.id.iv_label);
                    itemView.setTag(holderThreePic);
                    break;
                case ViewType.BIG_PIC_VIDEO:
                case ViewType.BIG_PIC:
                case ViewType.BIG_PIC_ZHUAN_TI:
                case ViewType.BIG_PIC_ZHIBO:
                    itemView = View.inflate(context, R.layout.item_news_style_one_big_pic, null);
                    holderBigPic = new BigPicHolder();
                    holderBigPic.tvNewsTitle = (TextView) itemView.findViewById(R.id.tv_news_title);
                    holderBigPic.tvNewsResource = (TextView) itemView.findViewById(R.id.tv_news_resource);
                    holderBigPic.tvVideoTime = (TextView) itemView.findViewById(R.id.tv_video_time);
                    holderBigPic.tvLive = (TextView) itemView.findViewById(R.id.tv_live);
                    holderBigPic.tvPlayNum = (TextView) itemView.findViewById(R.id.tv_play_num);
                    holderBigPic.ivTopic = (ImageView) itemView.findViewById(R.id.iv_topic);
                    holderBigPic.tvTopicNum = (TextView) itemView.findViewById(R.id.tv_topic_num);
                    holderBigPic.ivImageOne = (ImageView) itemView.findViewById(R.id.iv_image_one);
                    holderBigPic.ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
                    holderBigPic.detailVideoPlayer = (CustomVideoPlayer) itemView.findViewById(R.id.video_player);
                    holderBigPic.ivVideoShare = (ImageView) itemView.findViewById(R.id.iv_video_share);
                    holderBigPic.ivVideoDelete = (ImageView) itemView.findViewById(R.id.iv_video_delete);
                    holderBigPic.layoutVideoAction = (LinearLayout) itemView.findViewById(R.id.layout_video_action);
                    holderBigPic.ivLabel = (ImageView) itemView.findViewById(R.id.iv_label);
                    itemView.setTag(holderBigPic);
                    break;
                case ViewType.HOME_TUI_JIAN:
                    itemView = View.inflate(context, R.layout.item_news_style_ttk_list, null);
                    holderRecommend = new RecommendHolder();
                    holderRecommend.gridView = (GridView) itemView.findViewById(R.id.gridView);
                    holderRecommend.ivChangeTtk = (ImageView) itemView.findViewById(R.id.iv_change_ttk);
                    itemView.setTag(holderRecommend);
                    break;
                case ViewType.HOME_BANNER:
                    itemView = View.inflate(context, R.layout.item_news_style_home_banner, null);
                    holderBanner = new BannerHolder();
                    holderBanner.ivImageOne = (ImageView) itemView.findViewById(R.id.iv_image_one);
                    itemView.setTag(holderBanner);
                    break;
                case ViewType.VIDEO_LIVE:
                case ViewType.VIDEO_REWIND:
                    itemView = View.inflate(context, R.layout.item_news_style_live, null);
                    holderLive = new LiveHolder();
                    holderLive.tvNewsTitle = (TextView) itemView.findViewById(R.id.tv_news_title);
                    holderLive.ivImageOne = (ImageView) itemView.findViewById(R.id.iv_image_one);
                    holderLive.ivLabel = (ImageView) itemView.findViewById(R.id.iv_label);
                    holderLive.ivPlay = (ImageView) itemView.findViewById(R.id.iv_video_play);
                    holderLive.ivState = (ImageView) itemView.findViewById(R.id.iv_live_state);
                    holderLive.tvViewNum = (TextView) itemView.findViewById(R.id.tv_view_number);
                    holderLive.tvPlayNum = (TextView) itemView.findViewById(R.id.tv_play_num);
                    holderLive.tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
                    holderLive.layoutInfo = (LinearLayout) itemView.findViewById(R.id.layout_info);
                    itemView.setTag(holderLive);
                    break;
                // LAST_READ and unknown styles get an empty holder because their layouts are not
                // filled with data.
                case ViewType.LAST_READ:
                    itemView = View.inflate(context, R.layout.item_news_style_last_read, null);
                    OtherHolder holderlast = new OtherHolder();
                    itemView.setTag(holderlast);
                    break;
                default:
                    itemView = View.inflate(context, R.layout.item_news_style_default, null);
                    OtherHolder other = new OtherHolder();
                    itemView.setTag(other);
                    break;
            }
        } else {
            // Recycled row: fetch the holder created earlier for this same view type.
            switch (type) {
                case ViewType.NO_PIC:
                    holderNoPic = (NoPicHolder) itemView.getTag();
                    break;
                case ViewType.ONE_PIC:
                case ViewType.ONE_PIC_TUI_GUANG:
                case ViewType.ONE_PIC_VIDEO:
                    holderOnePic = (OnePicHolder) itemView.getTag();
                    break;
                case ViewType.THREE_PIC:
                case ViewType.HOME_CHEZHAN:
                    holderThreePic = (ThreePicHolder) itemView.getTag();
                    break;
                case ViewType.BIG_PIC_VIDEO:
                case ViewType.BIG_PIC:
                case ViewType.BIG_PIC_ZHUAN_TI:
                case ViewType.BIG_PIC_ZHIBO:
                    holderBigPic = (BigPicHolder) itemView.getTag();
                    break;
                case ViewType.HOME_TUI_JIAN:
                    holderRecommend = (RecommendHolder) itemView.getTag();
                    break;
                case ViewType.HOME_BANNER:
                    holderBanner = (BannerHolder) itemView.getTag();
                    break;
                case ViewType.VIDEO_LIVE:
                case ViewType.VIDEO_REWIND:
                    holderLive = (LiveHolder) itemView.getTag();
                    break;
                default:
                    OtherHolder others = (OtherHolder) itemView.getTag();
                    break;
            }
        }

        // The entity is assumed non-null from here on; getItemViewType's null fallback only
        // chooses the layout.
        final CommonNewsEntity model = dataList.get(position);

        // Label icon resource for the article type; setNewsLabel hides the label when this is 0 or
        // less.
        final int labelIcon = UiHelper.getNewsLabelResId(model.getArticleType());
        // Written onto the entity on every bind so that later jumps from this row can tell whether
        // it came from search results.
        model.setIsSearch(fromSearch ? "1" : "0");
        switch (type) {
            case ViewType.NO_PIC:
                holderNoPic.tvNewsTime.setText(model.getPublishTime());
                setResource(model, holderNoPic.tvNewsResource);
                setNewsLabel(labelIcon, holderNoPic.ivLabel);
                holderNoPic.tvNewsTitle.setText(model.getColorTitle());
                // The selected state marks titles of already-read news, presumably restyled
                // through a state list in the layout.
                holderNoPic.tvNewsTitle.setSelected(NewsReadDbHelper.hasRead(model));
                break;
            case ViewType.ONE_PIC:
            case ViewType.ONE_PIC_TUI_GUANG:
            case ViewType.ONE_PIC_VIDEO:
                // Subscription items get a one-line title and everything else gets two, reset each
                // bind because the view may be recycled.
                if (model instanceof SubscribeNewsEntity) {
                    holderOnePic.tvNewsTitle.setMaxLines(1);
                } else {
                    holderOnePic.tvNewsTitle.setMaxLines(2);
                }
                holderOnePic.tvNewsTitle.setSelected(NewsReadDbHelper.hasRead(model));
                setNewsLabel(labelIcon, holderOnePic.ivLabel);
                LabelInfo labelInfo = model.getLabelInfo();
                // The keyword tag only shows when the label's group name is a non-empty substring
                // of "brandoriginalperson" and the label name is non-empty; for example group
                // "brand" with label "X" shows "X", while group "car" hides it.
                if (labelInfo == null || TextUtils.isEmpty(labelInfo.getGroupName()) || !"brandoriginalperson".contains(labelInfo.getGroupName())) {
                    holderOnePic.tvKeyWord.setVisibility(View.GONE);
                    holderOnePic.viewDivider.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(labelInfo.getLabelName())) {
                        holderOnePic.tvKeyWord.setVisibility(View.GONE);
                        holderOnePic.viewDivider.setVisibility(View.GONE);
                    } else {
                        holderOnePic.tvKeyWord.setVisibility(View.VISIBLE);
                        holderOnePic.viewDivider.setVisibility(View.VISIBLE);
                        holderOnePic.tvKeyWord.setText(labelInfo.getLabelName());
                    }
                }
                // The listener is attached even when the keyword is hidden; jumpToBrandHomePage
                // only opens a page when the group name equals "brand".
                holderOnePic.tvKeyWord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToBrandHomePage(model);
                    }
                });
                // Only the first picture is used; with no pictures the image view keeps whatever
                // it showed before, including a recycled image.
                if (model.getPicUrlList() != null && model.getPicUrlList().length > 0) {
                    ImageLoadHelper.loadCornerImage(context, model.getPicUrlList()[0], holderOnePic.ivImageOne);
                }

                // Jump types 7 and 10 are the ones treated as video throughout this adapter; only
                // they show a duration badge, and only when the video info has a non-empty length.
                if (model.getJumpType() == 7 ||
                        model.getJumpType() == 10) {
                    if (model.getVideoInfo() != null && !TextUtils.isEmpty(model.getVideoInfo().getLasting())) {
                        holderOnePic.tvVideoTime.setVisibility(View.VISIBLE);
                        holderOnePic.tvVideoTime.setText(model.getVideoInfo().getLasting());
                    } else {
                        holderOnePic.tvVideoTime.setVisibility(View.GONE);
                    }
                } else {
                    holderOnePic.tvVideoTime.setVisibility(View.GONE);
                }
                // Rows of this entity type show a read or play count instead of the source name,
                // and never the car-model tag.
                if (model instanceof TtkNewsEntity) {
                    holderOnePic.tvCarModel.setVisibility(View.GONE);
                    holderOnePic.tvNewsResource.setText("");
                    // A null or "0" count leaves the text empty; for example count "35" with jump
                    // type 7 becomes "35次播放", and with jump type 3 it becomes "35次阅读".
                    if (model.getReadCount() != null && !TextUtils.equals("0", model.getReadCount())) {
                        String playNum;
                        if (model.getJumpType() == 7 ||
                                model.getJumpType() == 10) {
                            playNum = model.getReadCount() + "次播放";
                        } else {
                            playNum = model.getReadCount() + "次阅读";
                        }
                        holderOnePic.tvNewsResource.setText(playNum);
                    }
                    if (!TextUtils.isEmpty(model.getPublishTime())) {
                        holderOnePic.tvNewsTime.setVisibility(View.VISIBLE);
                        holderOnePic.tvNewsTime.setText(model.getPublishTime());
                        // Clears any comment icon left on a recycled view by the comment-count
                        // branch below.
                        holderOnePic.tvNewsTime.setCompoundDrawables(null, null, null, null);
                    } else {
                        holderOnePic.tvNewsTime.setVisibility(View.GONE);
                    }
                    holderOnePic.tvNewsTitle.setText(model.getColorTitle());
                } else {
                    holderOnePic.tvNewsResource.setText(model.getOrigin());
                    // Display priority is publish time, then a non-zero comment count with an
                    // icon, then nothing.
                    if (!TextUtils.isEmpty(model.getPublishTime())) {
                        holderOnePic.tvNewsTime.setVisibility(View.VISIBLE);
                        holderOnePic.tvNewsTime.setText(model.getPublishTime());
                        holderOnePic.tvNewsTime.setCompoundDrawables(null, null, null, null);
                    } else if (!TextUtils.isEmpty(model.getCommentCount()) && !TextUtils.equals("0", model.getCommentCount())) {
                        holderOnePic.tvNewsTime.setVisibility(View.VISIBLE);
                        holderOnePic.tvNewsTime.setText(model.getCommentCount());
                        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_common_info);
                        // setCompoundDrawables draws using the drawable's own bounds, so without
                        // setting them to the intrinsic size the icon would not appear.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        holderOnePic.tvNewsTime.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        holderOnePic.tvNewsTime.setVisibility(View.GONE);
                    }
                    // The car-model tag is the opposite case of the keyword tag: it shows only
                    // when a label name exists and the group name is empty.
                    if (labelInfo == null || TextUtils.isEmpty(labelInfo.getLabelName()) || !TextUtils.isEmpty(labelInfo.getGroupName())) {
                        holderOnePic.tvCarModel.setVisibility(View.GONE);
                    } else {
                        holderOnePic.tvCarModel.setVisibility(View.VISIBLE);
                        holderOnePic.tvCarModel.setText(labelInfo.getLabelName());
                    }
                    if (TextUtils.isEmpty(model.getAudioUrl())) {
                        holderOnePic.tvNewsTitle.setText(model.getColorTitle());
                    } else {
                        // Entities with an audio URL get their title passed through
                        // UiHelper.setVoiceSpan instead of being set as plain text.
                        holderOnePic.tvNewsTitle.setText(UiHelper.setVoiceSpan(context, model.getColorTitle()));
                    }
                }
                break;
            case ViewType.THREE_PIC:
            case ViewType.HOME_CHEZHAN:
                holderThreePic.tvNewsTitle.setSelected(NewsReadDbHelper.hasRead(model));
                holderThreePic.tvNewsTitle.setText(model.getColorTitle());
                setNewsLabel(labelIcon, holderThreePic.ivLabel);
                if (type == ViewType.HOME_CHEZHAN) {
                    holderThreePic.tvKeyWord.setVisibility(View.GONE);
                    holderThreePic.tvNewsResource.setVisibility(View.GONE);
                    // HOME_CHEZHAN rows put the entity's extra text in the time view and hide the
                    // keyword and source views.
                    String extraString = model.getExtra();
                    List<Integer> numbers = StringUtils.getStringNumPosition(extraString);
                    SpannableStringBuilder span = new SpannableStringBuilder(extraString);
                    // Enlarges one span from the first listed index through the last, inclusive;
                    // for example positions [3, 4, 7] give a 16dp span over characters 3 to 7,
                    // since the end index is exclusive. A null or empty list leaves the text
                    // unstyled.
                    if (numbers != null && numbers.size() > 0) {
                        int firstNumIndex = numbers.get(0);
                        int lastNumIndex = numbers.get(numbers.size() - 1);
                        span.setSpan(new AbsoluteSizeSpan(16, true), firstNumIndex, lastNumIndex + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Custom app font for this layout; the other branch sets the default typeface
                    // back explicitly.
                    holderThreePic.tvNewsTime.setTypeface(App.fontType);
                    holderThreePic.tvNewsTime.setText(span);
                } else {
                    holderThreePic.tvNewsResource.setVisibility(View.VISIBLE);
                    setResource(model, holderThreePic.tvNewsResource);
                    holderThreePic.tvNewsTime.setTypeface(Typeface.DEFAULT);
                    if (TextUtils.isEmpty(model.getPublishTime())) {
                        holderThreePic.tvNewsTime.setVisibility(View.GONE);
                    } else {
                        holderThreePic.tvNewsTime.setVisibility(View.VISIBLE);
                        holderThreePic.tvNewsTime.setText(model.getPublishTime());
                    }
                    // Guards against a layout that has no tv_key_word view, in which case
                    // findViewById returned null.
                    if (holderThreePic.tvKeyWord != null) {
                        if (model.getLabelInfo() == null || TextUtils.isEmpty(model.getLabelInfo().getLabelName())) {
                            holderThreePic.tvKeyWord.setVisibility(View.GONE);
                        } else {
                            holderThreePic.tvKeyWord.setVisibility(View.VISIBLE);
                            holderThreePic.tvKeyWord.setText(model.getLabelInfo().getLabelName());
                        }
                        holderThreePic.tvKeyWord.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumpToBrandHomePage(model);
                            }
                        });
                    }
                }
                String[] picArray = model.getPicUrlList();
                // All three images load only when at least three URLs exist; with fewer, none are
                // loaded.
                if (picArray != null && picArray.length >= 3) {
                    ImageLoadHelper.loadCornerImage(context, picArray[0], holderThreePic.ivImageOne);
                    ImageLoadHelper.loadCornerImage(context, picArray[1], holderThreePic.ivImageTwo);
                    ImageLoadHelper.loadCornerImage(context, picArray[2], holderThreePic.ivImageThree);
                }
                break;
            case ViewType.BIG_PIC_VIDEO:
            case ViewType.BIG_PIC:
            case ViewType.BIG_PIC_ZHUAN_TI:
            case ViewType.BIG_PIC_ZHIBO:
                holderBigPic.tvNewsTitle.setSelected(NewsReadDbHelper.hasRead(model));
                // Video rows show the cover, which is later handed to the player as its thumbnail,
                // while other rows show the plain image.
                if (model.getJumpType() == 7 ||
                        model.getJumpType() == 10) {
                    holderBigPic.ivCover.setVisibility(View.VISIBLE);
                    holderBigPic.ivImageOne.setVisibility(View.GONE);
                } else {
                    holderBigPic.ivCover.setVisibility(View.GONE);
                    holderBigPic.ivImageOne.setVisibility(View.VISIBLE);
                }
                setNewsLabel(labelIcon, holderBigPic.ivLabel);
                // Share and delete actions appear only for BIG_PIC_VIDEO and BIG_PIC; the live
                // badge and topic marker each belong to one style.
                holderBigPic.layoutVideoAction.setVisibility(type == ViewType.BIG_PIC_VIDEO || type == ViewType.BIG_PIC ? View.VISIBLE : View.GONE);
                holderBigPic.tvLive.setVisibility(type == ViewType.BIG_PIC_ZHIBO ? View.VISIBLE : View.GONE);
                holderBigPic.tvTopicNum.setVisibility(type == ViewType.BIG_PIC_ZHUAN_TI ? View.VISIBLE : View.GONE);
                holderBigPic.ivTopic.setVisibility(type == ViewType.BIG_PIC_ZHUAN_TI ? View.VISIBLE : View.GONE);
                holderBigPic.tvNewsTitle.setText(model.getColorTitle());
                // The same first picture is loaded into both views so that switching visibility
                // between them needs no reload.
                if (model.getPicUrlList() != null && model.getPicUrlList().length > 0) {
                    ImageLoadHelper.loadBigCornerImage(context, model.getPicUrlList()[0], holderBigPic.ivImageOne);
                    ImageLoadHelper.loadBigCornerImage(context, model.getPicUrlList()[0], holderBigPic.ivCover);
                }

                if (model.getJumpType() == 7 ||
                        model.getJumpType() == 10) {
                    holderBigPic.detailVideoPlayer.setVisibility(View.VISIBLE);
                    // An empty or "0" play count is hidden, and so is any count on TtkNewsEntity
                    // rows.
                    if (TextUtils.isEmpty(model.getReadCount()) || TextUtils.equals("0", model.getReadCount())) {
                        holderBigPic.tvPlayNum.setVisibility(View.GONE);
                    } else {
                        if (model instanceof TtkNewsEntity) {
                            holderBigPic.tvPlayNum.setVisibility(View.GONE);
                        } else {
                            holderBigPic.tvPlayNum.setVisibility(View.VISIBLE);
                            holderBigPic.tvPlayNum.setText(model.getReadCount() + "次播放");
                        }
                    }
                    // The duration view's tag records whether the player last reported the
                    // duration as dismissed; a missing tag means not dismissed, so the duration
                    // shows unless the player hid it.
                    if (holderBigPic.tvVideoTime.getTag() == null) {
                        timeDismiss = false;
                    } else {
                        timeDismiss = (boolean) holderBigPic.tvVideoTime.getTag();
                    }
                    if (!timeDismiss) {
                        if (model.getVideoInfo() != null && !TextUtils.isEmpty(model.getVideoInfo().getLasting())) {
                            holderBigPic.tvVideoTime.setVisibility(View.VISIBLE);
                            holderBigPic.tvVideoTime.setText(model.getVideoInfo().getLasting());
                        } else {
                            holderBigPic.tvVideoTime.setVisibility(View.GONE);
                        }
                    } else {
                        holderBigPic.tvVideoTime.setVisibility(View.GONE);
                    }

                    // Global GSY setting that switches off hardware decoding for every player in
                    // the process, applied again on every video bind.
                    GSYVideoType.disableMediaCodec();
                    // Stores the row position on the player view.
                    holderBigPic.detailVideoPlayer.setTag(position);
                    if (model.getPicUrlList() != null && model.getPicUrlList().length > 0) {
                        holderBigPic.ivCover.setVisibility(View.VISIBLE);
                    }
                    // A View can have only one parent, and the player re-parents the cover as its
                    // thumbnail, so the cover is detached from wherever it currently sits first;
                    // otherwise re-adding a recycled cover would throw IllegalStateException.
                    if (holderBigPic.ivCover.getParent() != null) {
                        ViewGroup vp = (ViewGroup) holderBigPic.ivCover.getParent();
                        vp.removeView(holderBigPic.ivCover);
                    }
                    holderBigPic.detailVideoPlayer.setThumbImageView(holderBigPic.ivCover);

                    // Sets an 8000 ms timeout on the shared manager, so it applies to all players,
                    // not just this row.
                    GSYVideoManager.instance().setTimeOut(8000, false);
                    // Without video info the player is left with whatever source it had from
                    // earlier binds.
                    if (model.getVideoInfo() != null) {
                        holderBigPic.detailVideoPlayer.setUp(model.getVideoInfo().getVideoUrl(), false, null, model.getTitle());
                    }
                    holderBigPic.detailVideoPlayer.getTitleTextView().setVisibility(View.GONE);
                    holderBigPic.detailVideoPlayer.getBackButton().setVisibility(View.GONE);

                    final BigPicHolder subBigPicHolder = holderBigPic;
                    // 设置全屏按键功能
                    holderBigPic.detailVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resolveFullBtn(subBigPicHolder.detailVideoPlayer);
                        }
                    });
                    holderBigPic.detailVideoPlayer.setLockLand(true);
                    // The play tag and play position identify this list and row to GSY; the row
                    // click handler compares getPlayPosition with its own position to decide
                    // whether to carry the playback time over.
                    holderBigPic.detailVideoPlayer.setPlayTag("CommonNewsAdapter");
                    holderBigPic.detailVideoPlayer.setShowPauseCover(true);
                    holderBigPic.detailVideoPlayer.setIsTouchWiget(false);
                    holderBigPic.detailVideoPlayer.setShowFullAnimation(false);
                    holderBigPic.detailVideoPlayer.setNeedLockFull(true);
                    holderBigPic.detailVideoPlayer.setRotateViewAuto(true);
                    holderBigPic.detailVideoPlayer.setPlayPosition(position);

                    final BigPicHolder videoHolder = holderBigPic;
                    // 点击播放按钮：可以播放时在列表内播放，否则跳转详情
                    holderBigPic.detailVideoPlayer.getStartButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Plain BIG_PIC rows always open the detail screen, even when in-list
                            // playback is on.
                            if (!canPlay || type == ViewType.BIG_PIC) {
                                // Reads the entity from the list at click time rather than using
                                // the captured model, so the position must still be valid when the
                                // tap happens.
                                JumpAgent.jumpDispatch(context, (BaseJumpEntity) dataList.get(position));
                                return;
                            }
                            if (model instanceof VideoRcmdEntity) {
                                MobclickAgent.onEvent(context, "VideoRcmdListPlay");
                            }
                            videoHolder.detailVideoPlayer.startPlay();
                        }
                    });

                    // 封面点击
                    holderBigPic.detailVideoPlayer.getThumbImageView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!canPlay || type == ViewType.BIG_PIC) {
                                JumpAgent.jumpDispatch(context, (BaseJumpEntity) dataList.get(position));
                                return;
                            }
                            if (model instanceof VideoRcmdEntity) {
                                MobclickAgent.onEvent(context, "VideoRcmdListPlay");
                            }
                            videoHolder.detailVideoPlayer.startPlay();
                        }
                    });

                    // Player lifecycle hooks: a start-icon click counts a play, leaving fullscreen
                    // restores the rounded corners, and finishing playback resets the state to 0
                    // and allows the thumbnail to start play again.
                    holderBigPic.detailVideoPlayer.setVideoAllCallBack(new VideoStateListener() {
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                        }

                        @Override
                        public void onClickStartIcon(String url, Object... objects) {
                            super.onClickStartIcon(url, objects);
                            isPlaying = true;
                            // Bumps the count on the entity and in the view right away, without a
                            // server round trip.
                            addVideoPlayNum(subBigPicHolder.tvPlayNum, dataList.get(position));
                            // Assumes the video info is non-null, which holds whenever setUp above
                            // was given a source.
                            UmengAgent.setVideoMobClickAgent(context, dataList.get(position).getVideoInfo().getVideoType());
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            subBigPicHolder.detailVideoPlayer.setCorner();
                        }

                        @Override
                        public void onAutoComplete(String url, Object... objects) {
                            super.onAutoComplete(url, objects);
                            subBigPicHolder.detailVideoPlayer.setCurrentState(0);
                            subBigPicHolder.detailVideoPlayer.setThumbPlay(true);
                        }
                    });

                    holderBigPic.detailVideoPlayer.addOnTimeDismissedListener(new CustomVideoPlayer.OnTimeDismissedListener() {
                        @Override
                        public void onTimeDismiss(boolean dismiss) {
                            // Saving the flag on the duration view lets the next bind of this row,
                            // at the time-dismiss check above, keep the duration hidden.
                            subBigPicHolder.tvVideoTime.setTag(dismiss);
                            // 按时长是否消失，隐藏或显示 item 中的时长
                            if (model.getJumpType() == 7 ||
                                    model.getJumpType() == 10) {
                                if (model.getVideoInfo() != null && !TextUtils.isEmpty(model.getVideoInfo().getLasting())) {
                                    subBigPicHolder.tvVideoTime.setVisibility(dismiss ? View.GONE : View.VISIBLE);
                                } else {
                                    if (model.getVideoInfo() != null && !TextUtils.isEmpty(model.getVideoInfo().getLasting())) {
                                        subBigPicHolder.tvVideoTime.setVisibility(dismiss ? View.GONE : View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });
                }

                // Promoted entries hide the share button and skip filling the source text, so a
                // recycled view may keep its previous text.
                if (model.isTuiGuang()) {
                    holderBigPic.ivVideoShare.setVisibility(View.GONE);
                } else {
                    holderBigPic.ivVideoShare.setVisibility(View.VISIBLE);
                    setResource(model, holderBigPic.tvNewsResource);
                }
                // The delete button appears only when the entity carries dislike options to show
                // in the dialog.
                if (model.getNotLike() == null) {
                    holderBigPic.ivVideoDelete.setVisibility(View.GONE);
                } else {
                    holderBigPic.ivVideoDelete.setVisibility(View.VISIBLE);
                }
                holderBigPic.ivVideoShare.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final CommonNewsEntity data = dataList.get(position);
                        // 分享时暂停播放，分享弹窗关闭后恢复
                        GSYVideoManager.onPause();
                        // Shares by source id; the "6" argument is passed to ApiRequestUtils as
                        // is.
                        ApiRequestUtils.requestShareInfoTask(context, data.getSourceId(), "6",
                                new OnResultDataListener<ShareInfoBean>() {

                                    @Override
                                    public void onSuccess(final ShareInfoBean result) {
                                        result.setNewsId(data.getSourceId());
                                        result.setShareListener(new OnShareResultListener(result) {
                                            @Override
                                            public void onDialogDismiss() {
                                                GSYVideoManager.onResume();
                                            }
                                        });
                                        DialogHelper.showShareCollectionDialog(context, result);
                                    }

                                    @Override
                                    public void onFailure() {
                                        GSYVideoManager.onResume();
                                    }
                                });

                    }
                });
                holderBigPic.ivVideoDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.showVideoDislike(context, model.getNotLike(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Removes the entity from the caller's shared list and redraws, so
                                // every row after it shifts up one position.
                                dataList.remove(model);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
                break;
            case ViewType.HOME_TUI_JIAN:
                final List<AuthorInfoEntity> ttkList = model.getTtkList();
                // A new grid adapter is built on each bind when the list is non-empty; with an
                // empty or null list the grid keeps its previous adapter.
                if (ttkList != null && ttkList.size() > 0) {
                    HomeRcmdTtkGridAdapter adapter = new HomeRcmdTtkGridAdapter(context, ttkList);
                    holderRecommend.gridView.setAdapter(adapter);
                }
                holderRecommend.ivChangeTtk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, "HomeReplaceAgain");
                        // Passes the same list object that the grid adapter holds, so the refresh
                        // can replace its contents in place.
                        doChangeTTKListTask(ttkList);
                    }
                });
                break;
            case ViewType.HOME_BANNER:
                if (model.getPicUrlList() != null && model.getPicUrlList().length > 0) {
                    // The image is center-cropped first and the corners rounded afterwards, so the
                    // 16dp rounding, with no margin and on the left corners only, applies to the
                    // final cropped bitmap.
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.drawable.img_load_default_corner_4)
                            .transform(new MultiTransformation<Bitmap>(new CenterCrop(),
                                    new RoundedCornersTransformation(DisplayUtils.dp2px(16), 0, RoundedCornersTransformation.CornerType.LEFT)));//圆角
                    // Loads with the application context, so the request is not tied to the
                    // lifecycle of the activity.
                    Glide.with(App.getContext()).load(model.getPicUrlList()[0]).apply(requestOptions).into(holderBanner.ivImageOne);
                }
                break;
            case ViewType.VIDEO_LIVE:
            case ViewType.VIDEO_REWIND:
                if (model.getPicUrlList() != null && model.getPicUrlList().length > 0) {
                    ImageLoadHelper.loadCornerImage(context, model.getPicUrlList()[0], holderLive.ivImageOne);
                }
                // A live row shows state and viewer count; a rewind row shows play count,
                // duration, a play icon and the info bar instead.
                if (type == ViewType.VIDEO_LIVE) {
                    holderLive.ivState.setVisibility(View.VISIBLE);
                    holderLive.tvViewNum.setVisibility(View.VISIBLE);
                    holderLive.tvPlayNum.setVisibility(View.GONE);
                    holderLive.tvDuration.setVisibility(View.GONE);
                    holderLive.ivPlay.setVisibility(View.GONE);
                    holderLive.layoutInfo.setVisibility(View.GONE);
                } else {
                    holderLive.ivState.setVisibility(View.GONE);
                    holderLive.tvViewNum.setVisibility(View.GONE);
                    holderLive.tvPlayNum.setVisibility(View.VISIBLE);
                    holderLive.tvDuration.setVisibility(View.VISIBLE);
                    holderLive.ivPlay.setVisibility(View.VISIBLE);
                    holderLive.layoutInfo.setVisibility(View.VISIBLE);
                }
                if (model.getVideoInfo() != null && !TextUtils.isEmpty(model.getVideoInfo().getLasting())) {
                    holderLive.tvDuration.setText(model.getVideoInfo().getLasting());
                }
                // The same read count feeds both texts, for example "120" becomes "120人" and
                // "120次播放", and only the one matching the row's style is visible.
                if (!TextUtils.isEmpty(model.getReadCount())) {
                    holderLive.tvViewNum.setText(model.getReadCount() + "人");
                    holderLive.tvPlayNum.setText(model.getReadCount() + "次播放");
                }

                holderLive.tvNewsTitle.setSelected(NewsReadDbHelper.hasRead(model));
                setNewsLabel(labelIcon, holderLive.ivLabel);
                holderLive.tvNewsTitle.setText(model.getColorTitle());
                break;
            case ViewType.LAST_READ:
                break;
            default:
                break;
        }

        // Rows for these two entity types get no click listener from this adapter.
        if (model instanceof PublicTestEntity || model instanceof MyCollectionEntity) {
            return itemView;
        }
        // Captured for the click handler; it is null for every non-video row, which skips the
        // playback-position step.
        final BigPicHolder holderBp = holderBigPic;
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps, as decided by NoDoubleClickUtil.
                if (NoDoubleClickUtil.isDoubleClick()) {
                    return;
                }
                CommonNewsEntity obj = dataList.get(position);
                // The "last read" row asks the owner to refresh instead of opening anything.
                if (obj.getStyle() == ViewType.LAST_READ) {
                    if (listener != null) {
                        listener.onRefresh();
                    }
                    return;
                }
                // The recommendation grid row handles taps inside its own grid, so a tap on the
                // row itself does nothing.
                if (obj.getStyle() == ViewType.HOME_TUI_JIAN) {
                    return;
                }
                if (obj instanceof VideoRcmdEntity && obj.getArticleType() == 7) {
                    MobclickAgent.onEvent(context, "VideoRcmdListDetail");
                }
                // For jump type 7, the detail screen gets the current playback time only if this
                // row's player is the one with the matching play position; otherwise it gets 0 and
                // starts from the beginning.
                if (holderBp != null && obj.getJumpType() == 7) {
                    if (holderBp.detailVideoPlayer != null &&
                            holderBp.detailVideoPlayer.getPlayPosition() == position) {
                        obj.setCurrentPosition(holderBp.detailVideoPlayer.getCurrentPositionWhenPlaying());
                    } else {
                        obj.setCurrentPosition(0);
                    }
                }
                // Read state is captured before jumping, so only rows that were unread get the
                // delayed redraw.
                boolean hasRead = obj.hasRead();
                JumpAgent.jumpFromCommonNews(context, obj);
                if (!hasRead) {
                    // After 500 ms the whole list is redrawn so the title's selected state is read
                    // again from NewsReadDbHelper; the Handler uses the current thread's looper,
                    // here the UI thread running onClick.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 500);
                }
            }
        });

        return itemView;
    }

    /**
     * A resource id of 0 or below means the article type has no label icon, and the label view is
     * hidden.
     */
    private void setNewsLabel(int labelIcon, ImageView ivLabel) {
        if (labelIcon > 0) {
            ivLabel.setVisibility(View.VISIBLE);
            ivLabel.setImageResource(labelIcon);
        } else {
            ivLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Source text priority: the origin name if present; otherwise, for TtkNewsEntity only, a
     * non-zero read or play count with the same suffix rule as the one-picture rows; otherwise the
     * view is hidden.
     */
    private void setResource(CommonNewsEntity model, TextView tvNewsResource) {
        if (!TextUtils.isEmpty(model.getOrigin())) {
            tvNewsResource.setVisibility(View.VISIBLE);
            tvNewsResource.setText(model.getOrigin());
        } else {
            if (model instanceof TtkNewsEntity) {
                if (model.getReadCount() == null || TextUtils.equals("0", model.getReadCount())) {
                    tvNewsResource.setVisibility(View.GONE);
                } else {
                    tvNewsResource.setVisibility(View.VISIBLE);
                    String playNum;
                    if (model.getJumpType() == 7 ||
                            model.getJumpType() == 10) {
                        playNum = model.getReadCount() + "次播放";
                    } else {
                        playNum = model.getReadCount() + "次阅读";
                    }
                    tvNewsResource.setText(playNum);
                }
            } else {
                tvNewsResource.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A missing count becomes 2, a numeric one goes up by one ("41" becomes "42次播放"), and a
     * non-numeric one is shown unchanged; if StringUtils.isNumeric accepts digits beyond the int
     * range, Integer.parseInt throws NumberFormatException.
     */
    private void addVideoPlayNum(TextView tvPlayNum, CommonNewsEntity commonNewsEntity) {
        if (commonNewsEntity.getReadCount() == null) {
            commonNewsEntity.setReadCount(2 + "");
            tvPlayNum.setText(2 + "次播放");
        } else {
            if (StringUtils.isNumeric(commonNewsEntity.getReadCount())) {
                int playNum = Integer.parseInt(commonNewsEntity.getReadCount()) + 1;
                commonNewsEntity.setReadCount(playNum + "");
                tvPlayNum.setText(playNum + "次播放");
            } else {
                tvPlayNum.setText(commonNewsEntity.getReadCount() + "次播放");
            }
        }
    }

    /**
     * Tag object for LAST_READ and default rows, which have no views to fill.
     */
    static class OtherHolder {
    }

    /**
     * Views of the text-only row.
     */
    static class NoPicHolder {
        TextView tvNewsTitle;
        TextView tvNewsTime;
        TextView tvNewsResource;
        ImageView ivLabel;
    }

    /**
     * Views shared by the three one-picture styles, including the keyword and car-model tags and
     * the divider shown with the keyword.
     */
    static class OnePicHolder {
        TextView tvNewsTitle;
        TextView tvNewsTime;
        TextView tvNewsResource;
        TextView tvVideoTime;
        TextView tvKeyWord;
        TextView tvCarModel;
        ImageView ivImageOne;
        View viewDivider;
        ImageView ivLabel;
    }

    /**
     * Views shared by the three-picture and HOME_CHEZHAN layouts; tvKeyWord may be null when a
     * layout lacks that id.
     */
    static class ThreePicHolder {
        TextView tvNewsTitle;
        TextView tvNewsResource;
        ImageView ivImageOne;
        ImageView ivImageTwo;
        ImageView ivImageThree;
        TextView tvKeyWord;
        TextView tvNewsTime;
        ImageView ivLabel;
    }

    /**
     * Views shared by all big-picture styles, including the embedded player, its cover and the
     * share and delete actions.
     */
    static class BigPicHolder {
        TextView tvNewsTitle;
        TextView tvNewsResource;
        TextView tvVideoTime;
        TextView tvLive;
        TextView tvPlayNum;
        ImageView ivTopic;
        TextView tvTopicNum;
        ImageView ivImageOne;
        ImageView ivCover;
        CustomVideoPlayer detailVideoPlayer;
        ImageView ivVideoShare;
        ImageView ivVideoDelete;
        LinearLayout layoutVideoAction;
        ImageView ivLabel;
    }

    /**
     * Views for the author recommendation grid and its "change batch" button.
     */
    static class RecommendHolder {
        ImageView ivChangeTtk;
        GridView gridView;
    }

    /**
     * The banner row's single image.
     */
    static class BannerHolder {
        ImageView ivImageOne;
    }

    /**
     * Views for live and rewind rows; the bind step decides which of them are visible for each
     * style.
     */
    static class LiveHolder {
        TextView tvNewsTitle;
        ImageView ivImageOne;
        ImageView ivLabel;
        ImageView ivPlay;
        ImageView ivState;
        TextView tvViewNum;
        TextView tvPlayNum;
        TextView tvDuration;
        LinearLayout layoutInfo;
    }

    // 设置能否在列表内直接播放视频
    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    // 点击全屏按键
    private void resolveFullBtn(final CustomVideoPlayer standardGSYVideoPlayer) {
        // The two flags ask GSY to hide the action bar and the status bar while in fullscreen.
        standardGSYVideoPlayer.startWindowFullscreen(context, true, true);
    }

    /**
     * Requests a replacement batch of recommended authors, sending the current author ids and the
     * last refresh time, then swaps the contents of the given list and redraws.
     */
    private void doChangeTTKListTask(final List<AuthorInfoEntity> ttkList) {
        // Initial capacity 16 leaves room for the parameters ParameterUtils may add.
        HashMap<String, String> map = new HashMap<>(16);
        map.put("time", RefreshHelper.getLastRefreshTime("0"));
        StringBuilder stringBuilder = new StringBuilder();
        // Joins author ids with commas and removes the trailing one, for example ids 12 and 34
        // give "12,34"; an empty list sends an empty string.
        for (AuthorInfoEntity authorInfoEntity : ttkList) {
            stringBuilder.append(authorInfoEntity.getAuthorId() + ",");
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        map.put("ids", stringBuilder.toString());
        ParameterUtils.filterParameter(map);
        HomeApi homeApi = ApiFactory.create(HomeApi.class);
        ApiClient.request(homeApi.getHomeTtkChangeData(map), new RxModelSubscriber<CommonNewsEntity>() {
            @Override
            protected void onSuccess(CommonNewsEntity commonNewsEntity) {
                // A null result leaves the old authors in place, but the list is redrawn either
                // way.
                if (commonNewsEntity != null) {
                    // Clears and refills the same list object so that the grid's adapter and the
                    // captured click listener see the new authors.
                    ttkList.clear();
                    ttkList.addAll(commonNewsEntity.getTtkList());
                }
                notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 跳转到品牌的本主页
     */
    private void jumpToBrandHomePage(CommonNewsEntity news) {
        // Only the exact group name "brand" opens a page, even though the keyword view shows for
        // other groups as well.
        if (news.getLabelInfo() != null &&
                TextUtils.equals("brand", news.getLabelInfo().getGroupName())) {
            Intent intent = new Intent(context, BrandHomePageActivity.class);
            intent.putExtra("tag_id", news.getLabelInfo().getLabelId());
            intent.putExtra("brand_title", news.getLabelInfo().getLabelName());
            intent.putExtra("group_name", news.getLabelInfo().getGroupName());
            context.startActivity(intent);
        }
    }

    /**
     * Takes effect on the next bind, when getView copies the flag onto each entity.
     */
    public void setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
    }

    /**
     * Implemented by the list's owner to reload data when the "last read" row is tapped.
     */
    public interface OnAdapterCallBackListener {
        void onRefresh();
    }

    /**
     * Style numbers sent by the server and used directly as view types; they are not contiguous,
     * and any new value must stay within 0..20 to fit getViewTypeCount.
     */
    public interface ViewType {

        int NO_PIC = 0;
        int ONE_PIC = 1;
        int ONE_PIC_TUI_GUANG = 5;
        int ONE_PIC_VIDEO = 8;
        int THREE_PIC = 3;
        int BIG_PIC = 4;
        int BIG_PIC_VIDEO = 9;
        int BIG_PIC_ZHIBO = 13;
        int LAST_READ = 20;
        int HOME_CHEZHAN = 12;
        int HOME_BANNER = 11;
        int HOME_TUI_JIAN = 10;
        int BIG_PIC_ZHUAN_TI = 6;
        int VIDEO_LIVE = 14;
        int VIDEO_REWIND = 15;
    }
}
