/*
 * Edits a draft test report for one template: it loads the template's label list, lets the user
 * search for a car model in a paged popup, opens a detail screen for each tapped label, and
 * submits the whole form. Edited labels are kept in the static StaticVariable.labelMap, keyed by
 * label id. onResume, validation, upload, encoding, caching and exit all read that map, and it is
 * cleared on exit or after a successful submit. onCreate wires the views, restores the title and
 * model from the draft cache, and then fetches labels. The first successful fetch also restores
 * cached label edits into the map. Publishing validates the input, uploads each local image or
 * voice file that has no network path yet, and posts the form once every path is present.
 */
package com.ixtanex.qctt.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.PublicTestBaseActivity;
import com.ixtanex.qctt.imagepicker.util.NoScrollGridView;
import com.ixtanex.qctt.model.LiveRoomBean;
import com.ixtanex.qctt.domain.PublicTestBean;
import com.ixtanex.qctt.model.SendoutModelBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.options.StaticVariable;
import com.ixtanex.qctt.ui.adapters.ModelAdapter;
import com.ixtanex.qctt.ui.adapters.PublicTestLabelAdapter;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.InputMethodUtil;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.UploadFileUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyderix.qctt.R;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 发布
 * <p/>
 * 需求:
 * 1,记录标签Map对象 Map<String,Lable.Data>
 * 2,把Map中的每个Data对象的每个InfoItem对象的图片路径 或者语音路径上传七牛得到网络路径之后再提交数据
 */
public class PublicTestIssuanceEditIndexActivity extends PublicTestBaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, PublicTestLabelAdapter.OnChoiceListener {

    //车型搜索标签 相关-----------------------------------------------------------------------------begin
    /**
     * 整页布局
     */
    private LinearLayout ptie_index_root_ll;
    /**
     * 车型搜索框
     */
    private EditText ptie_index_searchcar_et;
    /**
     * 车型搜索按钮
     */
    private ImageView ptie_index_search_iv;
    /**
     * 重新获取标签布局
     */
    private LinearLayout ptie_index_getlabel_ll;
    /**
     * Text of the retry row; it shows either the failure message or the "fetching again" message.
     */
    private TextView ptie_index_getlabel_tv;
    /**
     * Row holding the car-model search; initView shows it only when templatelId is "10", the same
     * case in which checkInputData requires a model.
     */
    private RelativeLayout ptie_index_search_rl;
    /**
     * 标题输入框
     */
    private EditText ptie_index_title_et;
    /**
     * 清理标题按钮
     */
    private ImageView ptie_index_del_iv;
    /**
     * 标签列表视图
     */
    private NoScrollGridView ptie_index_label_gv;
    //车型搜索标签 相关------------------------------------------------------------------------------end

    /*********************************************
     *              适配器相关                       *
     ********************************************/

    private PublicTestLabelAdapter adapter;
    /**
     * Label list from the server; it is null until GetLable succeeds, and its order decides the
     * order of entries in encodeData, encodeLabel and encodeLabelId.
     */
    private PublicTestBean.Lable adapterData;

    /**
     * 是否是第一次加载,是就从缓存中读取一次状态
     */
    private boolean isFirst = true;

    /*********************************************
     *          头部主标题栏 相关                     *
     ********************************************/

    /**
     * 左上角返回按钮
     */
    private TextView letf_menu_tv;
    /**
     * 标题
     * */
    private TextView title_tv;
    /**
     * 右上角发布按钮
     */
    private TextView right_menu_tv;

    /**
     * Set back to true on each publish tap and to false after the first upload failure, so one tap
     * gives at most one "上传失败" toast and one dialog dismissal however many uploads fail.
     */
    boolean toastFlag = true;

    /*********************************************
     *           上传参数 相关
     ********************************************/
    private String id = "";
    /**
     * The fields from here to templatelId are filled by assemblyAllData, the model popup, the
     * intent or the draft cache, and are then sent by submitForm as form parameters of the same
     * names.
     */
    private String userName;
    private String title;
    private String label;
    private String data;
    private String labelId;
    /**
     * Set only when the user picks a row in the model popup or when the draft cache is read;
     * typing a model name alone leaves it empty.
     */
    private String modelId = "";
    private String modelName = "";
    /**
     * initData replaces this "" with the intent extra, which is null when the extra is absent.
     */
    private String activityId = "";
    /**
     * Sent as "type" when labels are requested and used in the draft cache key; readDataFromCache
     * may replace it with the cached value.
     */
    private String templatelId;

    /**
     * 来源
     */
    private String from = "";

    /*----------------------------------------------------------------------------------------------
     *  车型搜索相关
     *---------------------------------------------------------------------------------------------*/
    private static final int MODEL_CODE = 2344;

    /**
     * Trimmed search text sent as "name"; it is read again from the field on each search and each
     * pull.
     */
    private String etSearchName;
    /**
     * Page index sent to the model search; failures step it back so that the next pull-up asks for
     * the same page again.
     */
    private int PAGE = 0;

    // 车型列表
    private List<SendoutModelBean.SendoutModelData> modelList;

    /**
     * Created together with the popup on the first non-empty search result and reused afterwards.
     */
    private ModelAdapter modelAdapter;

    // 车型搜索列表
    private PullToRefreshListView lv_pop_sendout_search;

    /**
     * Built once and then shown again for each later search; its list view and adapter are kept in
     * the fields beside it.
     */
    private PopupWindow popupWindow;

    /*---------------------------------------------------------------------------------------------*/

    private static final int GET_USERINFO_SUCCESS = 34674;
    private static final int GET_USERINFO_FAIL = 3523;

    /**
     * 用户信息
     */
    private LiveRoomBean.UserInfo userInfo;

    /**
     * The steps run in a fixed order: initData must create the adapter before initView hands it to
     * the grid. initView also decides the search row's visibility from the intent's templatelId,
     * before readDataFromCache may replace that value.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptie_index);

        findViewById();

        initData();

        initView();

        readDataFromCache();

        // Nothing has set adapterData at this point, so the labels are fetched, using the
        // templatelId that the cache may have restored.
        if (adapterData == null) {
            GetLable();
        }
    }

    private void syncData2Adapter() {
        if (!StaticVariable.labelMap.isEmpty() && adapterData != null) {
            Set<String> keySet = StaticVariable.labelMap.keySet();
            Iterator<String> it = keySet.iterator();
            while (it.hasNext()) {
                String labelId = it.next();
              //遍历加载所有标签数据
                for (int i = 0; i < adapterData.getData().size(); i++) {
                    if (labelId.equals(adapterData.getData().get(i).getId())) {
                        PublicTestBean.Lable.Data adapterData2 = adapterData.getData().get(i);

                        PublicTestBean.Lable.Data stackInfoData = StaticVariable.labelMap.get(labelId);
                    }
                }
            }
        }
    }

    /**
     * Each id must exist in activity_ptie_index with the view type it is cast to, or the cast
     * fails at startup.
     */
    protected void findViewById() {
        letf_menu_tv = (TextView) findViewById(R.id.letf_menu_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        right_menu_tv = (TextView) findViewById(R.id.right_menu_tv);

        ptie_index_searchcar_et = (EditText) findViewById(R.id.ptie_index_searchcar_et);
        ptie_index_title_et = (EditText) findViewById(R.id.ptie_index_title_et);
        ptie_index_search_iv = (ImageView) findViewById(R.id.ptie_index_search_iv);
        ptie_index_del_iv = (ImageView) findViewById(R.id.ptie_index_del_iv);
        ptie_index_label_gv = (NoScrollGridView) findViewById(R.id.ptie_index_label_gv);
        ptie_index_root_ll = (LinearLayout) findViewById(R.id.ptie_index_root_ll);
        ptie_index_search_rl = (RelativeLayout) findViewById(R.id.ptie_index_search_rl);
        ptie_index_getlabel_ll = (LinearLayout) findViewById(R.id.ptie_index_getlabel_ll);
        ptie_index_getlabel_tv = (TextView) findViewById(R.id.ptie_index_getlabel_tv);

    }

    /**
     * The grid gets the adapter while it still has no data; GetLable later fills it through
     * setData.
     */
    protected void initView() {
        letf_menu_tv.setOnClickListener(this);
        right_menu_tv.setOnClickListener(this);
        ptie_index_search_iv.setOnClickListener(this);
        ptie_index_del_iv.setOnClickListener(this);
        ptie_index_getlabel_ll.setOnClickListener(this);
        title_tv.setText("编辑");
        ptie_index_label_gv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if ("10".equals(templatelId)) {
            ptie_index_search_rl.setVisibility(View.VISIBLE);
        } else {
            ptie_index_search_rl.setVisibility(View.GONE);
        }

    }

    /**
     * Missing extras leave both fields null. The adapter is built with the still-null label list
     * and this activity as its choice listener.
     */
    protected void initData() {
        activityId = getIntent().getStringExtra("activityId");
        templatelId = getIntent().getStringExtra("templatelId");

        adapter = new PublicTestLabelAdapter(this, adapterData, this);

    }

    /**
     * Marks each label as edited exactly when labelMap holds an entry with its id. This runs each
     * time the screen returns to the front, so edits stored while the detail screen was open show
     * up on the grid.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapterData != null) {
            List<PublicTestBean.Lable.Data> datas = adapterData.getData();
            for (PublicTestBean.Lable.Data d : datas) {
                String id = d.getId();
                if (StaticVariable.labelMap.get(id) != null) {
                    d.setEdited(true);
                } else {
                    d.setEdited(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Dispatches on the clicked view's id; the system back key also ends up here through
     * onBackPressed.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ptie_index_search_iv) {
            searchCar();

        } else if (viewId == R.id.ptie_index_del_iv) {
            //清除标题栏
            ptie_index_title_et.setText("");

        } else if (viewId == R.id.ptie_index_getlabel_ll) {
            //重新获取标签
            ptie_index_getlabel_tv.setText("正在重新获取,请稍后");
            // The same request as at startup; its callbacks either hide the retry row or show it
            // again with the failure text.
            GetLable();

        } else if (viewId == R.id.letf_menu_tv) {

            // 检测是否输入了内容,如果输入了内容就弹出dialog询问
            if (isEdited()) {
                // Any typed text or stored label leads to the confirm dialog, whose OK button
                // saves the draft before leaving.
                showExitDialog();
            } else {
                // Nothing was entered, so the map is cleared and the screen closes without writing
                // the draft cache.
                StaticVariable.labelMap.clear();
                finish();
            }

        } else if (viewId == R.id.right_menu_tv) {

            // The loading dialog opens before validation; every failure path that shows a toast
            // also dismisses it, and so do a submit result and the first upload failure.
            DialogUtils.showLoadingMessage(PublicTestIssuanceEditIndexActivity.this, "正在上传,请稍后...", true);
            // Re-arms the single upload-failure toast for this tap.
            toastFlag = true;
            // 检查录入的数据是否正确
            if (checkInputDataCanAllUpLoad(true)) {

                // 提交form
                submitForm();
            } else {
                // Reached when validation failed or some files still lack network paths. If
                // validation failed, the call above already showed its toast, so this silent
                // re-check is false and nothing more happens. Otherwise the uploads start and
                // submitForm runs from the last upload callback. Example: input is valid but one
                // image is not uploaded, so the first check fails only on the network path, this
                // check passes, and autoUpload starts that one upload.
                if (checkInputData(false)) {
                    if (!checkInputDataCanAllUpLoad(false)) {
                        // 先上传文件,全部上传成功后自动提交form
                        autoUpload(true, true);
                    }
                }
            }
        }
    }

    /**
     * 获取标签
     */
    private void GetLable() {
        // The template id is the only parameter and selects which label set the server returns.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("type", templatelId);

        QcttHttpClient.post("/PublicTest/labellist", hashMap, new TypeStringHttpHandler() {

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Network failure reveals the retry row, which calls GetLable again when tapped.
                ptie_index_getlabel_tv.setText("标签获取失败,点击重新获取");
                ptie_index_getlabel_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    System.out.println("获取到的标签：" + result);
                    // The true branch is handled as a successful response; any other result shows
                    // the retry row.
                    boolean cancelFavorate = JsonJudger.JsonJudger(result, "statusCode", "400");
                    if (cancelFavorate) {
                        // The whole response body is parsed as the label list, replacing any
                        // earlier list.
                        adapterData = gson.fromJson(result, PublicTestBean.Lable.class);
                        ptie_index_getlabel_tv.setText("标签获取失败,点击重新获取");
                        // The failure text is set while the row is hidden, so the row already
                        // reads correctly the next time a failure shows it.
                        ptie_index_getlabel_ll.setVisibility(View.GONE);

                        // Cached label edits are loaded only on the first successful fetch, so a
                        // later retry cannot overwrite edits already in labelMap with older cached
                        // copies.
                        if (isFirst) {
                            readLabelDataFromCache();
                            isFirst = false;
                        }

                        adapter.setData(adapterData);
                        adapter.notifyDataSetChanged();

                        // Called directly to recompute each label's edited flag against labelMap
                        // for the newly parsed list.
                        onResume();
                    } else {
                        ptie_index_getlabel_tv.setText("标签获取失败,点击重新获取");
                        ptie_index_getlabel_ll.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ptie_index_getlabel_tv.setText("标签获取失败,点击重新获取");
                    ptie_index_getlabel_ll.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Text is not trimmed, so a field holding only spaces still counts as edited and leads to the
     * exit dialog.
     */
    private boolean isEdited() {
        String searchcar_str = ptie_index_searchcar_et.getText().toString();
        String title_str = ptie_index_title_et.getText().toString();
        return (searchcar_str != null && searchcar_str.length() > 0)
                || (title_str != null && title_str.length() > 0)
                || (!StaticVariable.labelMap.isEmpty());
    }

    /*----------------------------------------------------------------------------------------------
     *  车型搜索相关
     */

    /**
     * 搜索车型
     */
    private void searchCar() {

        // Trimmed first, so whitespace-only input gets the "请输入搜索内容" toast instead of a request.
        etSearchName = ptie_index_searchcar_et.getText().toString().trim();
        if (etSearchName == null || "".equals(etSearchName)) {
            Toast.makeText(this, "请输入搜索内容!", Toast.LENGTH_SHORT).show();
        } else {
            // A new search always starts at page 0, so searchPop replaces the list instead of
            // appending to it.
            PAGE = 0;
            getSearchData(this, ptie_index_searchcar_et, etSearchName, PAGE + "");
        }

    }

    /**
     * Puts the chosen model name into the search field. The item click posts a message, so the
     * text is set on a later turn of the main loop.
     */
    private Handler mHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case MODEL_CODE:
                    ptie_index_searchcar_et.setText(msg.obj + "");
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * 搜索车型接口调用
     *
     * @param context
     * @param view
     * @param searchName
     * @param page
     */
    private void getSearchData(final Context context, final View view, final String searchName, String page) {

        // The page number is sent as a decimal string, for example "0" for the first page.
        HashMap<String, String> upParamsMap = new HashMap<String, String>();
        upParamsMap.put("name", searchName);
        upParamsMap.put("page", page);

        // 获取车型
        QcttHttpClient.post("/PublicTest/brandModel", upParamsMap, new TypeStringHttpHandler() {
                    @Override
                    public void onFailure(String errorCode, String errorMsg) {

                        // The list view exists only after the first popup has been built, so the
                        // refresh spinner is stopped only when it is there.
                        if (lv_pop_sendout_search != null) {
                            lv_pop_sendout_search.onRefreshComplete();
                        }

                        // Undoes the increment made by onPullUpToRefresh. Example: a pull-up sets
                        // PAGE from 1 to 2, the request fails, and PAGE returns to 1, so the next
                        // pull asks for page 2 again.
                        if (PAGE > 0) {
                            PAGE--;
                        }

                        Toast.makeText(PublicTestIssuanceEditIndexActivity.this, "已无相关车型!", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSuccess(String result) {

                        if (lv_pop_sendout_search != null) {
                            lv_pop_sendout_search.onRefreshComplete();
                        }

                        // 判断是否成功
                        boolean cancelFavorate = JsonJudger.JsonJudger(result, "statusCode", "400");
                        if (cancelFavorate) {
                            // Only this branch parses the result and builds or refreshes the
                            // popup.
                            searchPop(context, view, result);
                        } else {

                            if (PAGE > 0) {
                                PAGE--;
                            }

                            Toast.makeText(PublicTestIssuanceEditIndexActivity.this, "已无相关车型!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );

    }

    @SuppressLint("InflateParams")
    private void searchPop(Context context, View view, String json) {

        // Assumes the parsed bean and its data list are present; an empty list shows a toast but
        // processing goes on.
        SendoutModelBean modelBean = JsonUtils.parser(json, SendoutModelBean.class);

        List<SendoutModelBean.SendoutModelData> tempList = modelBean.data;

        if (tempList.size() == 0) {
            Toast.makeText(this, "已无相关车型!", Toast.LENGTH_SHORT).show();
        }

        // Page 0 or 1 replaces the list; any later page appends its rows. Example: PAGE 2 with 10
        // rows added to 20 shown gives 30.
        if (PAGE <= 1) {
            if (modelList != null) {
                modelList.clear();
            }
            modelList = tempList;
        } else {
            if (tempList != null) {
                modelList.addAll(tempList);
            }
        }

        // 没有搜索结果 的情况
        if (modelList != null && modelList.size() < 1) {
            Toast.makeText(PublicTestIssuanceEditIndexActivity.this, "搜索无结果!", Toast.LENGTH_SHORT).show();
            return;
        }

        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated on every call but used only when the popup is first built.
        View contentView = mInflater.inflate(R.layout.pop_sendout_search, null);
        // With the popup already built, only the adapter gets the new list; the listeners and the
        // dimming below are still applied again.
        if (popupWindow != null && lv_pop_sendout_search != null && modelAdapter != null) {
            modelAdapter.setModelList(modelList);
            modelAdapter.notifyDataSetChanged();
        } else {
            // The popup is focusable and full width, with its height following the list.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            lv_pop_sendout_search = (PullToRefreshListView) contentView.findViewById(R.id.lv_pop_sendout_search);
            lv_pop_sendout_search.setOnRefreshListener(this);
            // BOTH turns on pull-down, which reloads page 0, and pull-up, which loads the next
            // page, through the two OnRefreshListener2 callbacks.
            lv_pop_sendout_search.setMode(PullToRefreshBase.Mode.BOTH);
            modelAdapter = new ModelAdapter(context, modelList);
            lv_pop_sendout_search.setAdapter(modelAdapter);
        }

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable cd = new ColorDrawable();
        // 设置SelectPicPopupWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(cd);
        // 设置背景半透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 70% while the popup is open; the dismiss listener sets it
        // back to 1.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        // 更新popupWindow的状态
        popupWindow.update();
        // 获取焦点
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 监听popWindow消失事件，取消半透明效果
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1;
                getWindow().setAttributes(lp);
            }
        });

        // Set again on each call; the new listener replaces the old one.
        lv_pop_sendout_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 列表带一个头部,数据下标为 position - 1
                if (position >= 1 && modelList.size() > position - 1) {
                    // Together with the cache, this is where modelId gets a value, which
                    // checkInputData requires for template "10".
                    modelId = modelList.get(position - 1).id;
                    modelName = modelList.get(position - 1).name;
                    Message msg = new Message();
                    msg.what = MODEL_CODE;
                    msg.obj = modelList.get(position - 1).name;
                    mHandler.sendMessage(msg);
                    popupWindow.dismiss();
                }
            }
        });

        // Hides the keyboard so it does not cover the dropdown.
        InputMethodUtil.hideInputMethod(PublicTestIssuanceEditIndexActivity.this);

        // The anchor is the search field passed in from searchCar or the pull callbacks.
        popupWindow.showAsDropDown(view);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts at page 0 with the field's current text, which may differ from the
        // text of the first search.
        PAGE = 0;
        etSearchName = ptie_index_searchcar_et.getText().toString().trim();
        getSearchData(this, ptie_index_searchcar_et, etSearchName, PAGE + "");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Moves to the next page before the request; a failed or unsuccessful response steps PAGE
        // back.
        PAGE++;
        etSearchName = ptie_index_searchcar_et.getText().toString().trim();
        getSearchData(this, ptie_index_searchcar_et, etSearchName, PAGE + "");
    }

    @Override
    public void onChoiced(PublicTestBean.Lable.Data lable) {

        // Serializes the tapped label to JSON and passes it as the "lable" extra to the detail
        // screen.
        String json = gson.toJson(lable);

        Intent intent = new Intent(this, PublicTestIssuanceEditDetailActivity.class);
        intent.putExtra("lable", json);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() { // 设置返回按钮的行为
        // Routes the system back key through the same check as the top-left button, so unsaved
        // input also gets the exit dialog.
        letf_menu_tv.performClick();
    }

    /*----------------------------------------------------------------------------------------------
     *  表单提交相关
     *---------------------------------------------------------------------------------------------*/


    /**
     * 检测数据是否正确
     */
    private boolean checkInputData(boolean isShowToast) {
        // Returns false at the first failed rule, in this order: car model (template "10" only),
        // title, at least one label, then an image on every info item. With isShowToast false it
        // only reports the result, which the upload callbacks rely on.
        boolean result = false;

        // 车型验证
        if ("10".equals(templatelId)) {
            // Not trimmed, so spaces pass this check; the modelId check that follows still needs a
            // model picked from the popup.
            String carModel = ptie_index_searchcar_et.getText().toString();
            if (carModel == null || "".equals(carModel)) {
                if (isShowToast) {
                    DialogUtils.dismiss();
                    Toast.makeText(context, "车型信息不能为空", Toast.LENGTH_SHORT).show();
                }
                return result;
            }
            if (modelId == null || modelId.equals("")) {
                if (isShowToast) {
                    DialogUtils.dismiss();
                    Toast.makeText(PublicTestIssuanceEditIndexActivity.this, "车型信息不合法，请选择正确的车型", Toast.LENGTH_SHORT).show();
                }
                return result;
            }
        }

        // 主标题验证
        if (ptie_index_title_et.getText().toString() == null || "".equals(ptie_index_title_et.getText().toString())) {
            if (isShowToast) {
                DialogUtils.dismiss();
                Toast.makeText(context, "请输入标题", Toast.LENGTH_SHORT).show();
            }
            return result;
        } else {
            // encodeLabel returns null only when labelMap is empty, so this is the "no label
            // edited" case.
            if (encodeLabel() == null) {
                if (isShowToast) {
                    DialogUtils.dismiss();
                    Toast.makeText(context, "请至少选择一条标签并完成编辑", Toast.LENGTH_SHORT).show();
                }
                return result;
            } else {

                if (!StaticVariable.labelMap.isEmpty()) {

                    Set<String> keySet = StaticVariable.labelMap.keySet();

                    Iterator<String> it = keySet.iterator();
                    while (it.hasNext()) {
                        String key = it.next();

                        PublicTestBean.Lable.Data data = StaticVariable.labelMap.get(key);
                        // Every info item of every stored label needs a local image path; voice
                        // entries are optional.
                        List<PublicTestBean.InfoItem> infoItems = data.getInfoItems();

                        for (PublicTestBean.InfoItem infoItem : infoItems) {
                            String localImagePath = infoItem.getLocalImagePath();
                            if (localImagePath == null) {
                                if (isShowToast) {
                                    DialogUtils.dismiss();
                                    Toast.makeText(context, "每条内容都必须包含一张图片", Toast.LENGTH_SHORT).show();
                                }
                                return result;
                            }
                        }
                    }
                }

                result = true;
            }
        }

        return result;
    }

    /**
     * 验证图片和音频是否全部上传成功
     */
    private synchronized boolean checkInputDataCanAllUpLoad(boolean isShowToast) {


        // True only when checkInputData passes, every info item has a network image path, and
        // every voice entry with a local file has a network path. It is synchronized because each
        // upload callback calls it to decide whether to submit.
        boolean result = false;

        if (checkInputData(isShowToast)) {
            if (!StaticVariable.labelMap.isEmpty()) {

                Set<String> keys = StaticVariable.labelMap.keySet();

                Iterator<String> it = keys.iterator();
                while (it.hasNext()) {
                    String key = it.next();

                    PublicTestBean.Lable.Data data = StaticVariable.labelMap.get(key);
                    List<PublicTestBean.InfoItem> infoItems = data.getInfoItems();

                    for (PublicTestBean.InfoItem item : infoItems) {

                        String netImagePath = item.getNetImagePath();
                        if (netImagePath == null) {
                            return result;
                        }

                        List<PublicTestBean.InfoItem.VoicePath> voicePaths = item.getVoicePath();

                        for (PublicTestBean.InfoItem.VoicePath voicePath : voicePaths) {

                            // Voice entries without a local file are skipped here, matching
                            // autoUpload, which never uploads them.
                            if (voicePath.getLocalVoicePath() != null) {
                                String netVoicePath = voicePath.getNetVoicePath();

                                if (netVoicePath == null) {
                                    return result;
                                }

                            }
                        }
                    }
                }

            }

            result = true;

        }

        return result;
    }

    /**
     * Starts one upload for each missing network path and returns at once with true. Each success
     * writes its path into the shared labelMap object and re-checks, and the completion that finds
     * every path present submits. Example: two images and one voice are pending, so three uploads
     * start; the first two completions still find a missing path, and the third submits. Paths
     * already present are skipped, so tapping publish again after a failure uploads only what is
     * still missing.
     */
    private boolean autoUpload(final boolean whenUploadFailIsDismissDialog, final boolean canAutoSubmit) {
        if (!StaticVariable.labelMap.isEmpty()) {
            Set<Map.Entry<String, PublicTestBean.Lable.Data>> entrySet = StaticVariable.labelMap.entrySet();
            Iterator<Map.Entry<String, PublicTestBean.Lable.Data>> it = entrySet.iterator();

            while (it.hasNext()) {
                Map.Entry<String, PublicTestBean.Lable.Data> next = it.next();

                PublicTestBean.Lable.Data data = next.getValue();
                List<PublicTestBean.InfoItem> items = data.getInfoItems();
                for (int i = 0; i < items.size(); i++) {

                    final PublicTestBean.InfoItem item = items.get(i);

                    String netImagePath = item.getNetImagePath();
                    // The network path stays null until this item's upload succeeds, so the image
                    // is uploaded from its local path.
                    if (netImagePath == null) {
                        // 自动上传这个图片
                        UploadFileUtil.upLoadFileToQiNiu(new File(item.getLocalImagePath()), new UploadFileUtil.UploadListener() {
                            @Override
                            public void uploadSuccess(String netPath) {
                                item.setNetImagePath(netPath);

                                //验证数据是否全部上传成功
                                if (checkInputDataCanAllUpLoad(false) && canAutoSubmit) {
                                    submitForm();
                                }
                            }

                            @Override
                            public void uploadFail() {
                                // The failure notice is shown only when requested and only for the
                                // first failure since the publish tap, through toastFlag.
                                if (whenUploadFailIsDismissDialog) {
                                    if (toastFlag) {
                                        DialogUtils.dismiss();
                                        Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                                        toastFlag = false;
                                    }
                                }
                            }
                        }
                        );
                    }

                    //检查语音是否上传成功
                    for (int j = 0; j < item.getVoicePath().size(); j++) {
                        final PublicTestBean.InfoItem.VoicePath vp = item.getVoicePath().get(j);

                        String localVoicePath = vp.getLocalVoicePath();
                        // Only voice entries that have a local file and no network path are
                        // uploaded.
                        if (localVoicePath != null) {
                            String netVoicePath = vp.getNetVoicePath();
                            if (netVoicePath == null) {

                                //自动上传音频
                                UploadFileUtil.upLoadFileToQiNiu(new File(vp.getLocalVoicePath()), new UploadFileUtil.UploadListener() {
                                    @Override
                                    public void uploadSuccess(String netPath) {
                                        vp.setNetVoicePath(netPath);

                                        //验证数据是否全部上传成功
                                        if (checkInputDataCanAllUpLoad(false) && canAutoSubmit) {
                                            submitForm();
                                        }
                                    }

                                    @Override
                                    public void uploadFail() {
                                        if (whenUploadFailIsDismissDialog) {
                                            if (toastFlag) {
                                                DialogUtils.dismiss();
                                                Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                                                toastFlag = false;
                                            }
                                        }
                                    }
                                }
                                );
                            }
                        }
                    }
                }
            }
        }

        return true;
    }


    /**
     * 对数据进行JSON格式化
     */
    private String encodeData() {
        // Builds the "data" JSON by hand, in adapterData order, for labels present in labelMap.
        // Example for one label with one item:
        // [{"num":"Brakes:4分","content":[{"img":"p1","content":"\"ok\"","audio":"a1,5;a2,3"}]}].
        // The content value is the Gson-quoted text, and audio joins "path,length" pairs with ";".
        // Returns null when labelMap is empty.
        String encoded = null;

        //简易判空
        if (!StaticVariable.labelMap.isEmpty()) {

            //基于Map,遍历出 以前原始标签的顺序(原始标签用绑定了数据,则返回数据)
            StringBuffer sb = new StringBuffer();

            sb.append("[");

            //遍历原始标签
            List<PublicTestBean.Lable.Data> data1 = adapterData.getData();
            for (PublicTestBean.Lable.Data d : data1) {

                //校验原始标签ID
                if (d.getId() != null && StaticVariable.labelMap.keySet().contains(d.getId())) {

                    //按先后顺序取出有数据的标签
                    PublicTestBean.Lable.Data data = StaticVariable.labelMap.get(d.getId());

                    sb.append("{");
                    // Title and score joined with ":" and followed by "分", all inside one quoted
                    // string.
                    sb.append("\"num\":" + "\"" + data.getTitle() + ":" + data.getScore() + "分\",");

                    sb.append("\"content\": [");
                    //遍历每条内容(下面的子内容)
                    List<PublicTestBean.InfoItem> items = data.getInfoItems();

                    for (PublicTestBean.InfoItem i : items) {

                        // 每条内容: img 图片路径, content 文字内容, audio "音频路径,音频长度" 以;分隔

                        sb.append("{");

                        //添加图片
                        sb.append("\"img\":" + "\"" + i.getNetImagePath() + "\",");

                        //添加文字
                        if (i.getContent() == null) {
                            i.setContent("");
                        }

                        sb.append("\"content\":");

                        // Only content goes through Gson, so its quotes and line breaks are
                        // escaped; the image path and audio values are concatenated as they are.
                        sb.append(BaseApplication.getGson().toJson(i.getContent()) + ",");

                        //添加音频
                        sb.append("\"audio\":" + "\"");

                        //遍历替换音频的网络路径,
                        for (int m = 0; m < i.getVoicePath().size(); m++) {
                            PublicTestBean.InfoItem.VoicePath vp = i.getVoicePath().get(m);
                            //过滤本地音频文件
                            if (vp.getNetVoicePath() != null && vp.getNetVoicePath().startsWith("http")) {
                                //添加时长
                                sb.append(vp.getNetVoicePath() + "," + vp.getLength() + ";");
                            }
                        }

                        // A trailing ";" can only come from the last voice entry of this item, so
                        // it is dropped. Example: "a1,5;a2,3;" becomes "a1,5;a2,3".
                        if (sb.toString().endsWith(";")) {
                            sb.setLength(sb.length() - 1);
                        }

                        sb.append("\"");

                        sb.append("}");

                        sb.append(",");
                    }

                    //删除最后一个,
                    sb.setLength(sb.length() - 1);

                    sb.append("]");

                    sb.append("}");

                    sb.append(",");
                }
            }

            //删除最后一个,
            sb.setLength(sb.length() - 1);
            sb.append("]");

            encoded = sb.toString();
        }

        return encoded;
    }

    /**
     * 拼装标签数据
     */
    private String encodeLabel() {
        // Builds {"labelId":"score",...} in adapterData order. Example: labels 3 and 7 scored 4
        // and 5 give {"3":"4","7":"5"}. Returns null when labelMap is empty, which checkInputData
        // reads as no label chosen.
        String encoded = null;
        //简易判空
        if (!StaticVariable.labelMap.isEmpty()) {

            //基于Map,遍历出 以前原始标签的顺序(原始标签用绑定了数据,则返回数据)
            StringBuffer sb = new StringBuffer();

            sb.append("{");

            //遍历原始标签
            List<PublicTestBean.Lable.Data> data1 = adapterData.getData();
            for (PublicTestBean.Lable.Data d : data1) {

                //校验原始标签ID
                if (d.getId() != null && StaticVariable.labelMap.keySet().contains(d.getId())) {

                    //按先后顺序取出有数据的标签
                    PublicTestBean.Lable.Data data = StaticVariable.labelMap.get(d.getId());

                    sb.append("\"" + data.getId() + "\":\"" + data.getScore() + "\"");
                    sb.append(",");
                }
            }

            //删除最后一个,
            sb.setLength(sb.length() - 1);
            sb.append("}");

            encoded = sb.toString();
        }

        return encoded;
    }

    /**
     * 拼装labelId
     */
    private String encodeLabelId() {
        // Comma-joined ids of the stored labels in adapterData order, for example "3,7"; null when
        // labelMap is empty.
        String encoded = null;

        //简易判空
        if (!StaticVariable.labelMap.isEmpty()) {

            //基于Map,遍历出 以前原始标签的顺序(原始标签用绑定了数据,则返回数据)
            StringBuffer sb = new StringBuffer();

            //遍历原始标签
            List<PublicTestBean.Lable.Data> data1 = adapterData.getData();
            for (PublicTestBean.Lable.Data d : data1) {

                //校验原始标签ID
                if (d.getId() != null && StaticVariable.labelMap.keySet().contains(d.getId())) {

                    //按先后顺序取出有数据的标签
                    PublicTestBean.Lable.Data data = StaticVariable.labelMap.get(d.getId());


                    sb.append(data.getId());
                    sb.append(",");
                }
            }

            //删除最后一个,
            sb.setLength(sb.length() - 1);

            encoded = sb.toString();
        }

        return encoded;
    }

    private void getUserInfo() {
        HashMap<String, String> hashMap = new HashMap<String, String>();

        QcttHttpClient.post("/Users/getUserMessage", hashMap, new TypeStringHttpHandler() {

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                handler.sendEmptyMessage(GET_USERINFO_FAIL);
            }

            @Override
            public void onSuccess(String result) {

                // 判断是否成功
                boolean cancelFavorate = JsonJudger.JsonJudger(result, "statusCode", "400");
                if (cancelFavorate) {
                    userInfo = BaseApplication.getGson().fromJson(result, LiveRoomBean.UserInfo.class);
                    handler.sendEmptyMessage(GET_USERINFO_SUCCESS);
                }

            }
        });

    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case GET_USERINFO_SUCCESS:
                    System.out.println("获取用户基本信息成功：--->" + String.valueOf(userInfo));
                    break;
                case GET_USERINFO_FAIL:
                    System.out.println("获取用户基本信息失败：--->" + String.valueOf(userInfo));
                    // 失败后重新获取
                    getUserInfo();
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("InflateParams")
    private void showExitDialog() {
        // Uses the custom_dialog style with dialog_confirm_hint as its content view.
        final Dialog dialog = new Dialog(this, R.style.custom_dialog);

        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_confirm_hint, null);

        TextView tv_hint_content = (TextView) v.findViewById(R.id.tv_hint_content);
        Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) v.findViewById(R.id.btn_ok);

        // 根布局宽度
        int width = ptie_index_root_ll.getWidth();

        // 将布局设置给Dialog
        dialog.addContentView(v, new RelativeLayout.LayoutParams(width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_hint_content.setText("退出后将会保存已经编辑的内容,您确定要退出吗?");

        // 监听
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    // 保存已编辑的内容到缓存后退出
                    saveDataToCache();

                    StaticVariable.labelMap.clear();

                    UploadFileUtil.clearImageCache();

                    finish();
                }
            }
        });
        dialog.show();

    }

    /**
     * 清除本地缓存
     */
    private void clearCacheData() {

        // Overwrites the keys with "" instead of removing them; Gson parses an empty string to
        // null, so the cache readers then find nothing to restore.
        CacheUtils.putString("templatelId_" + templatelId, "");

        if (adapterData != null && !adapterData.getData().isEmpty()) {

            List<PublicTestBean.Lable.Data> datas = adapterData.getData();
            for (int i = 0; i < datas.size(); i++) {
                PublicTestBean.Lable.Data d = datas.get(i);
                // Only label ids in the current adapterData are cleared, the same ids
                // readLabelDataFromCache looks up.
                CacheUtils.putString("labelMap_" + d.getId(), "");
            }
        }
    }

    /**
     * 保存数据到本地
     */
    private void saveDataToCache() {

        // Draft header, stored under "templatelId_" plus the template id: title, typed model name,
        // modelId, template id and activity id.
        PublicTestBean.dbModel.Templatel templatel = new PublicTestBean.dbModel.Templatel();
        templatel.setTitle(ptie_index_title_et.getText().toString());
        templatel.setModelName(ptie_index_searchcar_et.getText().toString());
        templatel.setModelId(modelId);
        templatel.setId(templatelId);
        templatel.setActivityId(activityId);

        String json = gson.toJson(templatel);

        CacheUtils.putString("templatelId_" + templatelId, json);

        // With no edited labels, only the header is saved.
        if (StaticVariable.labelMap == null || StaticVariable.labelMap.isEmpty()) {
            return;
        }

        Set<String> keys = StaticVariable.labelMap.keySet();
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            String key = it.next();
            PublicTestBean.Lable.Data data = StaticVariable.labelMap.get(key);
            String dataJson = gson.toJson(data);
            // Each stored label is saved under "labelMap_" plus its id, where
            // readLabelDataFromCache looks for it.
            CacheUtils.putString("labelMap_" + key, dataJson);
        }

    }

    /**
     * 从cache中读取车型信息和标题
     */
    private void readDataFromCache() {
        // A null default means nothing was saved; an entry cleared to "" parses to null and is
        // skipped by the check below.
        String templatelJson = CacheUtils.getString("templatelId_" + templatelId, null);
        if (templatelJson != null) {
            PublicTestBean.dbModel.Templatel templatel = gson.fromJson(templatelJson, PublicTestBean.dbModel.Templatel.class);
            if (templatel != null) {
                ptie_index_searchcar_et.setText(templatel.getModelName());
                ptie_index_title_et.setText(templatel.getTitle());
                modelId = templatel.getModelId();
                // The activity this screen was opened for wins; the draft's only fills in a missing one.
                if (activityId == null) {
                    activityId = templatel.getActivityId();
                }
                // The cached id was saved under this same key, so it normally equals the current
                // value.
                templatelId = templatel.getId();
            }
        }
    }

    /**
     * 从cache中读取标签信息
     */
    private void readLabelDataFromCache() {

        // Runs from the first successful GetLable, because the cache keys come from the label ids
        // in adapterData.
        if (adapterData == null || adapterData.getData().isEmpty()) {
            return;
        }

        List<PublicTestBean.Lable.Data> datas = adapterData.getData();
        for (int i = 0; i < datas.size(); i++) {
            PublicTestBean.Lable.Data data = datas.get(i);
            String labelJson = CacheUtils.getString("labelMap_" + data.getId(), null);
            // A missing key returns null and Gson parses null to null, so labels without a cached
            // draft are skipped.
            PublicTestBean.Lable.Data d = gson.fromJson(labelJson, PublicTestBean.Lable.Data.class);
            if (d != null) {
                StaticVariable.labelMap.put(d.getId(), d);
            }
        }
    }

    /**
     * 拼装所有数据
     */
    private boolean assemblyAllData() {
        // An empty id is sent each time; the form is submitted as a new record.
        id = "";
        title = ptie_index_title_et.getText().toString();

        data = encodeData();

        label = encodeLabel();

        labelId = encodeLabelId();

        Log.e("activityId", "" + activityId);

        // A blank nickname stops the submit with a login-expired toast and closes the loading
        // dialog.
        if (StringUtils.isBlank(UserInfoHelper.getNikeName())) {
            DialogUtils.dismiss();
            Toast.makeText(PublicTestIssuanceEditIndexActivity.this, "您的登录信息已过期,请重新登录", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            userName = UserInfoHelper.getNikeName();
        }
        return true;
    }

    /**
     * 提交表单
     */
    private void submitForm() {

        //检测标题
        if (ptie_index_title_et.getText().toString().length() > 30) {
            DialogUtils.dismiss();
            Toast.makeText(this, "标题字数不能大于30字", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!assemblyAllData()) {
            return;
        }

        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The token is read from QcttGlobal; the other parameters come from assemblyAllData and
        // the fields.
        hashMap.put("token", QcttGlobal.token);
        hashMap.put("id", id);
        hashMap.put("title", title);
        hashMap.put("data", data);
        hashMap.put("label", label);
        hashMap.put("labelId", labelId);
        hashMap.put("activityId", activityId);
        hashMap.put("modelId", modelId);
        hashMap.put("userName", userName);
        hashMap.put("templatelId", templatelId);
        hashMap.put("from", from);
        // Every outcome of this request closes the loading dialog and shows a toast.
        QcttHttpClient.post("/PublicTest/addPublicTestList",
                hashMap, new TypeStringHttpHandler() {
                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        DialogUtils.dismiss();
                        Toast.makeText(PublicTestIssuanceEditIndexActivity.this, "发表失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        Log.e(getClass().getSimpleName(), "发表失败:提交表单失败");
                    }

                    @Override
                    public void onSuccess(String result) {

                        try {
                            Log.e("--submitForm--", "" + result);

                            // 判断是否成功
                            boolean cancelFavorate = JsonJudger.JsonJudger(result, "statusCode", "400");
                            if (cancelFavorate) {
                                DialogUtils.dismiss();
                                Toast.makeText(PublicTestIssuanceEditIndexActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
                                // On success the caches are cleared while adapterData and labelMap
                                // are still set, then the map and image cache are cleared and the
                                // screen closes.
                                clearCacheData();

                                StaticVariable.labelMap.clear();
                                UploadFileUtil.clearImageCache();
                                finish();

                            } else {
                                // A response not handled as success keeps the draft and the map,
                                // so the user can tap publish again.
                                DialogUtils.dismiss();
                                Toast.makeText(PublicTestIssuanceEditIndexActivity.this, "发表失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                Log.e(getClass().getSimpleName(), "发表失败:提交表单后返回码不正确");

                            }

                        } catch (Exception e) {
                            // An error while handling the response is reported as the same publish
                            // failure.
                            e.printStackTrace();
                            DialogUtils.dismiss();
                            Toast.makeText(PublicTestIssuanceEditIndexActivity.this, "发表失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            Log.e(getClass().getSimpleName(), "发表失败:提交表单后返回处理时发生异常");

                        }

                    }
                });
    }
}
