/*
 * Shows the picture album of a car model, split into an exterior grid and a grid of other picture
 * groups. getModelImageList fetches the groups using the current style, exterior-color and
 * interior-color filters, where "-1" means no filter. It sorts the groups into faceImgs and photos
 * for the two adapters. The filter screen and the video list return new filter values through
 * onActivityResult, which reloads the album. generateExtra packages the same filter state for the
 * filter and picture-browser screens, so they start from the current selection.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.car.adapter.CarPictureAlbumAdapter;
import com.cyderix.qctt.ui.car.adapter.CarPictureFacadeAdapter;
import com.cyderix.qctt.ui.car.entity.CarPictureEntity;
import com.cyderix.qctt.ui.car.entity.CarPictureGroupEntity;
import com.cyderix.qctt.ui.car.entity.ModelColorExtraEntity;
import com.cyderix.qctt.ui.widget.AdjustGridView;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.util.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车型图集页
 */
public class CarPictureAlbumActivity extends BaseCustomActivity {
    @BindView(R.id.tv_face_count)
    TextView mTvFaceCount;
    @BindView(R.id.gv_face)
    AdjustGridView mGvFace;
    @BindView(R.id.gv_photo)
    AdjustGridView mGvPhoto;
    @BindView(R.id.emptyView)
    EmptyView mEmptyView;

    private TextView tvRight;
    private CarPictureFacadeAdapter mFaceAdapter;
    private CarPictureAlbumAdapter mGridAdapter;
    /**
     * A flat list of the image strings from exterior groups, shared with mFaceAdapter and refilled
     * on each successful load.
     */
    private List<String> faceImgs = new ArrayList<>();
    /**
     * Non-exterior groups, shared with mGridAdapter and indexed directly by the grid's click
     * position.
     */
    private List<CarPictureGroupEntity> photos = new ArrayList<>();
    private String carId, modelName;
    /**
     * The raw list from the last successful response, or null before any load.
     */
    private List<CarPictureGroupEntity> allData;
    /**
     * While one of these three ids holds "-1", it counts as no filter and is left out of the
     * request.
     */
    private String faceColorId = "-1";//颜色id
    private String innerColorId = "-1";//内饰
    private String styleId = "-1";//车款ID
    /**
     * The display name of the chosen style, passed on through generateExtra and cleared when all
     * filters are reset.
     */
    private String styleName = "";

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_picture_album);
    }


    @Override
    protected void initViewData(Bundle savedInstanceState) {
        MobclickAgent.onEvent(context, "SelectCarDetailPicture");
        tvRight = titleBar.getTvRight();
        titleBar.setRightText("筛选");
        tvRight.setTextColor(ContextCompat.getColor(context,R.color.text_black));
        tvRight.setTextSize(14);
        Intent intent = getIntent();
        if (intent != null) {
            carId = intent.getStringExtra("model_id");
            modelName = intent.getStringExtra("model_name");
            styleId = intent.getStringExtra("model_style_id");
            // A missing style extra falls back to "-1", so the request leaves out styleId rather
            // than sending null.
            if (styleId == null) {
                styleId = "-1";
            }
        }

        mFaceAdapter = new CarPictureFacadeAdapter(context, faceImgs);
        mGvFace.setAdapter(mFaceAdapter);

        mGvFace.setVerticalSpacing(DisplayUtils.dp2px(11F));
        mGvFace.setHorizontalSpacing(DisplayUtils.dp2px(9F));

        mGridAdapter = new CarPictureAlbumAdapter(context, photos);
        mGvPhoto.setAdapter(mGridAdapter);
        mGvPhoto.setVerticalSpacing(DisplayUtils.dp2px(28F));
        mGvPhoto.setHorizontalSpacing(DisplayUtils.dp2px(38F));
        // The first load starts only after both adapters are attached, so results can be shown as
        // soon as they arrive.
        getModelImageList();

    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void setListener() {
        mGvFace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (allData != null) {
                    // Opens the first group of the last response at the clicked index. Clicks
                    // before any successful load do nothing.
                    jumpToDetail(allData.get(0), position);
                }
            }
        });

        mGvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly into photos, the list behind mGvPhoto.
                CarPictureGroupEntity obj = photos.get(position);
                jumpToDetail(obj, 0);
            }
        });

        // Tapping the empty or error view retries the load with the current filters.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getModelImageList();
            }
        });
    }

    @Override
    protected void onRightClick() {
        Intent intent = new Intent(context, CarPictureColorActivity.class);
        intent.putExtra("model_color", generateExtra());
        // The filter screen returns under request code 223, and onActivityResult reacts to result
        // code 225 from it.
        startActivityForResult(intent, 223);
    }

    /**
     * 外观 内饰 图片网络请求
     */
    private void getModelImageList() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("id", carId);
        // Only filters other than "-1" are sent. For example, styleId "88" with both colors at
        // "-1" sends only id, styleId and page.
        if (!TextUtils.equals("-1", faceColorId)) {
            params.put("faceColorId", faceColorId);
        }
        if (!TextUtils.equals("-1", innerColorId)) {
            params.put("innerColorId", innerColorId);
        }
        if (!TextUtils.equals("-1", styleId)) {
            params.put("styleId", styleId);
        }
        // Only the first page is requested, and no further pages are fetched here.
        params.put("page", "1");
        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarModelImgList(params), new RxModelSubscriber<CarPictureEntity>() {
            @Override
            protected void onSuccess(CarPictureEntity result) {
                if (result != null) {
                    mEmptyView.setVisibility(View.GONE);
                    List<CarPictureGroupEntity> result_data = result.getList();
                    allData = result_data;
                    // Both lists are cleared before refilling, so a reload with new filters
                    // replaces the old content instead of appending to it.
                    photos.clear();
                    faceImgs.clear();
                    if (result_data != null && result_data.size() > 0) {
                        for (int i = 0; i < result_data.size(); i++) {
                            // Groups of image type "6" are merged into the exterior grid and their
                            // count goes into the header. Every other group becomes one cell of
                            // the photo grid. If several type-6 groups arrive, their images
                            // accumulate and the header shows the last group's count.
                            if (TextUtils.equals(result_data.get(i).getImgType(), "6")) {
                                faceImgs.addAll(result_data.get(i).getImg());
                                mFaceAdapter.notifyDataSetChanged();

                                // With a count of 12 the header reads 外观（12）. The spans below
                                // cover characters 0 to 2, the two-character label, and leave the
                                // count in normal style.
                                String s = "外观（" + result_data.get(i).getNum() + "）";
                                SpannableString spannableString = new SpannableString(s);
                                //字号变大
                                spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                //字体加粗
                                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                //字号颜色变色
                                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.text_black)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mTvFaceCount.setText(spannableString);
                            } else {
                                photos.add(result_data.get(i));
                            }
                        }
                    }

                    mGridAdapter.notifyDataSetChanged();
                    mFaceAdapter.notifyDataSetChanged();

                    // Each section is hidden when it has no content, and the empty view appears
                    // only when both sections are empty.
                    if (faceImgs.size() == 0) {
                        mTvFaceCount.setVisibility(View.GONE);
                        mGvFace.setVisibility(View.GONE);
                    } else {
                        mTvFaceCount.setVisibility(View.VISIBLE);
                        mGvFace.setVisibility(View.VISIBLE);
                    }
                    if (photos.size() == 0) {
                        mGvPhoto.setVisibility(View.GONE);
                    } else {
                        mGvPhoto.setVisibility(View.VISIBLE);
                    }
                    if (faceImgs.size() == 0 && photos.size() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mEmptyView.showEmptyStatus(new EmptyBean().setStatus(EmptyBean.Status.EMPTY));
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                    }

                } else {
                    // A null result is treated as an empty album, not as an error.
                    EmptyBean emptyBean = new EmptyBean();
                    emptyBean.setStatus(EmptyBean.Status.EMPTY);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showEmptyStatus(emptyBean);
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                // The error view appears only when nothing is on screen, so a failed reload after
                // filtering keeps the previous pictures visible.
                if (faceImgs.size() <= 0 && photos.size() <= 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    EmptyBean emptyBean = new EmptyBean();
                    emptyBean.setStatus(EmptyBean.Status.ERROR);
                    mEmptyView.showEmptyStatus(emptyBean);
                }
            }
        });

    }

    /**
     * 跳转大图展示
     */
    private void jumpToDetail(CarPictureGroupEntity data, int position) {
        // Video groups open the video list, which can return a new style under request code 228.
        // Other groups open the browser at the given image index, along with the filter state.
        if (data.isVideo()) {//视频
            Intent intent = new Intent(context, CarPictureVideoListActivity.class);
            intent.putExtra("model_id", carId);
            intent.putExtra("model_style_id", styleId);
            startActivityForResult(intent, 228);
        } else {
            Intent intent = new Intent(context, CarPictureBrowserActivity.class);
            intent.putExtra("pic_index", position);
            intent.putExtra("content", data);
            intent.putExtra("model_color", generateExtra());
            startActivityForResult(intent, 227);
        }
    }

    /**
     * Each call builds a new entity, so the receiving screen gets the filter values as they stand
     * at that moment.
     */
    public ModelColorExtraEntity generateExtra() {
        ModelColorExtraEntity ext = new ModelColorExtraEntity();
        ext.setCarId(carId);
        ext.setFaceColorId(faceColorId);
        ext.setInnerColorId(innerColorId);
        ext.setStyleName(styleName);
        ext.setModelName(modelName);
        ext.setStyleId(styleId);
        return ext;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only result code 225 counts as a changed selection. Other results leave the filters
            // as they are and do not reload.
            if (resultCode == 225) {
                if (requestCode == 228) {
                    // The video list changes only the style. Its name replaces styleName only when
                    // non-empty, and both color filters are kept.
                    styleId = data.getStringExtra("model_style_id");
                    String temp_name = data.getStringExtra("style_name");
                    if (!TextUtils.isEmpty(temp_name)) {
                        styleName = temp_name;
                    }
                } else {
                    styleId = data.getStringExtra("model_style_id");
                    styleName = data.getStringExtra("style_name");
                    faceColorId = data.getStringExtra("model_face_color_id");
                    innerColorId = data.getStringExtra("model_inner_color_id");
                    // When all three filters come back as "-1", the filter button turns black
                    // again and the style name is cleared. If any filter is active, the button
                    // takes the app's main text color.
                    if (TextUtils.equals(styleId, "-1") && TextUtils.equals(faceColorId, "-1") && TextUtils.equals(innerColorId, "-1")) {
                        tvRight.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                        styleName = "";
                    } else {
                        tvRight.setTextColor(ContextCompat.getColor(context,R.color.app_main_text));
                    }
                }
                // Reloads with the new filters, whichever screen returned 225.
                getModelImageList();
            }
        }
    }

}
