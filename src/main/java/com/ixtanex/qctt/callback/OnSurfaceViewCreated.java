/*
 * Leaves surfaceChanged and surfaceDestroyed empty, so a subclass writes only surfaceCreated,
 * which stays abstract.
 */
package com.ixtanex.qctt.callback;

import android.view.SurfaceHolder;

/**
 * 只关心 Surface 创建时机的 SurfaceHolder 回调
 */
public abstract class OnSurfaceViewCreated implements SurfaceHolder.Callback {

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
