/*
 * Holds one user's profile, permission and role values as plain fields with getters and setters,
 * and derives display and permission decisions from them. Most int flags count as true only when
 * they equal 1, so the default 0 and any other value read as false. The composite checks build on
 * the single-flag ones: showCreateCenter calls isAnchor and showAuditIndex, and showAuditIndex ORs
 * three flag checks. getLabel and getUserStarRes turn the type and publish_grade codes into mipmap
 * resource ids for display.
 */
package com.cyderix.qctt.cache.db.entity;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.me.entity.AccountBind;
import com.cyderix.qctt.ui.me.entity.TtkDataInfo;

public class UserInfoEntity {
    /**
     * Starts as an empty string rather than null, so getUserId on a fresh instance returns ""
     * until setUserId is called.
     */
    private String userId="";
    private String loginName;
    private String avatar;
    private String profile;
    private String grade;
    private String userName;
    /**
     * These int flags are read by boolean helpers that compare with 1 exactly, so a value such as
     * 2 or -1 counts as no permission.
     */
    private int livePermission;
    private int isEditor;
    private int isBanned;
    private int checkNewsPermission;
    private int checkVideoPermission;
    private int ttkNewsVideo;
    private int ttkUser;
    private int canAddLive;
    private String bannedMsg;

    private int type;
    private String sex;
    private String age;
    private AccountBind wb;
    private AccountBind qq;
    private AccountBind wx;
    /**
     * hasMoreAccounts is true only when this equals 1.
     */
    private int mutilAccounts;

    /**
     * role_id 2 makes isTTkUser true and role_id 10 marks a normal user who cannot publish micro
     * news; any other value matches neither check.
     */
    private int role_id;
    /**
     * Expected range is 1 to 5 for getUserStarRes; values outside it fall back to the one-star
     * image.
     */
    private int publish_grade;
    private int whiteToper;
    private int badName;

    private TtkDataInfo ttkDataInfo;
    private int isAnchor;
    private String phone;
    private int nameLength;
    /**
     * hasNewSysMsg tests for a count above zero, so a negative count reads the same as no new
     * messages.
     */
    private int sysMsgNum;
    /**
     * Store row id and the two flags that UserInfoEntityCursor also writes; the store reads rows
     * back into fields of these names.
     */
    private long id;
    private int hasSign;
    private int commentCarPermission;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getHasSign() {
        return hasSign;
    }

    public void setHasSign(int hasSign) {
        this.hasSign = hasSign;
    }

    public int getCommentCarPermission() {
        return commentCarPermission;
    }

    public void setCommentCarPermission(int commentCarPermission) {
        this.commentCarPermission = commentCarPermission;
    }

    /**
     * Users with the car comment permission go on to a written review after the scores; others
     * submit the scores alone.
     */
    public boolean canPublishScore() {
        return commentCarPermission == 1;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getLivePermission() {
        return livePermission;
    }

    public void setLivePermission(int livePermission) {
        this.livePermission = livePermission;
    }

    public int getIsEditor() {
        return isEditor;
    }

    public void setIsEditor(int isEditor) {
        this.isEditor = isEditor;
    }

    public int getIsBanned() {
        return isBanned;
    }

    public void setIsBanned(int isBanned) {
        this.isBanned = isBanned;
    }

    public String getBannedMsg() {
        return bannedMsg;
    }

    public void setBannedMsg(String bannedMsg) {
        this.bannedMsg = bannedMsg;
    }

    public int getSysMsgNum() {
        return sysMsgNum;
    }

    public void setSysMsgNum(int sysMsgNum) {
        this.sysMsgNum = sysMsgNum;
    }

    public int getNameLength() {
        return nameLength;
    }

    public void setNameLength(int nameLength) {
        this.nameLength = nameLength;
    }

    /**
     * Reads livePermission, not canAddLive; showAddLive tests that other flag.
     */
    public boolean canPublishLive() {
        return this.livePermission == 1;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(int isAnchor) {
        this.isAnchor = isAnchor;
    }

    public int getCheckNewsPermission() {
        return checkNewsPermission;
    }

    public void setCheckNewsPermission(int checkNewsPermission) {
        this.checkNewsPermission = checkNewsPermission;
    }

    public int getCheckVideoPermission() {
        return checkVideoPermission;
    }

    public void setCheckVideoPermission(int checkVideoPermission) {
        this.checkVideoPermission = checkVideoPermission;
    }

    public int getTtkNewsVideo() {
        return ttkNewsVideo;
    }

    public void setTtkNewsVideo(int ttkNewsVideo) {
        this.ttkNewsVideo = ttkNewsVideo;
    }

    public int getTtkUser() {
        return ttkUser;
    }

    public void setTtkUser(int ttkUser) {
        this.ttkUser = ttkUser;
    }

    public int getCanAddLive() {
        return canAddLive;
    }

    public void setCanAddLive(int canAddLive) {
        this.canAddLive = canAddLive;
    }

    public boolean isEditor() {
        return this.isEditor == 1;
    }

    public boolean isBanned() {
        return isBanned == 1;
    }

    public boolean hasNewSysMsg() {
        return sysMsgNum > 0;
    }

    public boolean isAnchor() {
        return isAnchor == 1;
    }

    /**
     * True when either the news or the video check permission is 1; this does not look at the ttk
     * flags.
     */
    public boolean isChecker() {
        return checkNewsPermission == 1 || checkVideoPermission == 1;
    }

    /**
     * Check type 1 selects news and 2 selects video; any other type returns false even when both
     * permissions are set, e.g. isChecker(3) is false with both flags at 1.
     */
    public boolean isChecker(int checkType) {
        if (checkType == 1) {
            return checkNewsPermission == 1;
        } else if (checkType == 2) {
            return checkVideoPermission == 1;
        } else {
            return false;
        }
    }

    public boolean isNewsChecker() {
        return checkNewsPermission == 1;
    }

    public boolean isVideoChecker() {
        return checkVideoPermission == 1;
    }

    public boolean isTtkNewsChecker() {
        return ttkNewsVideo == 1;
    }

    public boolean isTtkUserChecker() {
        return ttkUser == 1;
    }

    /**
     * Combines the editor flag with the two ttk flags only; checkNewsPermission and
     * checkVideoPermission play no part here.
     */
    public boolean showAuditIndex() {
        return isEditor() || isTtkNewsChecker() || isTtkUserChecker();
    }

    public boolean showAddLive() {
        return this.canAddLive == 1;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Type 1, 2 and 3 map to three label images; any other type returns 0, which is not a resource
     * id, so a caller has to treat 0 as no label.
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
     * True for an anchor or for anyone showAuditIndex accepts, e.g. isEditor 1 with isAnchor 0
     * still gives true.
     */
    public boolean showCreateCenter(){
        return isAnchor()||showAuditIndex();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public AccountBind getWb() {
        return wb;
    }

    public void setWb(AccountBind wb) {
        this.wb = wb;
    }

    public AccountBind getQq() {
        return qq;
    }

    public void setQq(AccountBind qq) {
        this.qq = qq;
    }

    public AccountBind getWx() {
        return wx;
    }

    public void setWx(AccountBind wx) {
        this.wx = wx;
    }

    public int getMutilAccounts() {
        return mutilAccounts;
    }

    public void setMutilAccounts(int mutilAccounts) {
        this.mutilAccounts = mutilAccounts;
    }

    public boolean hasMoreAccounts() {
        return this.mutilAccounts == 1;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public int getPublish_grade() {
        return this.publish_grade;
    }

    public void setPublish_grade(int publish_grade) {
        this.publish_grade = publish_grade;
    }

    public int getWhiteToper() {
        return whiteToper;
    }

    public void setWhiteToper(int whiteToper) {
        this.whiteToper = whiteToper;
    }

    public boolean isWhiteToper() {
        return this.whiteToper == 1;
    }

    public boolean isTTkUser() {
        return role_id == 2;
    }

    /**
     * Case 1 is grouped with default, so an unset grade of 0 or an out-of-range grade such as 7
     * shows one star.
     */
    public int getUserStarRes() {
        switch (publish_grade) {
            case 2:
                return R.mipmap.ic_my_star_2;
            case 3:
                return R.mipmap.ic_my_star_3;
            case 4:
                return R.mipmap.ic_my_star_4;
            case 5:
                return R.mipmap.ic_my_star_5;
            case 1:
            default:
                return R.mipmap.ic_my_star_1;
        }
    }

    public int getBadName() {
        return badName;
    }

    public void setBadName(int badName) {
        this.badName = badName;
    }

    public boolean isBadName(){
     return this.badName==1;
    }

    public TtkDataInfo getTtkDataInfo() {
        return ttkDataInfo;
    }

    public void setTtkDataInfo(TtkDataInfo ttkDataInfo) {
        this.ttkDataInfo = ttkDataInfo;
    }
    /**
     * Exact complement of isNormalUser: role_id 2 gives true here and false there, role_id 10 the
     * reverse.
     */
    public boolean canPublishMicroNews() {
        return role_id != 10;
    }
    public boolean isNormalUser(){
        return role_id==10;
    }
}
