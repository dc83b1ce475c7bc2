/*
 * Lets the user browse authors by category and search them by name. Categories are fetched into
 * the left list. Choosing one replaces the container with a new TtkAllListFragment that receives
 * the category name. After the categories load, the intent's "type" extra auto-clicks one row.
 * Typing runs a live author search into an overlay list, and the keyboard's search action opens
 * SearchActivity. The first category requires login, and Back closes the overlay before leaving.
 */
package com.cyderix.qctt.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.home.adapter.AuthorSearchListAdapter;
import com.cyderix.qctt.ui.home.adapter.AuthorTypeListAdapter;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.home.fragment.TtkAllListFragment;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TtkAllListActivity extends BaseCustomActivity {

    /**
     * Values for the "type" extra. TYPE_MY, TYPE_HOT and TYPE_NEW each select a category row to
     * open automatically, and any other value opens none.
     */
    public final static int TYPE_MY = 1;
    public final static int TYPE_HOT = 2;
    public final static int TYPE_NEW = 3;
    public final static int TYPE_ALL = 4;

    @BindView(R.id.leftListView)
    ListView mLeftListView;

    @BindView(R.id.et_search)
    EditText mEtSearch;

    @BindView(R.id.relateAuthorListView)
    ListView mRelateAuthorListView;

    private AuthorTypeListAdapter mTypeAdapter;
    private AuthorSearchListAdapter mAdapter;

    private List<AuthorInfoEntity> dataList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();

    private int pageType = 1;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_ttk_all_list);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Defaults to TYPE_MY, so launching without the extra opens the first category once the
        // list loads.
        pageType = getIntent().getIntExtra("type", TYPE_MY);

        mTypeAdapter = new AuthorTypeListAdapter(context, typeList);
        mLeftListView.setAdapter(mTypeAdapter);

        mAdapter = new AuthorSearchListAdapter(context, dataList);
        mRelateAuthorListView.setAdapter(mAdapter);

        requestTypeListTask();
    }

    @Override
    protected void setListener() {
        mEtSearch.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty edit sends a new search. Responses that no longer match the box
                // are dropped in requestSearchAuthorList.
                if (!TextUtils.isEmpty(s)) {
                    String editKeyword = s.toString().trim();
                    mRelateAuthorListView.setVisibility(View.VISIBLE);
                    mAdapter.setKeyWord(editKeyword);
                    requestSearchAuthorList(editKeyword);
                } else {
                    // Clearing the box empties and hides the overlay. Back also relies on this
                    // path through setText("").
                    dataList.clear();
                    mAdapter.notifyDataSetChanged();
                    mRelateAuthorListView.setVisibility(View.GONE);
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action launches anything, but returning true consumes every
                // editor action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchContent = mEtSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchContent)) {
                        Intent intent = new Intent(context, SearchActivity.class);
                        intent.putExtra("authorName", searchContent);
                        context.startActivity(intent);
                        UiHelper.hideSoftKeyboard2(TtkAllListActivity.this);
                    } else {
                        ToastUtils.showShort("请输入作者名称");
                    }
                }
                return true;
            }
        });
        mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                final String type = typeList.get(position);
                // Row 0 needs a logged-in user. If not logged in, the fragment switch and
                // highlight happen only in the login success callback, using the captured type and
                // position.
                if (position == 0) {
                    if (UserHelper.isLogin()) {
                        changeFragment(type);
                        mTypeAdapter.setSelectPosition(position);
                        mTypeAdapter.notifyDataSetChanged();
                    } else {
                        OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                            @Override
                            protected void onLoginSuccess() {
                                changeFragment(type);
                                mTypeAdapter.setSelectPosition(position);
                                mTypeAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    changeFragment(type);
                    mTypeAdapter.setSelectPosition(position);
                    mTypeAdapter.notifyDataSetChanged();
                }
            }
        });
        mRelateAuthorListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Typing into the overlay hides the keyboard. Returning false still lets the list
                // scroll and take clicks.
                UiHelper.hideSoftKeyboard(TtkAllListActivity.this);
                return false;
            }
        });
    }

    /**
     * Each call builds a fresh fragment and the replace discards the previous one.
     * commitAllowingStateLoss lets it commit even after state is saved, as can happen when a login
     * callback arrives late.
     */
    private void changeFragment(String type) {
        Fragment f = new TtkAllListFragment();
        Bundle data = new Bundle();
        data.putString("type", type);
        f.setArguments(data);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layout_container, f)
                .commitAllowingStateLoss();
    }

    //*************请求作者搜索分类列表****************
    private void requestTypeListTask() {
        Map<String, String> param = new HashMap<>(16);

        ApiClient.request(this, ApiFactory.create(HomeApi.class)
                .getAuthorTypeList(param), new RxModelSubscriber<List<String>>() {
            @Override
            protected void onSuccess(List<String> entity) {
                typeList.clear();
                typeList.addAll(entity);
                mTypeAdapter.notifyDataSetChanged();

                // The click is posted so it runs after the list has laid out rows for the new
                // categories. For example, TYPE_HOT selects position 1.
                switch (pageType) {
                    case TYPE_MY:
                        mLeftListView.post(new Runnable() {
                            @Override
                            public void run() {
                                performItemClick(0);
                            }
                        });
                        break;
                    case TYPE_HOT:
                        mLeftListView.post(new Runnable() {
                            @Override
                            public void run() {
                                performItemClick(1);
                            }
                        });
                        break;
                    case TYPE_NEW:
                        mLeftListView.post(new Runnable() {
                            @Override
                            public void run() {
                                performItemClick(3);
                            }
                        });
                        break;
                }
            }

            @Override
            protected void onFailure(int errorCode, String message) {
            }
        });
    }


    private void performItemClick(int position) {
        // Goes through the same listener as a real tap, including the login gate for row 0.
        // getChildAt returns the row view at that index among the currently visible children.
        mLeftListView.performItemClick(mLeftListView.getChildAt(position),
                position, mLeftListView.getItemIdAtPosition(position));
    }

    //********************搜索作者列表*********************
    private void requestSearchAuthorList(final String authorName) {
        Map<String, String> param = new HashMap<>(16);
        param.put("keyword", authorName);
        // The category is fixed to the literal "全部作者", so live search always covers all authors
        // whatever row is selected.
        param.put("type", "全部作者");

        ApiClient.request(this, ApiFactory.create(HomeApi.class)
                .getAllAuthorList(param), new RxModelSubscriber<Pager<AuthorInfoEntity>>() {
            @Override
            protected void onSuccess(Pager<AuthorInfoEntity> pager) {
                // Drops stale results: if the box has changed since the request, for example from
                // "ab" to "abc", the "ab" response is ignored.
                if (!authorName.equals(mEtSearch.getText().toString().trim())) {
                    return;
                }
                dataList.clear();
                dataList.addAll(pager.getList());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int errorCode, String message) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the search overlay is open, Back clears the search instead of leaving the screen.
        if (mRelateAuthorListView.getVisibility() == View.VISIBLE) {
            mEtSearch.setText("");
            mRelateAuthorListView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onClickEvent(View v) {

    }
}
