/*
 * Holds one bound third-party account with its platform ID, union ID, author name, open type and a
 * main-account flag, exposed through plain getters and setters plus one boolean check on the flag.
 */
package com.cyderix.qctt.ui.me.entity;

public class AccountBind {

	private long id;
	private String oauth_uid;//第三方平台ID
	private String unionid;
	private String authorName;
	private String opentype;
	private int isMain;//0 不是主栏目，1是主栏目


	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getOauth_uid() {
		return oauth_uid;
	}

	public void setOauth_uid(String oauth_uid) {
		this.oauth_uid = oauth_uid;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getAuthorName() {
		return authorName;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	public String getOpentype() {
		return opentype;
	}
	public void setOpentype(String opentype) {
		this.opentype = opentype;
	}
	public int getIsMain() {
		return isMain;
	}

	public void setIsMain(int isMain) {
		this.isMain = isMain;
	}

	/**
	 * Returns true only when isMain is exactly 1, so 0 and any other value read as not main.
	 */
	public boolean isMainAccount() {
		return isMain==1;
	}

}
