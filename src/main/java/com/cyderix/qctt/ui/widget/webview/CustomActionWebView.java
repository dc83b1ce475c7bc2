/*
 * A WebView that replaces the text-selection action menu with its own entries and reports which
 * entry was picked, together with the selected text. On Android M and later, both startActionMode
 * overloads wrap the system callback. Its onPrepareActionMode appends the custom titles and hides
 * every item whose title is in neither the stay list nor the custom list. Clicking a custom entry
 * runs JavaScript that reads the page selection and calls back through the interface registered in
 * init. That interface posts to the UI thread and hands the title and text to the
 * ActionSelectListener, and the action mode is finished 200 ms after the click. Below M, the
 * system callback is passed through unchanged.
 */
package com.cyderix.qctt.ui.widget.webview;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.List;

public class CustomActionWebView extends WebView {

    /**
     * ActionSelectInterface is registered under this name, and the script in getSelectedData calls
     * this exact global, so the two must stay equal.
     */
    private static final String CUSTOM_MENU_JS_INTERFACE = "CustomMenuJSInterface";

    @Nullable
    private ActionSelectListener mActionSelectListener;

    /**
     * Titles of system menu items to keep visible. init leaves it empty, so unless entries are
     * added, only the custom titles pass isMenuStay.
     */
    @Nullable
    private List<CharSequence> mStayMenuList;
    /**
     * Titles appended to every selection menu. Each one is both the key that isMenuStay matches
     * and the menuItemText sent to the listener.
     */
    @Nullable
    private List<CharSequence> mCustomMenuList;

    /**
     * Set by addCustomMenu so that releaseAction can finish the mode after a custom item is
     * clicked; null when no mode is held.
     */
    @Nullable
    private ActionMode mActionMode;

    public CustomActionWebView(Context context) {
        super(context);
        init();
    }

    public CustomActionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomActionWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Every constructor calls init, so the interface is registered for any page the view loads
        // and reachable by the scripts getSelectedData runs.
        addJavascriptInterface(new ActionSelectInterface(this), CUSTOM_MENU_JS_INTERFACE);
        mStayMenuList = new ArrayList<>();
        mCustomMenuList = new ArrayList<>();
        SpannableStringBuilder builder = new SpannableStringBuilder(" 海报分享");
        builder.setSpan(new ImageSpan(getContext(), R.mipmap.ic_delete_circle, 2), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCustomMenuList.add("海报分享");
        mCustomMenuList.add("拷贝");
        mCustomMenuList.add("搜索");
    }

    @Override
    public ActionMode startActionMode(final ActionMode.Callback callback) {
        // Both overloads route through buildCustomCallback, so primary and typed (floating) action
        // modes get the same custom menu.
        return super.startActionMode(buildCustomCallback(callback));
    }

    @Override
    public ActionMode startActionMode(final ActionMode.Callback callback, final int type) {
        return super.startActionMode(buildCustomCallback(callback), type);
    }

    @NonNull
    private ActionMode.Callback buildCustomCallback(@NonNull final ActionMode.Callback callback) {
        ActionMode.Callback actionModeCallback = callback;
        // Callback2 exists only from M onward, so older devices keep the caller's callback and the
        // stock menu.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            actionModeCallback = new ActionMode.Callback2() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return callback.onCreateActionMode(mode, menu);
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // The wrapped callback prepares first, so the system items exist before custom
                    // items are appended and the whole menu is filtered. Its return value is
                    // ignored, and true is returned so the menu is always refreshed.
                    callback.onPrepareActionMode(mode, menu);
                    addCustomMenu(mode);
                    // Example: a system copy item titled 复制 with a non-zero id is hidden because
                    // it is in neither list. The appended 拷贝 item, with id 0 and this app's
                    // package in its intent, is shown.
                    for (int index = 0; index < menu.size(); index++) {
                        MenuItem menuItem = menu.getItem(index);
                        boolean visible = isMenuStay(menuItem);
                        if (!visible) {
                            menuItem.setVisible(false);
                        } else {
                            //简单判断 item id为0的，则认为是自定义的item，直接显示
                            if (menuItem.getItemId() == 0) {
                                Intent intent = menuItem.getIntent();
                                // Only items carrying a component from this app's package pass;
                                // that is the marker addCustomMenu sets. An id-0 item without the
                                // marker stays hidden even when its title matches.
                                ComponentName component = intent == null ? null : intent.getComponent();
                                boolean containPackage = component != null && getContext().getPackageName().equals(component.getPackageName());
                                menuItem.setVisible(containPackage);

                            } else {
                                menuItem.setVisible(true);
                            }

                        }
                    }
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    // Items with no title go straight to the wrapped callback.
                    if (item != null && !TextUtils.isEmpty(item.getTitle())) {
                        String menuTitle = item.getTitle().toString();
                        // When the custom list exists, the click is consumed here: the title goes
                        // out through getSelectedData, and the wrapped callback never sees the
                        // click.
                        if (mCustomMenuList != null) {
                            try {
                                getSelectedData(menuTitle);
                                // releaseAction runs 200 ms later on the view's handler,
                                // independent of when the script's callback arrives.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        releaseAction();
                                    }
                                }, 200);
                            } catch (Exception e) {
                                // A failure while starting the script is only printed, and the
                                // click still counts as handled.
                                e.printStackTrace();
                            }
                            return true;
                        }
                        if (mActionSelectListener != null) {
                            mActionSelectListener.onClick(menuTitle, "");
                        }
                        return callback.onActionItemClicked(mode, item);
                    }
                    return callback.onActionItemClicked(mode, item);
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    callback.onDestroyActionMode(mode);
                }

                @Override
                public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
                    // Forwarding to a wrapped Callback2 keeps that callback's placement of the
                    // floating toolbar. For a plain Callback, the default implementation reports
                    // the whole view as the content area.
                    if (callback instanceof ActionMode.Callback2) {
                        ((ActionMode.Callback2) callback).onGetContentRect(mode, view, outRect);
                    } else {
                        super.onGetContentRect(mode, view, outRect);
                    }
                }
            };
        }

        return actionModeCallback;
    }

    @Nullable
    private ActionMode addCustomMenu(@Nullable ActionMode actionMode) {
        // A null mode or list leaves the menu untouched and returns the mode as given.
        if (actionMode == null || mCustomMenuList == null) {
            return actionMode;
        }

        Menu menu = actionMode.getMenu();
        //添加自定义菜单
        int itemId = 0;
        for (int index = 0; index < menu.size(); index++) {
            MenuItem menuItem = menu.getItem(index);
            //查询到复制item的groupId，直接添加到复制item同组，显示在复制右边
            if ("复制".equals(menuItem.getTitle())) {
                itemId = menuItem.getGroupId();
            }
        }
        int size = mCustomMenuList.size();
        for (int index = 0; index < size; index++) {
            Intent intent = new Intent();
            // The component names this app's package with an empty class name. It serves as the
            // marker that onPrepareActionMode checks, not as a target to launch.
            intent.setComponent(new ComponentName(getContext().getPackageName(), ""));
            // Each custom item gets item id 0 and order 0, and the id of 0 is what
            // onPrepareActionMode uses to recognise it.
            menu.add(itemId, 0, 0, mCustomMenuList.get(index)).setIntent(intent);
        }
        mActionMode = actionMode;
        return actionMode;
    }

    private boolean isMenuStay(@Nullable MenuItem item) {
        // A null item is treated as having an empty title, and its title is compared with each
        // list entry through equals.
        CharSequence itemTitle = item == null ? "" : item.getTitle();

        if (mStayMenuList != null && mStayMenuList.contains(itemTitle)) {
            return true;
        }

        return mCustomMenuList != null && mCustomMenuList.contains(itemTitle);
    }

    private void releaseAction() {
        if (mActionMode != null) {
            // Clearing the field after finish turns any second call into a no-op.
            mActionMode.finish();
            mActionMode = null;
        }
    }

    private void getSelectedData(@NonNull String title) {
        // The script tries window.getSelection, then document.getSelection, then
        // document.selection; if none exists, txt stays undefined. It then calls the registered
        // interface's callback with the text and the menu title, which is spliced into the script
        // as a quoted literal.
        String data = "javascript:(function getSelectedText() {"
                + "var txt;"
                + "var title = \"" + title + "\";"
                + "if (window.getSelection) {"
                + "txt = window.getSelection().toString();"
                + "} else if (window.document.getSelection) {"
                + "txt = window.document.getSelection().toString();"
                + "} else if (window.document.selection) {"
                + "txt = window.document.selection.createRange().text;"
                + "}"
                + CUSTOM_MENU_JS_INTERFACE + ".callback(txt,title);"
                + "})()";
        // evaluateJavascript exists from KitKat on and gets no result callback, because the answer
        // returns through the interface. Older versions run the javascript: URL through loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(data, null);
        } else {
            loadUrl(data);
        }
    }

    public void setActionSelectListener(@Nullable ActionSelectListener listener) {
        mActionSelectListener = listener;
    }

    @SuppressWarnings("unused")
    private class ActionSelectInterface {

        CustomActionWebView mContext;

        /**
         * Instantiate the interface and set the context
         */
        ActionSelectInterface(CustomActionWebView context) {
            mContext = context;
        }

        /**
         * Receives the selected text and the menu title from JavaScript
         *
         * @param selected - String
         */
        @JavascriptInterface
        public void callback(final String selected, final String title) {
            // Methods called from JavaScript run on a WebView background thread, so the listener
            // call is posted to the UI thread.
            CustomActionWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    if (CustomActionWebView.this.mActionSelectListener != null) {
                        // The listener gets the menu title first and the selected text second, the
                        // reverse of the script's argument order.
                        CustomActionWebView.this.mActionSelectListener.onClick(title, selected);
                    }
                }
            });
        }
    }
}
