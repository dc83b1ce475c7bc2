/*
 * Holds one article's editable details as a Serializable bean, with a getter and setter per field
 * and no other logic. Several fields start with preset values that stay in force unless a setter
 * replaces them, and authorId defaults to the logged-in user. The parent and child channel ids
 * travel with their display names, the same four values that ChannelCache stores.
 */
package com.cyderix.qctt.ui.editor.entity;

import com.cyderix.qctt.cache.UserHelper;

import java.io.Serializable;

public class ArticleDetailEntity implements Serializable {

    /**
     * Fixed so that instances written by one build can still be read after fields are added or
     * removed; changing it makes stored objects unreadable.
     */
    private static final long serialVersionUID = 4730984615436229843L;
    /**
     * Left null on a new object until setId is called.
     */
    private String id;//资讯id
    /**
     * Taken from UserHelper when the object is constructed; Java deserialization does not run this
     * initializer, so a restored object keeps the id it was saved with.
     */
    private String authorId = UserHelper.getUserId();//当前用户id
    private String title;//标题
    private String subTitle;//副标题
    private String content;//内容
    /**
     * Starts at 1; imageTypeContent below has its own default of 1 and is set separately.
     */
    private int imageType = 1;
    private String imageUrl;//封面图
    private String source;//来源栏目
    private String ownerName;//归属者名称
    private String authorName;//作者名称
    private String editorName;//编辑
    private String ownerId;
    private String publishTime;//发布时间
    /**
     * catParent and catChildren default to 0 until set; their names are kept in separate fields
     * and are not looked up from the ids.
     */
    private int catParent;//频道大id
    private String catParentName;//频道大id对应名称
    private int catChildren;//频道小id
    private String catChildrenName;
    private int isSellType;//需求类型 1 软文，2 其他
    /**
     * homeStatus, canComment, tagsType and imageTypeContent all start at 1 and status at 2, so a
     * new object carries these values unless the caller changes them.
     */
    private int homeStatus = 1;
    private int canComment = 1;
    private int status = 2;
    /**
     * isTiming and isPreview default to 0 like any unset int field.
     */
    private int isTiming;//定时发布
    private int tagsType = 1;
    private int imageTypeContent = 1;
    private int isPreview;//发布预览区分
    /**
     * Has no comment of its own; it is only stored and returned, like every other field.
     */
    private String reason;

    public int getIsPreview() {
        return isPreview;
    }

    public void setIsPreview(int isPreview) {
        this.isPreview = isPreview;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setCatParent(int catParent) {
        this.catParent = catParent;
    }

    public int getCatParent() {
        return catParent;
    }

    public void setHomeStatus(int homeStatus) {
        this.homeStatus = homeStatus;
    }

    public int getHomeStatus() {
        return homeStatus;
    }

    public int getCanComment() {
        return canComment;
    }

    public void setCanComment(int canComment) {
        this.canComment = canComment;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setIsTiming(int isTiming) {
        this.isTiming = isTiming;
    }

    public int getIsTiming() {
        return isTiming;
    }

    public void setTagsType(int tagsType) {
        this.tagsType = tagsType;
    }

    public int getTagsType() {
        return tagsType;
    }

    public void setImageTypeContent(int imageTypeContent) {
        this.imageTypeContent = imageTypeContent;
    }

    public int getImageTypeContent() {
        return imageTypeContent;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setCatParentName(String catParentName) {
        this.catParentName = catParentName;
    }

    public String getCatParentName() {
        return catParentName;
    }

    public String getEditorName() {
        return editorName;
    }

    public void setEditorName(String editorName) {
        this.editorName = editorName;
    }

    public int getCatChildren() {
        return catChildren;
    }

    public void setCatChildren(int catChildren) {
        this.catChildren = catChildren;
    }

    public String getCatChildrenName() {
        return catChildrenName;
    }

    public void setCatChildrenName(String catChildrenName) {
        this.catChildrenName = catChildrenName;
    }

    public int getIsSellType() {
        return isSellType;
    }

    public void setIsSellType(int isSellType) {
        this.isSellType = isSellType;
    }
}
