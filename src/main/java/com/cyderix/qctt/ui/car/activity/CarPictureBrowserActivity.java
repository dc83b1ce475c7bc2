/*
 * Shows a full-screen, swipeable set of car pictures with a horizontal thumbnail strip below it,
 * and loads more pictures page by page from the car picture API. The intent supplies a starting
 * group of pictures, a start index and the current style and colour filter. A first request
 * replaces that group with page 1 from the server. The pager and the strip share
 * dataList/galleryList and currentIndex, and each keeps the other in step. A filter screen started
 * from the title bar's right text sends back new ids, which reset paging to page 1; the same ids
 * are returned to the caller when the user leaves with Back.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.BarHide;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.adapter.PictureBrowserAdapter;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.car.adapter.CarPictureBrowserGalleryAdapter;
import com.cyderix.qctt.ui.car.entity.CarPictureGroupEntity;
import com.cyderix.qctt.ui.car.entity.ModelColorExtraEntity;
import com.cyderix.qctt.ui.car.view.GalleryRecyclerView;
import com.cyderix.qctt.ui.car.view.MultipleTouchViewPager;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.permission.OnTipsPermissionListener;
import com.cyderix.qctt.util.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarPictureBrowserActivity extends BaseCustomActivity {

    private MultipleTouchViewPager mViewPager;
    private PictureBrowserAdapter mAdapter;
    /**
     * Pages shown by the ViewPager; galleryList holds the same URLs in the same order for the
     * thumbnail strip, so an index means the same picture in both lists.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    private TextView mTvTitle;
    private TextView mTvCarModel;
    private TextView tvRight;
    private boolean isStateVisible = true;//状态栏是否可见
    /**
     * Comma-joined URLs already saved in this session; saveImageToGallery checks it with a
     * substring match.
     */
    private StringBuilder lastPicUrl = new StringBuilder();
    /**
     * Selected position shared by the pager, the strip, the title and saving.
     */
    private int currentIndex;
    private GalleryRecyclerView mRecyclerView;
    private CarPictureBrowserGalleryAdapter galleryAdapter;
    private LinearLayoutManager manager;

    private CarPictureGroupEntity mGroupEntity;
    private String carId;
    /**
     * "-1" marks an unset filter id; requestImageList leaves such ids out of the request.
     */
    private String styleId = "-1";
    private String modelName;
    /**
     * Next page to request; it only advances after a response reports hasNextPage "1".
     */
    private int page = 1;
    private boolean hasNextPage;
    private String num;
    /**
     * True until the first successful response, which restores the start index instead of jumping
     * to item 0.
     */
    private boolean isFirst = true;
    private List<String> galleryList=new ArrayList<>();
    /**
     * Image types for which the filter button and the model label are hidden.
     */
    private String officialType="11";
    private String diagramType="12";
    private String faceColorId="-1";
    private String innerColorId="-1";
    private String styleName="";
    /**
     * Set while a request is in flight, so the scroll and page listeners don't start a second one.
     */
    private boolean isLoading=false;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_picture_detail);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {

        mTvTitle = titleBar.getTvTitle();
        mTvTitle.setTextColor(0xffffffff);
        tvRight = titleBar.getTvRight();
        titleBar.setRightText("筛选");
        tvRight.setTextColor(0xffffffff);
        tvRight.setTextSize(14);

        //初始化状态栏
        mImmersionBar.statusBarDarkFont(false).init();
        mViewPager = (MultipleTouchViewPager) findViewById(R.id.viewPager);
        mTvCarModel=(TextView)findViewById(R.id.tv_car_model);
        mRecyclerView=(GalleryRecyclerView) findViewById(R.id.recyclerView);

        Intent intent = getIntent();
        if (intent != null) {
            // Index of the picture to open first; it defaults to 0.
            currentIndex = intent.getIntExtra("pic_index", 0);
            ModelColorExtraEntity extra = (ModelColorExtraEntity) intent.getSerializableExtra("model_color");
            modelName=extra.getModelName();
            styleName=extra.getStyleName();
            carId = extra.getCarId();
            styleId = extra.getStyleId();
            faceColorId = extra.getFaceColorId();
            innerColorId = extra.getInnerColorId();
            mGroupEntity = (CarPictureGroupEntity) intent.getSerializableExtra("content");

        }
        // Picks the filter button colour from the ids just read, overriding the white set above.
        setRightTextColor();

        mAdapter = new PictureBrowserAdapter(context, dataList);
        mViewPager.setAdapter(mAdapter);

        manager=new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        galleryAdapter=new CarPictureBrowserGalleryAdapter(context,galleryList);
        mRecyclerView.setAdapter(galleryAdapter);
        mRecyclerView.setViewPager(mViewPager);

        //车型名称的底部边距
        RelativeLayout.LayoutParams layoutParams=
                (RelativeLayout.LayoutParams)mTvCarModel.getLayoutParams();
        // Lifts the label above an area 9/16 of the screen width tall centred on the screen, plus
        // 64dp. For example, a height of 2400 and a width of 1080 give 1200 - 303 - dp2px(64).
        layoutParams.bottomMargin= DisplayUtils.getRealScreenHeight(this)/2-
                DisplayUtils.getScreenWidth()*9/32- DisplayUtils.dp2px(64);
        mTvCarModel.setLayoutParams(layoutParams);

        if (mGroupEntity != null) {
            num = mGroupEntity.getNum();
            setCurrentTitle(currentIndex);
            if (TextUtils.equals(mGroupEntity.getImgType(),officialType)||
                    TextUtils.equals(mGroupEntity.getImgType(),diagramType)){
                tvRight.setVisibility(View.GONE);
                mTvCarModel.setVisibility(View.GONE);
            }else{
                tvRight.setVisibility(View.VISIBLE);
                mTvCarModel.setVisibility(View.VISIBLE);
            }


            if (TextUtils.isEmpty(styleName)){
                mTvCarModel.setText(modelName);
            }else{
                mTvCarModel.setText(styleName);
            }

            dataList.clear();
            // Shows the group passed in at once; the request below then replaces it with server
            // data.
            dataList.addAll(mGroupEntity.getImg());
            galleryList.clear();
            galleryList.addAll(mGroupEntity.getImg());
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(currentIndex);
            mRecyclerView.scrollToPosition(currentIndex);
            galleryAdapter.setCurrentIndex(currentIndex);

        }
        // Always runs, even without a group; imgType is then omitted from the params.
        requestImageList();

    }

    private void setCurrentTitle(int currentIndex) {

        if (mGroupEntity == null) {
            return;
        }
        // For example, a group named "A" with num "30" at index 0 reads "A 1/30"; num is replaced
        // by the server total after each load.
        String text = mGroupEntity.getName() + " " + (currentIndex + 1) + "/" + num;
        mTvTitle.setText(text);

    }

    @Override
    protected void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                setCurrentTitle(currentIndex);
                mRecyclerView.smoothToCenter(currentIndex);
                galleryAdapter.setCurrentIndex(currentIndex);
                // When the strip is hidden, its scroll listener can't load more, so reaching the
                // last page does it here.
                if (currentIndex==dataList.size()-1 && mRecyclerView.getVisibility()==View.GONE && !isLoading && hasNextPage){
                    requestImageList();
                }
            }
        });

        mAdapter.setOnItemClickListener(new PictureBrowserAdapter.OnItemClickListener() {
            @Override
            public void longClick(View v) {
                DialogHelper.showPictureSaveDialog(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveImageToGallery();
                    }
                });
            }

            @Override
            public void click(View view) {
                setStateBarVisible();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (manager instanceof LinearLayoutManager){
                    // Loads the next page once the last thumbnail is visible, unless there is no
                    // next page or a load is already running.
                    if (manager.findLastVisibleItemPosition() >= galleryAdapter.getItemCount() - 1 && hasNextPage) {
                        if (!isLoading){
                            requestImageList();
                        }
                    }
                }
            }
        });

        galleryAdapter.setOnPictureSelectListener(new CarPictureBrowserGalleryAdapter
                .OnPictureSelectListener() {
            @Override
            public void onPictureSelect(int position) {
                currentIndex=position;
                mRecyclerView.smoothToCenter(currentIndex);
                // Jumps without animation, which still fires onPageSelected and so updates the
                // title and the strip highlight.
                mViewPager.setCurrentItem(position,false);
            }
        });

    }

    @Override
    protected void onClickEvent(View v) {

    }

    //获取相册图片

    private void requestImageList() {
        isLoading=true;
        // Builds the query: the car id and page always go in, and each filter id only when it
        // isn't "-1".
        HashMap params = new HashMap<>(16);
        params.put("id", carId);
        if (!TextUtils.equals(styleId,"-1")){
            params.put("styleId", styleId);
        }
        if (!TextUtils.equals(faceColorId,"-1")){
            params.put("faceColorId", faceColorId);
        }
        if (!TextUtils.equals(innerColorId,"-1")){
            params.put("innerColorId", innerColorId);
        }
        params.put("page",""+page);
        if (mGroupEntity!=null){
            //如果为空代表着不用传递
            params.put("imgType",mGroupEntity.getImgType());
        }
        ApiClient.request(this, ApiFactory.create(CarApi.class).getStyleImgInfo(params), new RxModelSubscriber<Pager<String>>() {
            @Override
            protected void onSuccess(Pager<String> model) {
                if (model!=null){
                    // A first page replaces both lists; later pages are added to the end.
                    if (page==1){
                        dataList.clear();
                        galleryList.clear();
                    }
                    num=String.valueOf(model.getTotal());
                    dataList.addAll(model.getList());
                    galleryList.addAll(model.getList());
                    mAdapter.notifyDataSetChanged();
                    galleryAdapter.notifyDataSetChanged();
                    // The first response keeps the index taken from the intent. A later page-1
                    // response comes after a filter change and goes back to the first picture.
                    if (isFirst){
                        mViewPager.setCurrentItem(currentIndex);
                        galleryAdapter.setCurrentIndex(currentIndex);
                        mRecyclerView.smoothToCenter(currentIndex);
                        isFirst=false;
                    }else if(page==1){
                        mViewPager.setCurrentItem(0);
                        setCurrentTitle(0);
                    }

                    // Only the string "1" counts as more pages; anything else stops paging.
                    if (TextUtils.equals("1",model.getHasNextPage())){
                        hasNextPage=true;
                        page++;
                    }else{
                        hasNextPage=false;
                    }
                }
                // It is cleared on a null model too. On failure page stays unchanged, so the next
                // trigger asks for the same page again.
                isLoading=false;
            }

            @Override
            protected void onFailure(int code, String message) {
                isLoading=false;
            }
        });

    }

    //控制状态栏可见性
    public void setStateBarVisible() {

        // Hiding the bars also hides the thumbnail strip, which switches loading more over to
        // onPageSelected.
        if (isStateVisible) {
            mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
            titleBar.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mImmersionBar.hideBar(BarHide.FLAG_SHOW_BAR).init();
            titleBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        // The flag is flipped after the change, so each tap alternates between hidden and shown.
        isStateVisible = !isStateVisible;
    }

    //保存图片到相册中
    public void saveImageToGallery() {
        // Saves the picture under currentIndex. The URL is recorded before the download, so a
        // second long-press on it only shows the toast.
        String picUrl = dataList.get(currentIndex);
        if (lastPicUrl.toString().contains(picUrl)) {
            ToastUtils.showShort("您已保存");
            return;
        } else {
            lastPicUrl.append(",");
            lastPicUrl.append(picUrl);
        }

        Glide.with(context).asBitmap().load(ImageLoadHelper.getGlideUrl(picUrl)).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady( Bitmap resource, Transition<? super Bitmap> transition) {

                // Storage permission is asked for only after the bitmap has loaded; the save runs
                // only if it is granted.
                PermissionHelper.requestExternalPermissions(CarPictureBrowserActivity.this, new OnTipsPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        ImageUtils.saveBitmapImageToGallery(context, resource,true);
                    }
                });

            }


        });

    }

    /**
     * Carries the ids only, not modelName or styleName.
     */
    public ModelColorExtraEntity generateExtra() {
        ModelColorExtraEntity extraEntity = new ModelColorExtraEntity();
        extraEntity.setCarId(carId);
        extraEntity.setStyleId(styleId);
        extraEntity.setFaceColorId(faceColorId);
        extraEntity.setInnerColorId(innerColorId);
        return extraEntity;
    }

    private void setRightTextColor(){

        // White when no filter is set, and the app's main text colour when any of the three ids is
        // set.
        if (TextUtils.equals(styleId,"-1")&&TextUtils.equals(faceColorId,"-1")&&
                TextUtils.equals(innerColorId,"-1")){
            tvRight.setTextColor(ContextCompat.getColor(context,R.color.white));
        }else{
            tvRight.setTextColor(ContextCompat.getColor(context,R.color.app_main_text));
        }

    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        Intent intent = new Intent(context, CarPictureColorActivity.class);
        intent.putExtra("model_color", generateExtra());
        // Request code 223 is the one onActivityResult accepts.
        startActivityForResult(intent, 223);
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent();
        intent.putExtra("model_style_id",styleId);
        intent.putExtra("model_face_color_id",faceColorId);
        intent.putExtra("model_inner_color_id",innerColorId);
        intent.putExtra("style_name",styleName);
        // Result code 225 with the same keys that onActivityResult reads. It is set before
        // super.onBackPressed finishes the activity, so the caller gets the current filter.
        setResult(225,intent);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 225 result from the 223 request with data changes the filter; any other result
        // keeps the current pictures.
        if (requestCode == 223 && resultCode == 225 && data != null) {
            styleId = data.getStringExtra("model_style_id");
            faceColorId = data.getStringExtra("model_face_color_id");
            innerColorId = data.getStringExtra("model_inner_color_id");
            String styleNameStr=data.getStringExtra("style_name");
            // A style id of "-1" means no style, so the label falls back to the model name.
            if (!TextUtils.equals("-1",styleId)){
                styleName=styleNameStr;
                mTvCarModel.setText(styleNameStr);
            }else{
                styleName="";
                mTvCarModel.setText(modelName);
            }
            setRightTextColor();
            // Resets to page 1 so the next response clears both lists and goes back to the first
            // picture.
            page=1;
            requestImageList();
        }
    }
}
