/*
 * Reports success or failure of a ShareSDK platform action, with its action code.
 */
package com.ixtanex.qctt.callback;

import cn.sharesdk.framework.Platform;

public interface ShareLoginDialogListener {
	public void onSucess(Platform plat, int action);
	public void onFail(Platform plat, int action);
}
