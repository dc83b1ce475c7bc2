/*
 * Bean for the full profile of an applicant, with contact details, identity numbers, image urls,
 * review reasons and label lists. Six getters (description, region, wechat, email, phone and
 * idCardNumber) replace a null or empty value with a grey HTML font tag reading 未填写, so their
 * results must be rendered as HTML or the tags show as text. getAuxInfo gives the same placeholder
 * as plain text, and all other getters return the stored value as it is.
 */
package com.cyderix.qctt.ui.editor.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * 申请用户信息
 */
public class TtkUserInfo {

    private String description;
    private String userId;
    private String auxInfo;
    private String wechat;
    /**
     * getPhone never returns null or "", so a caller cannot use TextUtils.isEmpty on its result to
     * see whether a phone number was given.
     */
    private String phone;// 手机号
    private String email;
    private String realname;
    private String region;
    private String idCardNumber;
    private String createdTime;
    private String applyTime;
    private String nickname;
    private String username;
    /**
     * The getter hands back this same array, so changes a caller makes to its items change this
     * object too.
     */
    private String[] idCardImg;// 身份证地址
    private String bodyImg;// 手持身份证地址
    private String avatar;// 头像
    private int mediaType;// 媒体类型
    private String licence;// 证件扫描件
    /**
     * reason, userLabel and labelList keep whatever list the setter received, and are null until
     * set.
     */
    private List<TtkUserReason> reason;
    private String verifyImg;
    private List<TtkUserLabel> userLabel;
    private List<TtkUserLabel> labelList;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        // TextUtils.isEmpty is true for both null and "", so this never returns null; setting ""
        // and reading it back gives the markup, not the empty string.
        if (TextUtils.isEmpty(description)) {
            return "<font color='#9C9C9C'>未填写</font>";
        }
        return description;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        if (TextUtils.isEmpty(region)) {
            return "<font color='#9C9C9C'>未填写</font>";
        }
        return region;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    /**
     * Real name, nickname and username get no placeholder; they can come back null.
     */
    public String getRealname() {
        return realname;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getWechat() {
        if (TextUtils.isEmpty(wechat)) {
            return "<font color='#9C9C9C'>未填写</font>";
        }
        return wechat;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        if (TextUtils.isEmpty(email)) {
            return "<font color='#9C9C9C'>未填写</font>";
        }
        return email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        if (TextUtils.isEmpty(phone)) {
            return "<font color='#9C9C9C'>未填写</font>";
        }
        return phone;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public String getIdCardNumber() {
        if (TextUtils.isEmpty(idCardNumber)) {
            return "<font color='#9C9C9C'>未填写</font>";
        }
        return idCardNumber;
    }

    public String[] getIdCardImg() {
        return idCardImg;
    }

    public void setIdCardImg(String[] idCardImg) {
        this.idCardImg = idCardImg;
    }

    public void setBodyImg(String bodyImg) {
        this.bodyImg = bodyImg;
    }

    public String getBodyImg() {
        return bodyImg;
    }

    public void setAuxInfo(String auxInfo) {
        this.auxInfo = auxInfo;
    }

    public String getAuxInfo() {
        // Unlike the six getters with markup, the placeholder here has no font tag, so it reads
        // the same whether shown as text or HTML.
        if (TextUtils.isEmpty(auxInfo)) {
            return "未填写";
        }
        return auxInfo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getLicence() {
        return licence;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public List<TtkUserReason> getReason() {
        return reason;
    }

    public void setReason(List<TtkUserReason> reason) {
        this.reason = reason;
    }

    public String getVerifyImg() {
        return verifyImg;
    }

    public void setVerifyImg(String verifyImg) {
        this.verifyImg = verifyImg;
    }

    public List<TtkUserLabel> getUserLabel() {
        return userLabel;
    }

    public void setUserLabel(List<TtkUserLabel> userLabel) {
        this.userLabel = userLabel;
    }

    public List<TtkUserLabel> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<TtkUserLabel> labelList) {
        this.labelList = labelList;
    }
}
