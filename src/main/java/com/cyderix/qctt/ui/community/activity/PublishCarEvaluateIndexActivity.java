/*
 * Lets the user compose a car evaluation: pick a car style from a right-side drawer, type a title,
 * and open a detail screen for each evaluation label. All edits live in the static publicTestBean,
 * which outlives the activity. initViewData fills it either from an "editData" intent extra, by
 * parsing that post's JSON content, or from whatever the bean already holds. It then fetches the
 * server's label list and merges the saved status, items and score into it by label id. Publishing
 * validates and then calls submitForm("1"); leaving with changes offers a draft save with "2".
 * Both paths serialize the labels through the three encode methods.
 */
package com.cyderix.qctt.ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.sp.GuideSpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.CommunityApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarSeriesEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.community.adapter.PublicTestLabelListAdapter;
import com.cyderix.qctt.ui.community.entity.EditorDragItem;
import com.cyderix.qctt.ui.community.entity.EditorIndexBean;
import com.cyderix.qctt.ui.community.entity.EditorIndexItem;
import com.cyderix.qctt.ui.community.entity.PublicTestInfo;
import com.cyderix.qctt.ui.home.listener.OnSaveDraftListener;
import com.cyderix.qctt.ui.home.view.CarSelectView;
import com.cyderix.qctt.ui.widget.AdjustListView;
import com.cyderix.qctt.ui.widget.FixedEditText;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishCarEvaluateIndexActivity extends BaseCustomActivity {

    private AdjustListView mLabelListView;
    private PublicTestLabelListAdapter mAdapter;

    /**
     * Created only when null, so a new screen inherits any unsubmitted edits left here. It is
     * reset to null 500 ms after a successful submit, and cleared by onExit only for a post that
     * has no id.
     */
    public static EditorIndexBean publicTestBean; //直接保存到静态变量当中的缓存数据

    /**
     * Set when the activity is restored or after a detail screen is opened. Together with the
     * bean's change flag, it decides whether back asks about saving a draft.
     */
    private boolean listChange;
    /**
     * Also passed to the detail screen and sent as the "id" parameter. An empty value is what
     * makes onExit discard the cached bean.
     */
    private String id = "";//缓存数据id,第一次提交，应该为空

    private FixedEditText et_title;//输入评测标题
    private ImageView iv_title_del;//清空标题
    private ImageView iv_guide_send_public;
    private LinearLayout layout_choose_car;
    private TextView tv_car_model;
    private FrameLayout layout_drawer;
    private DrawerLayout mDrawerLayout;
    private PublicTestInfo editData;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_publish_car_evaluate_index);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        iv_guide_send_public = (ImageView) findViewById(R.id.iv_guide_send_public);
        tv_car_model = (TextView) findViewById(R.id.tv_car_model);
        layout_choose_car = (LinearLayout) findViewById(R.id.layout_choose_car);
        et_title = (FixedEditText) findViewById(R.id.et_title);
        iv_title_del = (ImageView) findViewById(R.id.iv_title_del);
        mLabelListView = (AdjustListView) findViewById(R.id.labelListView);
        layout_drawer = (FrameLayout) findViewById(R.id.layout_drawer);
        ViewGroup.LayoutParams layoutParams = layout_drawer.getLayoutParams();
        // Divides before multiplying, so the result is truncated first. For example, 1080 / 4 * 3
        // = 810, and a width of 1081 also gives 270 * 3 = 810.
        layoutParams.width = DisplayUtils.getScreenWidth() / 4 * 3;
        layout_drawer.setLayoutParams(layoutParams);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);

        // The guide overlay stays hidden unless the preference asks for it. Tapping it clears the
        // preference and hides it.
        if(GuideSpHelper.isShowGuidePublicTest()){
            iv_guide_send_public.setVisibility(View.VISIBLE);
        }

        if (publicTestBean == null) {
            publicTestBean = new EditorIndexBean();
        }

        // On restoration the static bean is kept as it is, without re-parsing editData. Setting
        // listChange makes back offer the draft dialog.
        if (savedInstanceState != null) {
            //恢复之前编辑的数据
            LogUtils.d("savedInstanceState", "恢复数据");
            listChange = true;
        } else {
            editData = (PublicTestInfo) getIntent().getSerializableExtra("editData");

            // Editing an existing post: the bean is overwritten with that post's car, title and
            // id, and its labels are rebuilt from jsonContent.
            if (null != editData) {
                publicTestBean.setCarModel(editData.getCarModel());
                publicTestBean.setCarModelId(editData.getCarModelId());
                publicTestBean.setCarStyleId(editData.getCarStyleId());
                publicTestBean.setTitle(editData.getTitle());
                id = editData.getId();
                List<EditorIndexItem> labelList = new ArrayList<EditorIndexItem>();
                try {
                    // jsonContent is expected to be an array of objects with "num", "label_id",
                    // "status" and "content". A JSONException ends the loop, and the labels parsed
                    // before it are still kept.
                    JSONArray jsonArray = new JSONArray(editData.getJsonContent());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsObj = jsonArray.getJSONObject(i);
                        String jsonItemContent = jsObj.optString("content");
                        List<EditorDragItem> dragItemList = new ArrayList<EditorDragItem>();
                        // "content" is itself a JSON string holding a list of drag items. A null
                        // or empty result leaves the label with an empty list.
                        List<EditorDragItem> itemList = (List<EditorDragItem>) JsonUtils.json2Object(jsonItemContent, new TypeToken<List<EditorDragItem>>() {}.getType());
                        if (itemList != null && itemList.size() > 0) {
                            dragItemList.clear();
                            dragItemList.addAll(itemList);
                        }
                        EditorIndexItem indexItem = new EditorIndexItem();
                        indexItem.setDragItemList(dragItemList);

                        // getString throws when "num" is missing, which stops parsing of all
                        // remaining labels.
                        String numStr = jsObj.getString("num");
                        if (!TextUtils.isEmpty(numStr)) {
                            // Splits on a colon or on 分, the reverse of the "num" format written
                            // by encodeItemsData. For example, " 外观:8分" gives [" 外观", "8"],
                            // because trailing empty strings are dropped. The title then keeps its
                            // leading space.
                            String[] split = numStr.split(":|分");
                            indexItem.setTitle(split[0]);
                            if (split.length > 1) {
                                indexItem.setScore(StringUtils.parseInt(split[1]));
                            }
                        }
                        if (jsObj.has("label_id")) {
                            indexItem.setId(jsObj.getString("label_id"));
                        }

                        if (jsObj.has("status")) {
                            indexItem.setStatus(jsObj.getInt("status"));
                        } else {
                            // With no "status" key, a label that has drag items counts as edited
                            // (status 1). Otherwise the item's default status is left in place.
                            if (dragItemList.size() > 0) {
                                indexItem.setStatus(1);
                            }
                        }
                        labelList.add(indexItem);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                publicTestBean.setLabelList(labelList);

                if (!TextUtils.isEmpty(publicTestBean.getTitle())) {
                    et_title.setText(publicTestBean.getTitle(), false);
                }
                if (!TextUtils.isEmpty(publicTestBean.getCarModel())) {
                    tv_car_model.setText(publicTestBean.getCarModel());
                }

                // Clears the change flag that onBackPressed checks, so a freshly loaded post does
                // not count as modified.
                publicTestBean.setDataChange(false);
            } else {
                if (!TextUtils.isEmpty(publicTestBean.getTitle())) {
                    et_title.setText(publicTestBean.getTitle(), false);
                }
                if (!TextUtils.isEmpty(publicTestBean.getCarModel())) {
                    tv_car_model.setText(publicTestBean.getCarModel());
                }
            }
        }

        // Asynchronous. The adapter below is first built on the local list; if the server returns
        // labels, that list is replaced in onSuccess.
        requestLabelListTask();

        // The adapter is given the bean's current list. After a server merge, the list is replaced
        // and a new adapter is set on it.
        mAdapter = new PublicTestLabelListAdapter(context, publicTestBean.getLabelList());
        mLabelListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {

        layout_choose_car.setOnClickListener(this);
        iv_title_del.setOnClickListener(this);
        iv_guide_send_public.setOnClickListener(this);
        mDrawerLayout.setDrawerListener(drawerListener);

        et_title.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke is mirrored into the bean, so the title survives even without a
                // submit.
                publicTestBean.setTitle(s.toString());
            }
        });

        mLabelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, PublishCarEvaluateDetailActivity.class);
                // The position indexes the bean's current list, which is the same list object the
                // adapter was last given.
                intent.putExtra("labelId", publicTestBean.getLabelList().get(position).getId());
                intent.putExtra("id", id);
                startActivity(intent);

                // Opening any detail screen marks the list as changed, whether or not anything is
                // edited there.
                listChange = true;
            }
        });

    }

    @Override
    protected void onClickEvent(View view) {

        switch (view.getId()) {
            case R.id.layout_choose_car://弹出车型选择视图
                UiHelper.hideSoftKeyboard(PublishCarEvaluateIndexActivity.this);
                openSelectCarDrawer();
                break;

            case R.id.iv_title_del:
                et_title.setText("");
                publicTestBean.setTitle("");
                break;

            case R.id.iv_guide_send_public:
                GuideSpHelper.hideGuidePublicTest();
                iv_guide_send_public.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

        // Asks about a draft if either the bean reports a change or listChange is set; otherwise
        // it simply closes.
        if (publicTestBean != null && (publicTestBean.isDataChange() || listChange)) {
            showExitConfirmDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onRightClick() {
        // A banned user sees the server's ban message and nothing is submitted.
        if(UserHelper.getUserInfo().isBanned()){
            DialogHelper.showBannedDialog(context,UserHelper.getUserInfo().getBannedMsg());
            return;
        }

        //提交
        if (checkInputData()) {
            submitForm("1");
        }
    }

    //提示用户保存草稿对话框
    private void showExitConfirmDialog() {
        DialogHelper.showConfirmDraftDialog(context, new OnSaveDraftListener() {
            @Override
            public void onSaveDraft() {
                // The draft is sent with status "2" without running checkInputData. The activity
                // finishes right away, and the request's callbacks still show the toast and reset
                // the bean later.
                submitForm("2");
                PublishCarEvaluateIndexActivity.this.finish();
            }

            @Override
            public void onExit() {
                // Only a never-submitted post has its cached data cleared. When an existing post
                // is opened again, its editData overwrites the bean anyway.
                if (TextUtils.isEmpty(id)) {
                    publicTestBean.clearData();
                }
                PublishCarEvaluateIndexActivity.this.finish();
            }
        });

    }


    /**
     * 添加一个车型选择视图
     */
    public void openSelectCarDrawer() {
        // Removes any earlier selector so that only one CarSelectView is ever in the drawer.
        layout_drawer.removeAllViews();
        final CarSelectView carSelectLayout = new CarSelectView(this);
        layout_drawer.addView(carSelectLayout);
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        // Unlocks the drawer so it can be swiped while open; drawerListener locks it again once it
        // closes.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        carSelectLayout.setInfo(getSupportFragmentManager());
        carSelectLayout.setOnCloseDrawerLayoutListener(new CarSelectView.OnCloseDrawerLayoutListener() {
            @Override
            public void onClose() {
                PublishCarEvaluateIndexActivity.this.closeDrawerLayout();
            }

            @Override
            public void onSelectModel(CarSeriesEntity.CarModelBean modelInfo) {
            }

            @Override
            public void onSelectInfo(CarStyleListBean.CarStyleInfo info) {
                if (info != null) {
                    // A null name is shown as empty. The bean still stores null, so checkInputData
                    // will then ask for a car.
                    tv_car_model.setText(info.name == null ? "" : info.name);

                    publicTestBean.setCarModel(info.name);
                    publicTestBean.setCarStyleId(info.sid);//车型ID
                    publicTestBean.setCarModelId(info.model_id);//车系ID
                }
                PublishCarEvaluateIndexActivity.this.closeDrawerLayout();
            }

            @Override
            public void onSelectModel2(CarModelEntity modelBean) {

            }
        });
    }

    /**
     * close Drawer
     */
    public void closeDrawerLayout() {
        // Only closes the drawer when it is actually open on the right side.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    //打开时解锁Drawer，关闭时锁定
    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            // Locked closed, so an edge swipe cannot open the drawer; only openSelectCarDrawer
            // can.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    };


    //测评标签数据
    private void requestLabelListTask() {
        HashMap<String, String> paramLabelMap = new HashMap<>(16);
        // Requests the label list of type "1", matching the news_type and templateId later sent in
        // submitForm.
        paramLabelMap.put("type", "1");
        ApiClient.request(this, ApiFactory.create(CommunityApi.class).getCarLabelList(paramLabelMap), new RxModelSubscriber<List<EditorIndexItem>>() {
            @Override
            protected void onSuccess(List<EditorIndexItem> carLabelList) {
                // A null or empty response leaves the local list and adapter untouched.
                if (carLabelList != null && carLabelList.size() > 0) {
                    for (int i = 0; i < carLabelList.size(); i++) {
                        EditorIndexItem carLabel = carLabelList.get(i);
                        List<EditorIndexItem> labelList = publicTestBean.getLabelList();
                        if (labelList != null) {
                            for (int j = 0; j < labelList.size(); j++) {
                                EditorIndexItem item = labelList.get(j);
                                // The server list sets which labels exist and in what order. Local
                                // status, items and score are copied onto entries with the same
                                // id. For example, local ids {12, 99} against server ids {12, 15}
                                // keep 12's edits, add an empty 15, and drop 99.
                                if (TextUtils.equals(carLabel.getId(), item.getId())) {
                                    carLabel.setStatus(item.getStatus());
                                    carLabel.setDragItemList(item.getDragItemList());
                                    carLabel.setScore(item.getScore());
                                }
                            }
                        }
                    }
                    publicTestBean.setLabelList(carLabelList);
                    // Merging counts as a fresh state, so back does not prompt for it.
                    publicTestBean.setDataChange(false);
                    // A new adapter is needed because the bean now holds a different list object.
                    mAdapter = new PublicTestLabelListAdapter(context, publicTestBean.getLabelList());
                    mLabelListView.setAdapter(mAdapter);
                }
            }

            // Failures are ignored, leaving the locally loaded labels in place.
            @Override
            protected void onFailure(int errCode, String message) {

            }
        });
    }

    @Override
    protected void onResume() {
        // Refreshes before super so that, after returning from a detail screen, the rows show the
        // label status and score stored in the bean.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();

        // 同步用户信息
        ApiRequestUtils.requestUserInfoTask();
    }

    /**
     * 判断车型、标题是否输入，以及是否至少编辑了一个标签
     *
     * @return 输入完整时返回true
     */
    private boolean checkInputData() {
        // The checks run in order and only the first missing input is reported. A label counts as
        // edited only when its status is exactly 1.
        if (TextUtils.isEmpty(publicTestBean.getCarModel())) {
            ToastUtils.showShort("请选择车型");
            return false;
        } else if (TextUtils.isEmpty(publicTestBean.getTitle())) {
            ToastUtils.showShort("请输入标题");
            return false;
        } else if (publicTestBean.getLabelList() == null || publicTestBean.getLabelList().isEmpty()) {
            ToastUtils.showShort("请选择至少一个标签进行编辑");
            return false;
        } else {
            boolean isSelectedValue = false;
            for (EditorIndexItem info : publicTestBean.getLabelList()) {
                if (info.getStatus() == 1) {
                    isSelectedValue = true;
                    break;
                }
            }
            if (!isSelectedValue) {
                ToastUtils.showShort("请选择至少一个标签进行编辑");
                return false;
            }
        }
        return true;
    }


    private String encodeItemsData() {
        StringBuffer jsonBuffer = new StringBuffer();
        // An empty label list yields "" rather than "[]".
        if (!publicTestBean.getLabelList().isEmpty()) {
            jsonBuffer.append("[");
            for (EditorIndexItem item : publicTestBean.getLabelList()) {
                // Labels with status 0 are left out; every other status is written.
                if (item.getStatus() == 0) {
                    continue;
                }
                jsonBuffer.append("{");
                jsonBuffer.append("\"num\":");
                // The "num" value is a space, the title, a colon, the score and 分. For example,
                // title 外观 with score 8 gives " 外观:8分". The title is appended without escaping.
                jsonBuffer.append("\" " + item.getTitle() + ":" + item.getScore() + "分\",");
                jsonBuffer.append("\"label_id\":");
                // label_id is written without quotes, so id 12 becomes the JSON number 12. When
                // parsed back, getString still returns "12".
                jsonBuffer.append(item.getId() + ",");
                jsonBuffer.append("\"status\":");
                jsonBuffer.append(item.getStatus() + ",");
                jsonBuffer.append("\"content\":");
                // Embeds the serialized drag-item list directly as the "content" value.
                jsonBuffer.append(JsonUtils.object2Json(item.getDragItemList()));
                jsonBuffer.append("}");
                jsonBuffer.append(",");
            }
            // 去掉最后一个逗号
            if (jsonBuffer.length() > 1) {
                jsonBuffer.setLength(jsonBuffer.length() - 1);
            }
            jsonBuffer.append("]");
        }
        return jsonBuffer.toString();
    }

    private String encodeLabel() {
        if (!publicTestBean.getLabelList().isEmpty()) {
            StringBuffer jsonBuffer = new StringBuffer();
            jsonBuffer.append("{");
            for (EditorIndexItem item : publicTestBean.getLabelList()) {
                // Unlike encodeItemsData, labels with a null id are skipped as well.
                if (item.getId() == null || item.getStatus() == 0) {
                    continue;
                }
                // Builds an id-to-score map with string values. For example, ids 12 and 15 scored
                // 8 and 7 give {"12":"8","15":"7"}.
                jsonBuffer.append("\"" + item.getId() + "\":\"" + item.getScore() + "\"");
                jsonBuffer.append(",");
            }
            // 去掉最后一个逗号
            if (jsonBuffer.length() > 1) {
                jsonBuffer.setLength(jsonBuffer.length() - 1);
            }
            jsonBuffer.append("}");
            return jsonBuffer.toString();
        }
        return null;
    }

    private String encodeLabelId() {
        // Produces a comma-joined id list such as "12,15". It is "" when no label qualifies and
        // null for an empty list.
        if (!publicTestBean.getLabelList().isEmpty()) {
            StringBuffer jsonBuffer = new StringBuffer();
            for (EditorIndexItem item : publicTestBean.getLabelList()) {
                if (item.getId() == null || item.getStatus() == 0) {
                    continue;
                }
                jsonBuffer.append(item.getId());
                jsonBuffer.append(",");
            }
            // The check is > 0 here because, unlike the other encoders, there is no opening
            // bracket in the buffer.
            if (jsonBuffer.length() > 0) {
                jsonBuffer.setLength(jsonBuffer.length() - 1);
            }
            return jsonBuffer.toString();
        }
        return null;
    }


    /**
     * 异步提交车评表单
     *
     * @param status 提交状态，1表示发布，2表示草稿
     */
    private void submitForm(String status) {
        HashMap<String, String> paramMap = new HashMap<>(16);
        // An empty id creates a new post; a non-empty id updates that post, whether it is
        // published or saved as a draft.
        paramMap.put("id", id);
        paramMap.put("news_type", "1");
        paramMap.put("title", publicTestBean.getTitle());
        paramMap.put("data", encodeItemsData());
        paramMap.put("label", encodeLabel());
        paramMap.put("labelId", encodeLabelId());
        paramMap.put("modelId", publicTestBean.getCarModelId());
        paramMap.put("styleId", publicTestBean.getCarStyleId());
        paramMap.put("userName", UserHelper.getUserName());
        paramMap.put("templateId", "1");
        paramMap.put("status", status);
        // The map is passed through ParameterUtils.filterParameter after filling, so encoders
        // returning null or "" may still be in it at this point.
        ParameterUtils.filterParameter(paramMap);
        ApiClient.requestResult(this, ApiFactory.create(CommunityApi.class).publishPublicTest(paramMap), new RxResultSubscriber(context, true) {

            @Override
            protected void onSuccess(int errCode, String message) {
                ToastUtils.showShort("提交成功！");

                //延迟退出
                Handler mHandler = new Handler();
                Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        publicTestBean = null;
                        PublishCarEvaluateIndexActivity.this.finish();
                    }
                };
                mHandler.postDelayed(mRunnable, 500);
            }

            @Override
            protected void onFailure(int errCode, String message) {
                // A 401 shows the server's own message; any other failure shows a generic retry
                // hint.
                if (errCode == 401) {
                    ToastUtils.showShort(message);
                } else {
                    ToastUtils.showShort("提交失败,请稍后重试！");
                }
            }
        });
    }

}
