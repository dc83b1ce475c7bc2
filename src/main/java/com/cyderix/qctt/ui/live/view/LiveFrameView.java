/*
 * Base class for the live-stream panels, each of which must forward a close listener to its
 * dialog.
 */
package com.cyderix.qctt.ui.live.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 直播类型窗口的基类
 */

public abstract class LiveFrameView extends FrameLayout {

    public LiveFrameView(@NonNull Context context) {
        super(context);
    }

    public LiveFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Subclasses pass this on to the BaseLiveDialog they wrap, which must already exist when this
     * is called.
     */
    public abstract void setCloseDialogListener(BaseLiveDialog.CloseDialogListener closeDialogListener);
}
