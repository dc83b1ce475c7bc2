/*
 * Pairs a list of author entries with a type code, and derives the list's display title from that
 * code.
 */
package com.cyderix.qctt.ui.me.entity;

import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;

import java.util.List;

public class MyAuthorListData {
	private int type;// 获取不到标题 根据type 区别标题(type=1：我的关注,type=2：推荐关注)
	private List<AuthorInfoEntity> list;
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<AuthorInfoEntity> getList() {
		return list;
	}

	public void setList(List<AuthorInfoEntity> list) {
		this.list = list;
	}

	/**
	 * Type 1 gives the follow-list title; every other value, including the default 0, gives the
	 * recommended title.
	 */
	public String getTitle() {
		if(type == 1){
			return "我的关注";
		}else{
			return "推荐关注";
		}
	}
}
