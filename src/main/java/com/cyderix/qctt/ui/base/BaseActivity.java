package com.cyderix.qctt.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Root of every screen of the app. Subclasses are lifecycle providers, so ApiClient can end their
 * requests when they are destroyed.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    protected String TAG = getClass().getSimpleName();
    /**
     * This activity, for building intents, dialogs and adapters.
     */
    protected Context context;
    /**
     * Id of the item the screen shows (news, car, author...), set by the subclass.
     */
    protected String markId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void finishActivity() {
        finish();
    }
}
