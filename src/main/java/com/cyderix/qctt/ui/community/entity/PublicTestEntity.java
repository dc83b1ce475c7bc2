/*
 * Extends NoReadNewsEntity with a PublicTestInfo payload, read and written through a getter and
 * setter.
 */
package com.cyderix.qctt.ui.community.entity;

import com.cyderix.qctt.ui.home.entity.NoReadNewsEntity;

public class PublicTestEntity extends NoReadNewsEntity {
	private PublicTestInfo publicTestInfo;

	public PublicTestInfo getPublicTestInfo() {
		return publicTestInfo;
	}

	public void setPublicTestInfo(PublicTestInfo publicTestInfo) {
		this.publicTestInfo = publicTestInfo;
	}
}
