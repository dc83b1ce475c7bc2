/*
 * Search bar that inflates its own layout, focuses the text field and forwards user actions to one
 * SearchListener given through setSearchListener. Text changes toggle the delete icon and report
 * the current text. Clicks on the back label, search icon, delete icon and field all go through
 * the shared onClick switch. Key presses and keyboard editor actions are handed to the listener,
 * whose return values decide whether the events are consumed. Only the text watcher checks the
 * listener for null, so it must be set before the user can click, press keys or use the keyboard
 * action.
 */
package com.cyderix.qctt.ui.home.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.home.listener.SearchListener;

public class CommonSearchView extends LinearLayout implements View.OnClickListener {
    /**
     * Kept for getSystemService in notifyEditText.
     */
    private Context context;

    private EditText mEtSearch;

    private SearchListener mSearchListener;

    private ImageView mIvDelete;
    private TextView mTvBack;
    private ImageView mIvSearch;

    public CommonSearchView(Context context) {
        super(context);
        init(context);
    }

    public CommonSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Attaches the layout to this view; it must come before initViews, whose findViewById
        // calls search these children.
        inflate(context, R.layout.layout_common_search, this);

        initViews();
        initEvents();
    }

    private void initViews() {
        mEtSearch = findViewById(R.id.search_et_input);
        mIvDelete = findViewById(R.id.search_iv_delete);
        mTvBack = findViewById(R.id.search_tv_back);
        mIvSearch = findViewById(R.id.iv_search);
        // Gives the field focus as soon as the view is built.
        mEtSearch.requestFocus();
    }

    private void initEvents() {
        //清空文字
        mIvDelete.setOnClickListener(this);
        //取消搜索
        mTvBack.setOnClickListener(this);
        //输入框点击
        mEtSearch.setOnClickListener(this);
        //搜索小按钮
        mIvSearch.setOnClickListener(this);
        //edittext 输入监听
        mEtSearch.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty is true for null or zero length, so clearing the field sends
                // "" rather than skipping the callback.
                if (!TextUtils.isEmpty(s)) {
                    mIvDelete.setVisibility(VISIBLE);
                    if (null != mSearchListener)
                        mSearchListener.onEditStateChange(s.toString());
                } else {
                    mIvDelete.setVisibility(GONE);
                    if (null != mSearchListener)
                        mSearchListener.onEditStateChange("");
                }
            }
        });
        //edittext 键盘搜索
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    notifyEditText(mEtSearch.getText().toString());
                }
                // Returns true for every action id, so the keyboard action is always consumed.
                return true;
            }
        });

        //edittext 按键监听
        mEtSearch.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener's return value decides whether the key event is consumed; there is
                // no null check here, so a listener is required.
                return mSearchListener.contentKey(keyCode, event);
            }
        });

        //edittext 键盘动作，替换上面设置的监听
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // A TextView holds one editor action listener, so this one replaces the
                // search-action listener set above. The action id, named keyCode here, goes to
                // onEditor, and its result is returned.
                return mSearchListener.onEditor(keyCode);
            }
        });
    }

    /**
     * Sends the text first, then toggles the soft keyboard with HIDE_NOT_ALWAYS as the hide flag.
     */
    private void notifyEditText(String content) {
        mSearchListener.searchResult(content);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏键盘
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setText(String text) {
        mEtSearch.setText(text);
        // Puts the caret after the last character; text must be non-null since length() is called
        // on it.
        mEtSearch.setSelection(text.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_iv_delete:
                //清空文字
                mEtSearch.setText("");
                // setText("") already runs afterTextChanged, which hides the icon and reports "";
                // this hide repeats that directly.
                mIvDelete.setVisibility(GONE);
                break;
            case R.id.search_tv_back:
                //退出搜索
                mSearchListener.searchCancel();
                break;
            case R.id.search_et_input:
                // Re-sends the current text through the same callback the text watcher uses.
                mSearchListener.onEditStateChange(mEtSearch.getText().toString());
                break;
            case R.id.iv_search:
                // Unlike notifyEditText, the icon sends the text without hiding the keyboard.
                mSearchListener.searchResult(mEtSearch.getText().toString());
                break;

            default:

                break;
        }
    }

    public String getContent() {
        return mEtSearch.getText().toString();
    }

    public void setSearchListener(SearchListener listener) {
        this.mSearchListener = listener;
    }
}
