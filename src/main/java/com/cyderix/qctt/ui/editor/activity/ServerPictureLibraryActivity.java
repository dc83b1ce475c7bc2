/*
 * Lets the user pick server-side pictures from a paged, keyword-searchable grid and return the
 * chosen ones to the caller. Typing in the search box either shows keyword suggestions or, when
 * cleared, reloads the full list. The IME search key or a suggestion tap runs the search. Pictures
 * added from the device gallery are uploaded one at a time through a chain of calls. Each uploaded
 * URL is then registered with the server, and the grid refreshes after the last one. The adapter
 * and the right-hand title button share selectPicList, which is returned through the result
 * intent.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.photoview.PhotoView;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseRecyclerViewActivity;
import com.cyderix.qctt.ui.editor.adapter.KeywordListAdapter;
import com.cyderix.qctt.ui.editor.adapter.ServerPictureLibraryAdapter;
import com.cyderix.qctt.ui.editor.entity.PictureEntity;
import com.cyderix.qctt.ui.editor.entity.PictureKeyword;
import com.cyderix.qctt.ui.widget.FixedEditText;
import com.cyderix.qctt.ui.widget.GridSpacingItemDecoration;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.GlideEngine;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.cyderix.qctt.util.UploadFileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServerPictureLibraryActivity extends BaseRecyclerViewActivity {
    @BindView(R.id.search_et_input)
    FixedEditText mSearchEtInput;
    @BindView(R.id.iv_big_picture)
    PhotoView mIvBigPicture;
    @BindView(R.id.layout_review)
    RelativeLayout mLayoutReview;
    @BindView(R.id.keywordListView)
    ListView mKeywordListView;
    private ServerPictureLibraryAdapter mAdapter;
    /**
     * Backing list for the grid, registered with mRefreshLayout, which fills it from each page
     * reply.
     */
    private List<PictureEntity> dataList = new ArrayList<>();
    /**
     * Owned here but filled by the adapter; it persists across searches and pages, and each new
     * page is matched against it.
     */
    private List<PictureEntity> selectPicList = new ArrayList<>();
    private List<PictureKeyword> keywordList = new ArrayList<>();
    /**
     * Exact count required at confirm time; 0 means no exact count and maxNum is used as the
     * adapter's limit instead.
     */
    private int fixedNum;
    private int maxNum;
    private KeywordListAdapter mKeywordAdapter;
    /**
     * Gallery picks awaiting upload; uploadImage walks it by index, and each new pick result
     * replaces it.
     */
    private List<LocalMedia> allChoiceList = new ArrayList<>();
    /**
     * Holds the trimmed search text; both request methods rewrite it before sending.
     */
    private String keyword = "";

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_server_picture_library);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            fixedNum = intent.getIntExtra("fixedNum", 0);
            maxNum = intent.getIntExtra("maxNum", 0);
        }
        // Seeds the grid with one blank entry, the same kind of blank that is inserted at the head
        // of each non-empty first page.
        dataList.add(new PictureEntity());
        mAdapter = new ServerPictureLibraryAdapter(context, dataList, selectPicList,
                fixedNum == 0 ? maxNum : fixedNum, new ServerPictureLibraryAdapter.CallBackListener() {
            @Override
            public void onAddLocalPic() {
                PictureSelector.create((Activity) context)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(10)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .isCamera(false)
                        .isGif(true)
                        .isCompress(true)
                        .rotateEnabled(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void onPicPreview(int position) {
                mLayoutReview.setVisibility(View.VISIBLE);
                // The grid position indexes dataList directly, blank head entry included.
                ImageLoadHelper.loadImage(context, dataList.get(position).getUrl(), mIvBigPicture);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(DisplayUtils.dp2px(5),
                DisplayUtils.dp2px(10)));
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRefreshLayout.register(dataList, mAdapter, new EmptyBean().setEmptyDesc("暂无相关内容").
                setEmptyRes(R.mipmap.bg_no_data));
        mKeywordAdapter = new KeywordListAdapter(context, keywordList);
        mKeywordListView.setAdapter(mKeywordAdapter);
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mLayoutReview.setOnClickListener(this);
        mIvBigPicture.setOnClickListener(this);

        mSearchEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mKeywordListView.setVisibility(View.GONE);
                    mRefreshLayout.setStartPageNum(1);
                    requestDataListTask();
                    UiHelper.hideSoftKeyboard(ServerPictureLibraryActivity.this);
                }
                // Returns true for every action, so the IME never gets its default handling of
                // other actions either.
                return true;
            }
        });
        mSearchEtInput.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box resets to page 1 and reloads the unfiltered list. Any other
                // text shows the suggestion list and fetches matching keywords without touching
                // the grid.
                if (s.length() == 0) {
                    mKeywordListView.setVisibility(View.GONE);
                    mRefreshLayout.setStartPageNum(1);
                    requestDataListTask();
                } else {
                    mKeywordListView.setVisibility(View.VISIBLE);
                    requestKeywordListTask();
                }
            }
        });
        mKeywordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PictureKeyword keyword = keywordList.get(position);
                mSearchEtInput.setText(keyword.getName(), false);
                mSearchEtInput.setSelection(keyword.getName().length());
                // The search box's text is set before the refresh, so the new request reads the
                // chosen keyword.
                mRefreshLayout.autoRefresh();
                mKeywordListView.setVisibility(View.GONE);
                UiHelper.hideSoftKeyboard(ServerPictureLibraryActivity.this);
            }
        });
    }


    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_big_picture:
            case R.id.layout_review:
                mLayoutReview.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void requestDataListTask() {
        // Reads the current box text at send time and pages through mRefreshLayout's page number,
        // which is a string ("1" for the first page).
        HashMap<String, String> prame = new HashMap<>(8);
        keyword = mSearchEtInput.getText().toString().trim();
        prame.put("keyword", keyword);
        prame.put("page", mRefreshLayout.getPageNum());
        ApiClient.request(ServerPictureLibraryActivity.this,
                ApiFactory.create(EditorApi.class).getPictureList(prame),
                new RxModelSubscriber<Pager<PictureEntity>>() {
                    @Override
                    protected void onSuccess(Pager<PictureEntity> data) {
                        // A reply with a null list is ignored and the refresh layout is never told
                        // of success.
                        if (data.getList() == null) {
                            return;
                        }
                        if (TextUtils.equals(mRefreshLayout.getPageNum(), "1")) {
                            // On page one, a non-empty result gets a blank entry at index 0; an
                            // empty first page stays empty so the empty view can show.
                            if (data.getList().size() > 0) {
                                data.getList().add(0, new PictureEntity());
                            }
                        }
                        for (int i = 0; i < data.getList().size(); i++) {
                            // Selection is restored by PictureEntity.contains/equals, so a picture
                            // chosen earlier stays marked when it reappears in a later page or
                            // search.
                            if (selectPicList.contains(data.getList().get(i))) {
                                data.getList().get(i).setSelect(true);
                            }
                        }
                        mRefreshLayout.onRefreshSuccess(data);
                    }

                    @Override
                    protected void onFailure(int error, String msg) {
                    }
                });
    }

    private void requestKeywordListTask() {
        HashMap<String, String> prame = new HashMap<>(8);
        keyword = mSearchEtInput.getText().toString().trim();
        prame.put("keyword", keyword);
        // The grid's current page number is sent with the keyword query as well.
        prame.put("page", mRefreshLayout.getPageNum());
        ApiClient.request(ServerPictureLibraryActivity.this,
                ApiFactory.create(EditorApi.class).getPictureKeywordList(prame),
                new RxModelSubscriber<List<PictureKeyword>>() {
                    @Override
                    protected void onSuccess(List<PictureKeyword> data) {
                        keywordList.clear();
                        keywordList.addAll(data);
                        mKeywordAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(int error, String msg) {

                    }
                });
    }


    /**
     * Uploads allChoiceList[index] and, on success, moves on to index + 1, so files go up strictly
     * one after another. Example: with 3 picks, uploads run for 0, 1 and 2, and the loading dialog
     * closes when index 2 succeeds.
     */
    public void uploadImage(final int index) {
        String path;
        // API 29 and above take the path from getAndroidQToPath; older versions use getPath.
        if (Build.VERSION.SDK_INT >= 29) {
            // 此方法从文件对象中取出路径
            path = allChoiceList.get(index).getAndroidQToPath();
        } else {
            path = allChoiceList.get(index).getPath();
        }
        // An empty path closes the dialog and ends the chain, so later picks in the list are not
        // uploaded.
        if (TextUtils.isEmpty(path)) {
            DialogUtils.dismissLoadingDialog();
            return;
        }
        UploadFileUtils.uploadFile(path, 1, new UploadFileUtils.UpProgressListener() {
            @Override
            public void uploadProgress(double progress) {
                // The message counts from 1 for the user, so index 0 reads as picture 1.
                DialogUtils.updateLoadingMessage("第" + (index + 1) +
                        "张图片上传完成" + StringUtils.parsePercent(progress));
            }

            @Override
            public void uploadSuccess(String imageUrl) {
                // The next upload starts before this image's URL is posted to uploadPicUrl. Those
                // posts run independently; once the last one completes the grid refreshes.
                final boolean last = index >= allChoiceList.size() - 1;
                if (!last) {
                    uploadImage(index + 1);
                } else {
                    DialogUtils.dismissLoadingDialog();
                }
                HashMap<String, String> prame = new HashMap<>(8);
                prame.put("imageUrl", imageUrl);
                ApiClient.requestResult(ServerPictureLibraryActivity.this, ApiFactory.create(EditorApi.class).
                                uploadPicUrl(prame),
                        new RxResultSubscriber() {
                            @Override
                            protected void onSuccess(int status, String msg) {
                                if (last) {
                                    mRefreshLayout.autoRefresh();
                                }
                            }

                            @Override
                            protected void onFailure(int error, String msg) {
                                if (last) {
                                    mRefreshLayout.autoRefresh();
                                }
                            }
                        });

            }

            @Override
            public void uploadFail() {
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showShort("上传失败!");
            }
        });
    }

    @Override
    protected void onRightClick() {
        // Confirm needs at least one picture and, when fixedNum is set, at least fixedNum. Any
        // upper limit is left to the adapter.
        if (selectPicList.size() == 0) {
            ToastUtils.showShort("请选择图片");
            return;
        }
        if (fixedNum > 0) {
            if (selectPicList.size() < fixedNum) {
                ToastUtils.showShort("您需要选择" + fixedNum + "张图片");
                return;
            }
        }
        Intent intent = new Intent();
        // The cast is needed because putExtra takes a Serializable; the field is always an
        // ArrayList.
        intent.putExtra("selectPicList", (Serializable) selectPicList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick is handled; a cancelled pick leaves allChoiceList as it
        // was and starts nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    allChoiceList.clear();
                    allChoiceList.addAll(selectList);
                    // The loading dialog is opened before the first upload because uploadImage
                    // only updates or dismisses it.
                    if (allChoiceList.size() > 0) {
                        DialogUtils.showLoadingDialog(context, "开始上传", false);
                        uploadImage(0);
                    }
                    break;
            }
        }
    }
}
