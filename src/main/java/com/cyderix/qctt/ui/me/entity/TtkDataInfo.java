/*
 * Holds a creator's statistics and permissions: ranking and cumulative counts with yesterday's
 * values, then the review status, edit count and check result for the avatar, nickname and
 * profile, then publish flags and upload limits. Counts stay strings and are passed through
 * untouched, while the status and permission fields are int codes that the boolean helpers read.
 * Each helper returns true only for the code 1, so 0 and any unexpected value both mean no.
 */
package com.cyderix.qctt.ui.me.entity;

/**
 * 头条客返回的数据
 */
public class TtkDataInfo {
	/**
	 * 头条客排行
	 */
	private String rank;
	/**
	 * 累计达到10万+的视频次数
	 */
	private String videoReadNum ;
	/**
	 * 累计达到10万+的文章数
	 */
	private String newsReadNum ;
	/**
	 * 自媒体号涨粉数
	 */
	private String fansCount;
	
	// 昨日数据
	private String videoReadNumYesterday;
	/**
	 * Yesterday's counterparts of the cumulative fields above, kept as strings like them so no
	 * parsing happens here.
	 */
	private String newsReadNumYesterday ;
	private String fansCountYesterday;
	
	/**
	 * The rank change type is an int code and the change amount a string; this class interprets
	 * neither.
	 */
	private int rankLastUpdateType;
	private String rankLastUpdateCount;
	
	private int avatarStatus;//0正常状态1审核中
	/**
	 * nicknameStatus and profileStatus use the same code as avatarStatus, 0 normal and 1 under
	 * review, and are read by isNameReviewing and isProfileReviewing.
	 */
	private int nicknameStatus;
	private int profileStatus;
	
	private int avatarTimes;//修改次数
	/**
	 * Edit counts for the nickname and profile, alongside avatarTimes; they are stored as given,
	 * with no limit checked here.
	 */
	private int nicknameTimes;
	private int profileTimes;
	
	private String checkAvatar;//头像审核结果
	/**
	 * Review results for the username and profile, alongside checkAvatar.
	 */
	private String checkUserName;
	private String checkProfile;
	
	/**
	 * Flags stored as ints and read as booleans by needMoreInfo, canPublishMicroNews and
	 * canPublishVideo, which each test for exactly 1.
	 */
	private int  needMoreInfo;
	private int  canPublishMicroNews;
	private int  canPublishVideo;
	
	private int  maxVideo;//最大视频上传限制
	/**
	 * Upload limit for micro news, paired with maxVideo; this class makes no check against it.
	 */
	private int  maxMicroNews;
	
	
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getVideoReadNum() {
		return videoReadNum;
	}
	public void setVideoReadNum(String videoReadNum) {
		this.videoReadNum = videoReadNum;
	}
	public String getNewsReadNum() {
		return newsReadNum;
	}
	public void setNewsReadNum(String newsReadNum) {
		this.newsReadNum = newsReadNum;
	}
	public String getFansCount() {
		return fansCount;
	}
	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}
	public String getVideoReadNumYesterday() {
		return videoReadNumYesterday;
	}
	public void setVideoReadNumYesterday(String videoReadNumYesterday) {
		this.videoReadNumYesterday = videoReadNumYesterday;
	}
	public String getNewsReadNumYesterday() {
		return newsReadNumYesterday;
	}
	public void setNewsReadNumYesterday(String newsReadNumYesterday) {
		this.newsReadNumYesterday = newsReadNumYesterday;
	}
	public String getFansCountYesterday() {
		return fansCountYesterday;
	}
	public void setFansCountYesterday(String fansCountYesterday) {
		this.fansCountYesterday = fansCountYesterday;
	}
	public int getRankLastUpdateType() {
		return rankLastUpdateType;
	}
	public void setRankLastUpdateType(int rankLastUpdateType) {
		this.rankLastUpdateType = rankLastUpdateType;
	}
	public String getRankLastUpdateCount() {
		return rankLastUpdateCount;
	}
	public void setRankLastUpdateCount(String rankLastUpdateCount) {
		this.rankLastUpdateCount = rankLastUpdateCount;
	}
	public int getAvatarStatus() {
		return avatarStatus;
	}
	public void setAvatarStatus(int avatarStatus) {
		this.avatarStatus = avatarStatus;
	}
	public int getNicknameStatus() {
		return nicknameStatus;
	}
	public void setNicknameStatus(int nicknameStatus) {
		this.nicknameStatus = nicknameStatus;
	}
	public int getProfileStatus() {
		return profileStatus;
	}
	public void setProfileStatus(int profileStatus) {
		this.profileStatus = profileStatus;
	}
	public int getAvatarTimes() {
		return avatarTimes;
	}
	public void setAvatarTimes(int avatarTimes) {
		this.avatarTimes = avatarTimes;
	}
	public int getNicknameTimes() {
		return nicknameTimes;
	}
	public void setNicknameTimes(int nicknameTimes) {
		this.nicknameTimes = nicknameTimes;
	}
	public int getProfileTimes() {
		return profileTimes;
	}
	public void setProfileTimes(int profileTimes) {
		this.profileTimes = profileTimes;
	}
	
	/**
	 * Each review check compares its status to 1, so a status of 2 counts as not under review.
	 */
	public boolean isAvatarReviewing(){
		return avatarStatus==1;
	}
	public boolean isNameReviewing(){
		return nicknameStatus==1;
	}
	public boolean isProfileReviewing(){
		return profileStatus==1;
	}
	public String getCheckAvatar() {
		return checkAvatar;
	}
	public void setCheckAvatar(String checkAvatar) {
		this.checkAvatar = checkAvatar;
	}
	public String getCheckUserName() {
		return checkUserName;
	}
	public void setCheckUserName(String checkUserName) {
		this.checkUserName = checkUserName;
	}
	public String getCheckProfile() {
		return checkProfile;
	}
	public void setCheckProfile(String checkProfile) {
		this.checkProfile = checkProfile;
	}
	public int getNeedMoreInfo() {
		return needMoreInfo;
	}
	public void setNeedMoreInfo(int needMoreInfo) {
		this.needMoreInfo = needMoreInfo;
	}
	public int getCanPublishMicroNews() {
		return canPublishMicroNews;
	}
	public void setCanPublishMicroNews(int canPublishMicroNews) {
		this.canPublishMicroNews = canPublishMicroNews;
	}
	public int getCanPublishVideo() {
		return canPublishVideo;
	}
	public void setCanPublishVideo(int canPublishVideo) {
		this.canPublishVideo = canPublishVideo;
	}
	
	public int getMaxVideo() {
		return maxVideo;
	}
	public void setMaxVideo(int maxVideo) {
		this.maxVideo = maxVideo;
	}
	public int getMaxMicroNews() {
		return maxMicroNews;
	}
	public void setMaxMicroNews(int maxMicroNews) {
		this.maxMicroNews = maxMicroNews;
	}
	
	/**
	 * Shares its name with the int field: getCanPublishMicroNews returns the raw code, while this
	 * method returns whether that code equals 1.
	 */
	public boolean canPublishMicroNews(){
		return canPublishMicroNews == 1;
	}
	
	public boolean canPublishVideo(){
		return canPublishVideo == 1;
	}
	/**
	 * Follows the same 1-means-true rule as the publish checks, so the default 0 of a fresh
	 * instance reads false.
	 */
	public boolean needMoreInfo(){
		return needMoreInfo == 1;
	}
}
