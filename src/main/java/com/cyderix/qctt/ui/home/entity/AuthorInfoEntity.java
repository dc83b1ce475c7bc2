package com.cyderix.qctt.ui.home.entity;

import android.text.TextUtils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作者（头条客）信息. JSON names are the field names. followStatus 1 means the current user follows
 * the author; type picks the author label (1 editor, 2 self-media, 3 media, 0 none). select and
 * more are list states kept on the client.
 */
public class AuthorInfoEntity implements Serializable {

    private String authorId;
    private String authorName;
    private String avatar;
    private String profile;
    private int followStatus;
    private int type;
    private String subName;
    private String simpleSubName;
    private String newsCount;
    private String videoCount;
    private String fansCount;
    private String focusCount;
    private List<AuthorLabelEntity> labels = new ArrayList<>();
    /**
     * Updates since the user last opened this author; hasUpdate() reads it.
     */
    private int num;
    private boolean hasNew;
    private boolean select;
    private boolean more;

    public AuthorInfoEntity() {
    }

    public AuthorInfoEntity(String authorId, String authorName) {
        this.authorId = authorId;
        this.authorName = authorName;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public boolean isFollowed() {
        return followStatus == 1;
    }

    public void updateFollowStatus(boolean follow) {
        followStatus = follow ? 1 : 0;
    }

    /**
     * No follow button on the current user's own entry.
     */
    public boolean isShowFollow() {
        return !TextUtils.equals(authorId, UserHelper.getUserId());
    }

    public boolean isNoFollowed() {
        return isShowFollow() && !isFollowed();
    }

    public String getSubName() {
        return subName;
    }

    public String getSimpleSubName() {
        return simpleSubName;
    }

    public String getNewsCount() {
        return newsCount;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getFocusCount() {
        return focusCount;
    }

    public List<AuthorLabelEntity> getLabels() {
        return labels;
    }

    /**
     * The label icon for the author type, 0 when the type has none.
     */
    public int getLabel() {
        switch (type) {
            case 1:
                return R.mipmap.ic_ttk_label_editor;
            case 2:
                return R.mipmap.ic_ttk_label_we_media;
            case 3:
                return R.mipmap.ic_ttk_label_media;
            default:
                return 0;
        }
    }

    /**
     * Background of the sub name: marked for labelled authors, none otherwise.
     */
    public int getLabelBg() {
        return getLabel() > 0 ? R.drawable.shape_bg_label_yellow : 0;
    }

    public boolean hasUpdate() {
        return num > 0;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
