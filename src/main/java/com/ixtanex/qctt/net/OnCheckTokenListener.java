/*
 * Callback that QcttHttpClient attaches to a handler, used to resend a request after a token
 * refresh or to report that the refresh failed.
 */
package com.ixtanex.qctt.net;

public interface OnCheckTokenListener {
	void onSuccess();

	void onFailure();
}
