/*
 * Two success callbacks, one for collection and one for Zan, each given a ShareLoginEntity.
 */
package com.ixtanex.qctt.callback;

import com.ixtanex.qctt.model.ShareLoginEntity;

public interface ZanCollectionListener {
	void onCollectionSucess(ShareLoginEntity plat);

	void onZanSucess(ShareLoginEntity plat);

}
