package com.cyderix.qctt.ui.base;

import android.content.Context;
import android.content.Intent;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Root of every fragment of the app. Subclasses are lifecycle providers, so ApiClient can end
 * their requests when they are destroyed.
 */
public abstract class BaseFragment extends RxFragment {

    protected String TAG = getClass().getSimpleName();
    /**
     * The hosting activity, set when the fragment is attached.
     */
    protected Context context;
    /**
     * Id of the column or item the fragment shows, set by the subclass.
     */
    protected String markId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }
}
