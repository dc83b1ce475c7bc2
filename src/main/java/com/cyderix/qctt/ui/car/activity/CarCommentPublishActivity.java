/*
 * Lets the user publish a car review, or edit an existing one when an "id" extra is passed, with a
 * car style chosen from a side drawer, price, city, purchase month, fuel use, a text of at least
 * 30 characters and photos. Each input handler stores its value in a field and calls checkData,
 * which enables the title bar's publish button only when every required value is present. dataList
 * backs the photo grid; new photos are inserted before the add-photo placeholder, which keeps it
 * last. Publishing uploads local photos one at a time through autoUpload and then doSubmitTask
 * posts the form. New reviews get their city from the device location, while edits load every
 * field from the server.
 */
package com.cyderix.qctt.ui.car.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.AppApi;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.activity.PictureBrowserActivity;
import com.cyderix.qctt.ui.app.activity.SelectCityActivity;
import com.cyderix.qctt.ui.app.entity.CityEntity;
import com.cyderix.qctt.ui.app.entity.UploadImageBean;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.car.adapter.CarCommentPhotoUploadAdapter;
import com.cyderix.qctt.ui.car.entity.CarCommentEntity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.listener.OnSelectCarResultListener;
import com.cyderix.qctt.ui.car.view.CarSelectDrawerView;
import com.cyderix.qctt.ui.widget.AdjustGridView;
import com.cyderix.qctt.util.DateTimeUtil;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.LocationUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.cyderix.qctt.util.UploadFileUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述：发布车说界面
 */
public class CarCommentPublishActivity extends BaseCustomActivity {
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_car_style)
    TextView mTvCarStyle;
    @BindView(R.id.tv_city)
    TextView mTvCity;
    @BindView(R.id.et_car_price)
    EditText mEtCarPrice;
    @BindView(R.id.tv_wan)
    TextView mTvWan;
    @BindView(R.id.et_oil_avg)
    EditText mEtOilAvg;
    @BindView(R.id.tv_oil)
    TextView mTvOil;
    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.tv_word_count)
    TextView mTvWordCount;
    @BindView(R.id.gridView)
    AdjustGridView mGridView;
    private CarCommentPhotoUploadAdapter mAdapter;
    /**
     * Model of the photo grid: server images and local picks come first and the add-photo
     * placeholder added in initViewData sits last. Grid positions therefore equal list indexes.
     */
    private List<UploadImageBean> dataList = new ArrayList<>();
    @BindView(R.id.right_drawer)
    CarSelectDrawerView mCarSelectDrawerView;
    @BindView(R.id.mDrawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.layout_oil)
    LinearLayout mLayoutOil;
    /**
     * The car fields are set together, either by the drawer's onSelectInfo or by
     * requestCommentInfoTask, and are sent as model_id, style_id and style_name.
     */
    private String modelId;//型号id
    private String styleId;//车款id
    private String styleName;//车款名称
    /**
     * Holds the raw text of the price box after judgeNumber has trimmed it.
     */
    private String price;//售价
    /**
     * Empty or null until the location lookup, the city picker or the loaded review supplies a
     * city. checkData treats an empty value as missing.
     */
    private String place;//购买地点
    private String buyTime;//购车时间
    private String oilAvg;//百公里油耗
    /**
     * The picker's current selection. It is replaced on each picker result, trimmed when a local
     * photo is deleted, and handed to the photo dialog along with the pick limit.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    /**
     * The title bar's right "发布" text, used as the publish button. Only checkData and doSubmitTask
     * toggle its enabled state.
     */
    private TextView tvRight;
    /**
     * Review text mirrored from mEtComment by its text watcher. checkData requires at least 30
     * characters.
     */
    private String comment;
    /**
     * Non-empty means edit mode: the review is loaded on start and its id is sent back with the
     * submit.
     */
    private String sourceId;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_comment_publish);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Uses dark status bar icons; keyboardEnable lets the layout make room for the soft
        // keyboard.
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .init();
        Intent intent = getIntent();
        if (intent != null) {
            // The "id" extra selects edit mode. Without it the activity creates a new review.
            sourceId = intent.getStringExtra("id");
        }
        titleBar.setTitle("发布说说");
        titleBar.setRightText("发布");
        // Publishing stays disabled until checkData finds every required value.
        titleBar.getTvRight().setEnabled(false);
        // Shows the characters still needed, starting from the 30-character minimum.
        mTvWordCount.setText(Html.fromHtml(String.format(getString(R.string.car_comment_word_count), 30)));
        tvRight = titleBar.getTvRight();
        // The add-photo placeholder. Every later photo is inserted at size() - 1, so this entry
        // stays at the end of the grid.
        UploadImageBean addBean = new UploadImageBean();
        addBean.setAddPic(true);
        dataList.add(addBean);
        mAdapter = new CarCommentPhotoUploadAdapter(this, dataList, new CarCommentPhotoUploadAdapter.OnViewClickListener() {
            @Override
            public void onDeletePhoto(int position) {
                UploadImageBean bean = dataList.get(position);
                // Only local photos have a matching picker entry. The match is made on the
                // compressed path, the same path stored in setLocalPath, so reopening the picker
                // will not reselect the deleted image.
                if (!TextUtils.isEmpty(bean.getLocalPath())) {
                    Iterator iterator = selectMedia.iterator();
                    while (iterator.hasNext()) {
                        if (TextUtils.equals(ImageUtils.getCompressPath((LocalMedia) iterator.next()), bean.getLocalPath())) {
                            iterator.remove();
                        }
                    }
                }
                dataList.remove(position);
                mAdapter.notifyDataSetChanged();
                // Recomputes the form flags, since hasPic depends on the grid contents.
                checkData();
            }
        });
        mGridView.setAdapter(mAdapter);
        // In edit mode the stored place is used, so the device location is not queried.
        if (!TextUtils.isEmpty(sourceId)) {
            requestCommentInfoTask();
        } else {
            LocationUtils.requestLocation(context, new LocationUtils.LocationResultListener() {
                @Override
                public void onLocationResult(BDLocation bdLocation) {
                    String city = bdLocation.getCity();
                    requestExactCityTask(city);
            }

                @Override
                public void onLocationFailure(int failCode) {
                    // A failed lookup leaves the city empty, and the user must pick one through
                    // the city screen.
                    place = "";
                }
            });
        }


    }

    /**
     * Sends the located city name to the server's exact-city lookup. On success the result is
     * saved as the local province, shown, and used as the place. On failure the field stays empty.
     */
    private void requestExactCityTask(String city) {
        Map<String, String> param = new HashMap<>(16);
        param.put("localCity", city);
        ParameterUtils.filterParameter(param);
        ApiClient.request(this, ApiFactory.create(AppApi.class).getExactCity(param), new RxModelSubscriber<CityEntity>() {
            @Override
            protected void onSuccess(CityEntity result) {
                CitySpHelper.setLocalProvince(result.getCityName());
                mTvCity.setText(result.getCityName());
                place = result.getCityName();
                checkData();
            }

            @Override
            protected void onFailure(int errorCode, String message) {

            }
        });
    }

    @Override
    protected void setListener() {
        mTvCarStyle.setOnClickListener(this);
        mTvCity.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        // The drawer is locked shut so a swipe cannot open it. openCarSelect and the listener
        // below unlock it while it is open, so it can be swiped closed, and relock it once closed.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
        mEtComment.addTextChangedListener(new OnTextChangeListener() {

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters still needed. For example, 12 typed characters give 30 - 12 =
                // 18. At 30 or more the hint is hidden.
                int length = 30 - s.length();
                if (length > 0) {
                    mTvWordCount.setVisibility(View.VISIBLE);
                    mTvWordCount.setText(Html.fromHtml(String.format(getString(R.string.car_comment_word_count), length)));
                } else {
                    mTvWordCount.setVisibility(View.GONE);
                }
                comment = s.toString();
                checkData();
            }
        });
        mEtCarPrice.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                //整数部分最多4位，小数最多2位
                judgeNumber(s, mEtCarPrice, 4, 2);
                price = s.toString();
                checkData();
                if (s.length() > 0) {
                    mTvWan.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                } else {
                    mTvWan.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                }
            }
        });
        mEtOilAvg.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                //整数部分最多2位，小数最多1位
                judgeNumber(s, mEtOilAvg, 2, 1);
                oilAvg = s.toString();
                checkData();
                if (s.length() > 0) {
                    mTvOil.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                } else {
                    mTvOil.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                }
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UploadImageBean bean = dataList.get(position);
                // Tapping a photo opens the browser on every photo. Tapping the placeholder opens
                // the photo dialog.
                if (!bean.isAddPic()) {
                    List<String> selectList = new ArrayList<>();
                    for (int i = 0; i < dataList.size(); i++) {
                        UploadImageBean uploadImageBean = dataList.get(i);
                        if (!uploadImageBean.isAddPic()) {
                            if (!TextUtils.isEmpty(uploadImageBean.getNetPath())) {
                                selectList.add(uploadImageBean.getNetPath());
                            } else {
                                // Local files are passed as file URIs so the browser can load them
                                // alongside server URLs. The tapped position is valid as
                                // currentIndex because photos precede the placeholder.
                                selectList.add("file:///" + uploadImageBean.getLocalPath());
                            }
                        }
                    }
                    Intent intent = new Intent(context, PictureBrowserActivity.class);
                    intent.putExtra("picList", (ArrayList) selectList);
                    intent.putExtra("currentIndex", position);
                    intent.putExtra("hideDownload", true);
                    startActivity(intent);
                } else {//打开相册
                    // The pick limit is 10 minus the grid size plus the local picks. For example,
                    // with one placeholder, two server images and three local picks, it is 10 - 6
                    // + 3 = 7, so local picks can replace themselves but server images still
                    // count.
                    DialogHelper.showSelectPhotoDialog(context, 10 - dataList.size() + selectMedia.size(), selectMedia);
                }
            }
        });

    }

    /**
     * Enforces the digit limits by deleting the character just before the cursor, which is the one
     * just typed. With limits 4 and 2: "12345" has no dot and length 5 > 4, so the last character
     * is removed. "12.345" has a dot at index 2 and 6 - 2 - 1 = 3 decimals > 2, so one is removed.
     * "12345.1" has a dot at index 5 > 4, so one is removed.
     */
    private void judgeNumber(Editable s, EditText editText, int interger, int decimal) {
        String editable = s.toString();
        int i = editable.indexOf(".");
        int start = editText.getSelectionStart();
        // Text set from code, such as the loaded review, may arrive without focus. The cursor is
        // then treated as being at the end, so any trimming removes the last character.
        if (!editText.isFocused()) {
            start = s.length();
        }
        LogUtils.d(TAG, editText.isFocused() + ":" + start);
        if (i < 0) {
            if (editable.length() > interger) {
                s.delete(start - 1, start);
            }
        } else {
            if (i > interger) {
                s.delete(start - 1, start);
            } else {
                int length = editable.length() - i - 1;
                if (length > decimal) {
                    s.delete(start - 1, start);
                }
            }
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_car_style://选择车款
                openCarSelect();
                break;
            // The city screen returns its pick under request code 203, handled in
            // onActivityResult.
            case R.id.tv_city://选择城市
                Intent intent = new Intent(context, SelectCityActivity.class);
                intent.putExtra("type", false);
                startActivityForResult(intent, 203);
                break;
            case R.id.tv_time://选择时间
                UiHelper.hideSoftKeyboard(this);
                Calendar startCalendar = Calendar.getInstance();
                // The purchase date can range from January 1970, since Calendar months start at 0,
                // up to the current moment.
                startCalendar.set(1970, 0, 1);
                Calendar endCalendar = Calendar.getInstance();
                TimePickerView timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        buyTime = DateTimeUtil.formatTime2MM(date);
                        mTvTime.setText(DateTimeUtil.formatTime2MM(date));
                        checkData();
                    }
                }).isDialog(true)
                        .setSubmitText("完成")
                        .setSubCalSize(14)
                        .setRangDate(startCalendar, endCalendar)
                        .setDividerColor(0xfff0f0f0)
                        .setContentTextSize(16)
                        .setLineSpacingMultiplier(2.5f)
                        .setSubmitColor(0xff00C7E5)
                        .setCancelColor(0xff3C3C3C)
                        .setType(new boolean[]{true, true, false, false, false, false})
                        .build();
                Dialog mDialog = timePickerView.getDialog();
                // Opens the picker on today's month.
                timePickerView.setDate(endCalendar);
                if (mDialog != null) {
                    // Stretches the dialog content to full width and docks it at the bottom of the
                    // screen with a slide animation.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM);
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    timePickerView.getDialogContainerLayout().setLayoutParams(params);
                    Window dialogWindow = mDialog.getWindow();
                    if (dialogWindow != null) {
                        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                        dialogWindow.setGravity(Gravity.BOTTOM);
                    }
                }
                timePickerView.show(v);
                break;
        }
    }

    /**
     * These flags are recomputed on every checkData call. onBackPressed also reads them to decide
     * whether to confirm discarding the form.
     */
    private boolean hasCar;
    private boolean hasPrice;//售价
    private boolean hasPlace;//购买地点
    private boolean hasTime;//购车时间
    private boolean hasOil;//百公里油耗
    private boolean hasComment;//说说评论
    private boolean hasPic;
    private void checkData() {
        hasCar = !TextUtils.isEmpty(styleName);
        hasPrice = !TextUtils.isEmpty(price);
        hasPlace = !TextUtils.isEmpty(place);
        hasTime = !TextUtils.isEmpty(buyTime);
        // When the fuel section is hidden for a new-energy car, fuel use counts as supplied.
        if (mLayoutOil.getVisibility() == View.GONE) {
            hasOil = true;
        } else {
            hasOil = !TextUtils.isEmpty(oilAvg);
        }
        hasComment = comment != null && comment.length() >= 30;
        // hasPic only affects the back-press confirmation, not whether publishing is enabled.
        hasPic = dataList.size() > 0 && !dataList.get(0).isAddPic();
        if (hasCar && hasPrice && hasPlace && hasTime && hasOil && hasComment) {
            tvRight.setEnabled(true);
        } else {
            tvRight.setEnabled(false);
        }
    }

    @Override
    protected void onRightClick() {
        // Photos that already have a server URL need no upload, so a form with none pending is
        // submitted at once.
        if (checkImageAllUpLoaded()) {
            doSubmitTask();
        } else {
            DialogUtils.showLoadingDialog(this, "开始上传图片", false);
            autoUpload();
        }
    }

    /**
     * 打开选择车辆
     */
    private void openCarSelect() {
        UiHelper.hideSoftKeyboard(this);
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        //加载车辆信息
        mCarSelectDrawerView.setInfo(getSupportFragmentManager());
        // The listener is set each time the drawer opens. The selected style fills the car fields
        // and decides whether the fuel section is shown.
        mCarSelectDrawerView.setListener(new OnSelectCarResultListener() {
            @Override
            public void onCloseDrawer() {
                closeDrawerLayout();
            }

            @Override
            public void onSelectModel(CarModelEntity modelEntity) {

            }

            @Override
            public void onSelectInfo(CarStyleListBean.CarStyleInfo styleInfo) {
                modelId = styleInfo.model_id;
                styleId = styleInfo.sid;
                styleName = styleInfo.name;
                mTvCarStyle.setText(styleInfo.name);
                // Fuel types 1 to 3 mark a new-energy car, so the fuel section is hidden and its
                // value is not sent.
                if (styleInfo.fuelType > 0 && styleInfo.fuelType <= 3) {//新能源车，不填油耗
                    mLayoutOil.setVisibility(View.GONE);
                } else {
                    mLayoutOil.setVisibility(View.VISIBLE);
                }
                checkData();
            }
        });
    }

    public void closeDrawerLayout() {
        if ((this.mDrawerLayout).isDrawerOpen(Gravity.RIGHT)) {
            (this.mDrawerLayout).closeDrawer(Gravity.RIGHT);
        }
    }

    private void doSubmitTask() {
        // Disabling the button blocks a second submit while the request runs. The success and
        // failure callbacks enable it again.
        tvRight.setEnabled(false);
        StringBuffer imageString = new StringBuffer();
        // Joins the server URLs with commas and strips the trailing comma. For example, two photos
        // give "a,b", and no photos give an empty string.
        for (UploadImageBean bean : dataList) {
            if (!bean.isAddPic()) {
                imageString.append(bean.getNetPath());
                imageString.append(",");
            }
        }
        if (imageString.length() > 0) {
            imageString.setLength(imageString.length() - 1);
        }
        Map<String, String> params = new HashMap<>(16);
        // Only edit mode sends the review id.
        if (!TextUtils.isEmpty(sourceId)) {
            params.put("id", sourceId);
        }
        params.put("model_id", modelId);
        params.put("style_id", styleId);
        params.put("style_name", styleName);
        params.put("price", price);
        params.put("place", place);
        params.put("time", buyTime);
        // Fuel use is sent only when its section is visible.
        if (mLayoutOil.getVisibility() == View.VISIBLE) {
            params.put("oil", oilAvg);
        }
        params.put("images_url", imageString.toString());
        params.put("content", comment);
        ApiClient.requestResult(this, ApiFactory.create(CarApi.class).publishComment(params), new RxResultSubscriber(context, true) {
            @Override
            protected void onSuccess(int status, String msg) {
                ToastUtils.showShort("发布成功，请等待审核");
                tvRight.setEnabled(true);
                // Success closes the screen, and the message says the review is pending
                // moderation.
                finish();
            }

            @Override
            protected void onFailure(int errorCode, String errorMessage) {
                ToastUtils.showShort("发布失败，请稍后重试！");
                tvRight.setEnabled(true);
            }
        });
    }

    /**
     * 编辑时获取信息任务
     */
    protected void requestCommentInfoTask() {
        // Loads the review being edited. The setText calls also fire the text watchers, which run
        // judgeNumber and checkData and update price, oilAvg and comment.
        Map<String, String> params = new HashMap<>(16);
        params.put("id", sourceId);
        ApiClient.request(this, ApiFactory.create(CarApi.class).getCommentInfo(params), new RxModelSubscriber<CarCommentEntity>() {
            @Override
            protected void onSuccess(CarCommentEntity result) {
                modelId = result.getModel_id();
                styleId = result.getStyle_id();
                styleName = result.getStyle_name();
                place = result.getPlace();
                buyTime = result.getTime();
                comment = result.getContent();
                if (result.isNewEnergy()) {//是新能源车
                    mLayoutOil.setVisibility(View.GONE);
                } else {
                    // Reading the text back after setText picks up any trimming judgeNumber
                    // applied.
                    mEtOilAvg.setText(result.getOil());
                    mLayoutOil.setVisibility(View.VISIBLE);
                    oilAvg = mEtOilAvg.getText().toString();
                }
                mEtCarPrice.setText(result.getPrice());
                price = mEtCarPrice.getText().toString();
                mTvCarStyle.setText(result.getStyle_name());
                mTvCity.setText(result.getPlace());
                mTvTime.setText(result.getTime());
                mEtComment.setText(result.getContent());
                if (result.getImages_url() != null && result.getImages_url().size() > 0) {
                    for (int i = 0; i < result.getImages_url().size(); i++) {
                        UploadImageBean uploadImageBean = new UploadImageBean();
                        uploadImageBean.setAddPic(false);
                        uploadImageBean.setNetPath(result.getImages_url().get(i));
                        // Server images are inserted before the placeholder and carry only a net
                        // path, so they are never uploaded again.
                        dataList.add(dataList.size() - 1, uploadImageBean);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                checkData();
            }

            @Override
            protected void onFailure(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Uploads only the first photo that has a local path but no server URL, then returns. Each
     * success stores the URL and either submits, once checkImageAllUpLoaded passes, or calls
     * autoUpload again for the next photo. A failure closes the loading dialog and stops the
     * chain.
     */
    private void autoUpload() {
        for (int i = 0; i < dataList.size(); i++) {
            UploadImageBean bean = dataList.get(i);
            if (!bean.isAddPic()) {
                if (bean.getLocalPath() != null && bean.getNetPath() == null) {
                    // The 1-based grid position shown in the progress message, counting any server
                    // images before it.
                    int position = i + 1;
                    UploadFileUtils.uploadFile(bean.getLocalPath(), 1, new UploadFileUtils.UpProgressListener() {
                        @Override
                        public void uploadProgress(double progress) {
                            DialogUtils.updateLoadingMessage("第" + position + "张图片上传完成" + StringUtils.parsePercent(progress));
                        }

                        @Override
                        public void uploadSuccess(String result) {
                            bean.setNetPath(result);
                            if (checkImageAllUpLoaded()) {
                                doSubmitTask();
                            } else {
                                autoUpload();
                            }
                        }

                        @Override
                        public void uploadFail() {
                            DialogUtils.dismissLoadingDialog();
                            ToastUtils.showShort("图片上传失败，请检查网络是否正常");
                        }
                    });
                    return;
                }
            }
        }


    }

    /**
     * Returns true when every non-placeholder entry has a server URL, including when there are no
     * photos.
     */
    private synchronized boolean checkImageAllUpLoaded() {
        boolean isComplected = true;
        for (UploadImageBean bean : dataList) {
            if (!bean.isAddPic()) {
                if (bean.getNetPath() == null) {
                    isComplected = false;
                    break;
                }
            }
        }
        return isComplected;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 188 is handled as the picker's result. That result replaces the
                // whole local selection.
                case 188: // 图片选择结果回调
                    List<LocalMedia> mPhotoResultList = PictureSelector.obtainMultipleResult(data);
                    selectMedia.clear();
                    selectMedia.addAll(mPhotoResultList);
                    //移除已有的本地图片，再按本次选择结果重新添加
                    Iterator iterator = dataList.iterator();
                    while (iterator.hasNext()) {
                        UploadImageBean bean = (UploadImageBean) iterator.next();
                        if (!TextUtils.isEmpty(bean.getLocalPath())) {
                            iterator.remove();
                        }
                    }
                    for (LocalMedia media : mPhotoResultList) {
                        UploadImageBean bean1 = new UploadImageBean();
                        bean1.setAddPic(false);
                        //显示压缩后的图片
                        bean1.setLocalPath(ImageUtils.getCompressPath(media));
                        LogUtils.d(TAG, media.getPath());
                        LogUtils.d(TAG, ImageUtils.getCompressPath(media));
                        // Inserting at size() - 1 keeps the placeholder last and preserves the
                        // selection order.
                        dataList.add(dataList.size() - 1, bean1);
                    }
                    mAdapter.notifyDataSetChanged();
                    checkData();
                    break;
                case 203://选择城市
                    // The city screen returns its pick as the "title" extra.
                    place = data.getStringExtra("title");
                    mTvCity.setText(place);
                    checkData();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Any value recorded by the last checkData run triggers a confirmation before leaving.
        // Only the dialog's OK button calls the superclass.
        if (hasCar || hasPrice || hasPlace || hasTime || hasOil || hasComment || hasPic) {
            DialogUtils.showOkCancelDialog(context, "", "退出后将不会保留填写内容", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CarCommentPublishActivity.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch outside the focused EditText hides the keyboard, and the event is always passed
        // on afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Compares the touch point with the field's bounds in window coordinates. A touch exactly
        // on an edge counts as outside, and a non-EditText focus never hides the keyboard.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    // 获取InputMethodManager，隐藏软键盘
    private void hideKeyboard(IBinder token) {
        // A null token means nothing holds focus, so there is no keyboard to hide.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
