/*
 * Carries one feed item for the home lists; jump fields, title and media getters come from
 * BaseJumpEntity. Count getters hide empty and zero values. Collect and praise keep 1/0 status
 * codes behind boolean helpers. The video checks classify the item by comparing getJumpType
 * against fixed values. It can nest further items through videoList and list, and keeps UI flags
 * for a more panel and an open state beside the loaded data.
 */
package com.cyderix.qctt.ui.home.entity;

import android.text.TextUtils;

import com.cyderix.qctt.ui.app.entity.BaseJumpEntity;
import com.cyderix.qctt.ui.video.entity.DetailLabelEntity;
import com.cyderix.qctt.ui.video.entity.VideoDislikeEntity;
import com.cyderix.qctt.util.UiHelper;

import java.util.List;

public class CommonNewsEntity extends BaseJumpEntity {

    /**
     * Values for readFlag. Only FLAG_READ makes hasRead true, so FLAG_DEFAULT and FLAG_UNREAD both
     * read as unread.
     */
    public static interface ReadFlag {
        public static final int FLAG_DEFAULT = 0;
        public static final int FLAG_UNREAD = 1;
        public static final int FLAG_READ = 2;
    }

    private String readCount;       //阅读量
    private String commentCount;    //评论数
    private String praiseCount;     //好评数
    private int style;
    private String publishTime;        //发布时间
    private String origin;         //来源
    private String extra;
    private int collectStatus;
    private int praiseStatus;
    private AuthorInfoEntity authorInfo;
    private List<AuthorInfoEntity> ttkList;
    private LabelInfo labelInfo;
    private List<VideoDislikeEntity> notLike;
    private String avatar; //用户头像
    private List<CommonNewsEntity> videoList;
    private boolean isMore;  //添加一个标记用于区分是否显示更多
    private boolean isMoreSelect;  //添加一个标记用于区分是否勾选更多中的作者
    private DetailLabelEntity carLabel;
    /**
     * Nested items of the same type, held apart from videoList; both stay null until set.
     */
    private List<CommonNewsEntity> list;
    private boolean isOpen;
    private int readFlag;  // 是否已阅读查看

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    /**
     * 是否已阅读
     */
    public boolean hasRead() {
        return readFlag == ReadFlag.FLAG_READ;
    }

    public AuthorInfoEntity getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(AuthorInfoEntity authorInfo) {
        this.authorInfo = authorInfo;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getCommentCount() {
        // Null, empty and exactly "0" all come back as "", so a view can print the result
        // directly; "00" or " 0" pass through unchanged.
        if (TextUtils.isEmpty(commentCount) || TextUtils.equals("0", commentCount)) {
            return "";
        }
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public List<AuthorInfoEntity> getTtkList() {
        return ttkList;
    }

    public void setTtkList(List<AuthorInfoEntity> ttkList) {
        this.ttkList = ttkList;
    }

    public LabelInfo getLabelInfo() {
        return labelInfo;
    }

    public void setLabelInfo(LabelInfo labelInfo) {
        this.labelInfo = labelInfo;
    }

    public List<VideoDislikeEntity> getNotLike() {
        return notLike;
    }

    public void setNotLike(List<VideoDislikeEntity> notLike) {
        this.notLike = notLike;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public List<CommonNewsEntity> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<CommonNewsEntity> videoList) {
        this.videoList = videoList;
    }

    public boolean hasCollect() {
        // Only 1 counts; any other code stored through setCollectStatus reads as not collected.
        return collectStatus == 1;
    }

    public boolean hasPraise() {
        return praiseStatus == 1;
    }

    /**
     * Writes the 1/0 codes that hasCollect reads, while setCollectStatus can store other values
     * directly.
     */
    public void setCollect(boolean isCollect) {
        if (isCollect) {
            collectStatus = 1;
        } else {
            collectStatus = 0;
        }
    }

    /**
     * Same 1/0 mapping for praiseStatus that setCollect applies to collectStatus.
     */
    public void setPraise(boolean isParise) {
        if (isParise) {
            praiseStatus = 1;
        } else {
            praiseStatus = 0;
        }
    }

    public CharSequence getColorTitle() {
        // Reads the inherited title field directly, not through a getter, and passes it to
        // UiHelper.fromHtml.
        return UiHelper.fromHtml(title);
    }

    /**
     * 是否是视频类型
     */
    public boolean isVideoStyle() {
        // True for jump types 7, 10 and 23; unlike isNormalVideo it excludes 28.
        return getJumpType() == 7
                || getJumpType() == 10
                || getJumpType() == 23;
    }

    /**
     * 大屏视频
     */
    public boolean isNormalVideo() {
        // Overlaps isVideoStyle on 7 and 10 but takes 28 instead of 23, so an item that is a short
        // video also answers true here. Testing isShortVideo first is the only way to tell the two
        // apart.
        return getJumpType() == 7
                || getJumpType() == 10
                || getJumpType() == 28;
    }

    /**
     * 小屏视频
     */
    public boolean isShortVideo() {
        return getJumpType() == 28;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public boolean isMoreSelect() {
        return isMoreSelect;
    }

    public void setMoreSelect(boolean moreSelect) {
        isMoreSelect = moreSelect;
    }

    public String getPraiseCount() {
        // Same blanking rule as getCommentCount: null, empty or "0" yields "". ShortVideoEntity
        // overrides this and returns its raw value.
        if (TextUtils.isEmpty(praiseCount) || TextUtils.equals("0", praiseCount)) {
            return "";
        }
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public DetailLabelEntity getCarLabel() {
        return carLabel;
    }

    public void setCarLabel(DetailLabelEntity carLabel) {
        this.carLabel = carLabel;
    }

    public List<CommonNewsEntity> getList() {
        return list;
    }

    public void setList(List<CommonNewsEntity> list) {
        this.list = list;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
