package com.cyderix.qctt.ui.home.view;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;

public class FullGridLayoutManager extends GridLayoutManager {
    public FullGridLayoutManager(Context context, int spanCount) { super(context, spanCount); }
}
