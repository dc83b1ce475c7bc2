/*
 * Holds what one share needs: text and links, a local image path, mini-program fields, like and
 * collection flags, and an optional result listener. Gson fills four fields from the JSON keys
 * named in @SerializedName; the other fields map by their own names. Several boolean accessors
 * read or write the same int flags. isZan, hasPraise, setZan and setPraise all use zanStatus, and
 * isCollect, hasCollect and setCollect all use collectionStatus.
 */
package com.cyderix.qctt.ui.widget.share;

import com.google.gson.annotations.SerializedName;
import com.cyderix.qctt.ui.widget.share.listener.OnShareResultListener;

public class ShareInfoBean {
    /**
     * These four fields start as empty strings, so JSON that lacks a key leaves an empty value
     * rather than null. Gson keeps these initial values because the class has an implicit
     * no-argument constructor.
     */
    @SerializedName("title")
    private String title = "";
    @SerializedName("intro")
    private String text = "";
    @SerializedName("image_url")
    private String imgUrl = "";
    @SerializedName("share_url")
    private String url = "";
    private String wxUserName = "";
    private String wxPath = "";
    private String imagePath = "";
    /**
     * String fields without an initializer start as null, and ints without one start at 0.
     */
    private String shareCardUrl;
    private String zanCount;
    private String newsId;
    private String newsType;
    //1、2 为在线状态
    private int status;
    private int wxMiniProgramType = 0;
    //分享类型
    private String shareType;
    //zanStatus : 0 未赞过，1 已经赞过
    private int zanStatus;
    //collectionStatus : 0 未收藏，1 已收藏
    private int collectionStatus;
    //新闻来源类型
    private int sourceType = 4;
    /**
     * Defaults to true, so isModifyTitle reports true unless setModifyTitle(false) is called.
     */
    private boolean modifyTitle = true;
    /**
     * Null until setShareListener is called.
     */
    private OnShareResultListener shareListener;
    private String qrcode;
    private String share_url_long_img;

    public String getShare_url_long_img() {
        return share_url_long_img;
    }

    public void setShare_url_long_img(String share_url_long_img) {
        this.share_url_long_img = share_url_long_img;
    }

    public int getZanStatus() {
        return zanStatus;
    }

    public void setZanStatus(int zanStatus) {
        this.zanStatus = zanStatus;
    }

    public int getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getZanCount() {
        return zanCount;
    }

    public void setZanCount(String zanCount) {
        this.zanCount = zanCount;
    }

    /**
     * True only when zanStatus is exactly 1; 0 and any other value give false.
     */
    public boolean isZan() {
        return zanStatus == 1;
    }

    public boolean isCollect() {
        return collectionStatus == 1;
    }

    /**
     * Writes the same flag as setPraise: true stores 1 and false stores 0.
     */
    public void setZan(boolean isZan) {
        this.zanStatus = isZan ? 1 : 0;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isModifyTitle() {
        return modifyTitle;
    }

    public void setModifyTitle(boolean modifyTitle) {
        this.modifyTitle = modifyTitle;
    }

    public OnShareResultListener getShareListener() {
        return shareListener;
    }

    public void setShareListener(OnShareResultListener shareListener) {
        this.shareListener = shareListener;
    }

    public String getWxUserName() {
        return wxUserName;
    }

    public void setWxUserName(String wxUserName) {
        this.wxUserName = wxUserName;
    }

    public String getWxPath() {
        return wxPath;
    }

    public int getWxMiniProgramType() {
        return wxMiniProgramType;
    }

    public void setWxMiniProgramType(int wxMiniProgramType) {
        this.wxMiniProgramType = wxMiniProgramType;
    }

    public void setWxPath(String wxPath) {
        this.wxPath = wxPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    /**
     * Status 1 or 2 counts as online. The default 0 and every other value do not.
     */
    public boolean isOnLine() {
        return status == 1 || status == 2;
    }

    /**
     * Same test as isCollect; both read collectionStatus.
     */
    public boolean hasCollect() {
        return collectionStatus == 1;
    }

    /**
     * Same test as isZan; both read zanStatus.
     */
    public boolean hasPraise() {
        return zanStatus == 1;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    /**
     * Same mapping as setZan but applied to collectionStatus: true stores 1 and false stores 0.
     */
    public void setCollect(boolean isCollect) {
        if (isCollect) {
            this.collectionStatus = 1;
        } else {
            this.collectionStatus = 0;
        }
    }

    public void setPraise(boolean isPraise) {
        if (isPraise) {
            this.zanStatus = 1;
        } else {
            this.zanStatus = 0;
        }
    }

    public String getShareCardUrl() {
        return shareCardUrl;
    }

    public void setShareCardUrl(String shareCardUrl) {
        this.shareCardUrl = shareCardUrl;
    }
}
