/*
 * Shows three category labels and three brand labels from a SubscribeNewsPager and lets the user
 * open one label or follow all of them at once. initData stores the data and listener and fills
 * the slots; onClick reads its lists from that stored data, so initData must come before any
 * click. Tapping a label opens it through JumpAgent; tapping the subscribe view sends every
 * category and brand id to oneClickFollow behind a loading dialog and reports the outcome to the
 * listener.
 */
package com.cyderix.qctt.ui.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.OnResultListener;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.home.entity.SubscribeNewsPager;
import com.cyderix.qctt.ui.video.entity.DetailLabelEntity;
import com.cyderix.qctt.ui.widget.LabelTextView;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐关注标签，支持一键关注
 */
public class EmptyLabelRcmdView extends LinearLayout implements View.OnClickListener {

    private Context context;
    /**
     * Slots 1 to 3 show category names and slots 4 to 6 brand names, each taken from index 0, 1
     * and 2 of its list.
     */
    private LabelTextView tvLabelText1;
    private LabelTextView tvLabelText2;
    private LabelTextView tvLabelText3;
    private LabelTextView tvLabelText4;
    private LabelTextView tvLabelText5;
    private LabelTextView tvLabelText6;

    /**
     * Only the brand slots have logo images.
     */
    private ImageView ivLabelImg4;
    private ImageView ivLabelImg5;
    private ImageView ivLabelImg6;

    private TextView tvSubscribe;
    /**
     * The data last given to initData; onClick takes both label lists from it.
     */
    private SubscribeNewsPager hotLabels;

    /**
     * May be null; both result callbacks check it before use.
     */
    private OnResultListener listener;

    public EmptyLabelRcmdView(Context context) {
        super(context);
        init(context);
    }

    public EmptyLabelRcmdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyLabelRcmdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below resolve against them.
        inflate(context, R.layout.view_empty_follow_label_rcmd, this);
        tvLabelText1 = findViewById(R.id.tv_label_text_1);
        tvLabelText2 = findViewById(R.id.tv_label_text_2);
        tvLabelText3 = findViewById(R.id.tv_label_text_3);
        tvLabelText4 = findViewById(R.id.tv_label_text_4);
        tvLabelText5 = findViewById(R.id.tv_label_text_5);
        tvLabelText6 = findViewById(R.id.tv_label_text_6);
        ivLabelImg4 = findViewById(R.id.iv_label_img_4);
        ivLabelImg5 = findViewById(R.id.iv_label_img_5);
        ivLabelImg6 = findViewById(R.id.iv_label_img_6);
        tvSubscribe = findViewById(R.id.tv_subscribe);

        // The six labels and the subscribe view share one handler that branches on view id.
        tvLabelText1.setOnClickListener(this);
        tvLabelText2.setOnClickListener(this);
        tvLabelText3.setOnClickListener(this);
        tvLabelText4.setOnClickListener(this);
        tvLabelText5.setOnClickListener(this);
        tvLabelText6.setOnClickListener(this);
        tvSubscribe.setOnClickListener(this);
    }

    public void initData(SubscribeNewsPager data, OnResultListener listener) {
        this.listener = listener;
        this.hotLabels = data;
        // Null data hides the view, but hotLabels and listener are still overwritten first.
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        List<DetailLabelEntity> categoryLabelList = data.getCategory();
        List<DetailLabelEntity> brandLabelList = data.getBrand();

        // A slot group is filled only when its list has at least three entries; with two or fewer,
        // those three labels keep whatever the layout gave them.
        if (categoryLabelList.size() > 2) {
            tvLabelText1.setText(categoryLabelList.get(0).getName());
            tvLabelText2.setText(categoryLabelList.get(1).getName());
            tvLabelText3.setText(categoryLabelList.get(2).getName());
        }
        if (brandLabelList.size() > 2) {
            tvLabelText4.setText(brandLabelList.get(0).getName());
            tvLabelText5.setText(brandLabelList.get(1).getName());
            tvLabelText6.setText(brandLabelList.get(2).getName());
            // Each brand logo is loaded into the image beside the label that shows the same
            // entry's name.
            ImageLoadHelper.loadImage(context, brandLabelList.get(0).getLogo(), ivLabelImg4);
            ImageLoadHelper.loadImage(context, brandLabelList.get(1).getLogo(), ivLabelImg5);
            ImageLoadHelper.loadImage(context, brandLabelList.get(2).getLogo(), ivLabelImg6);
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        List<DetailLabelEntity> categoryLabelList = hotLabels.getCategory();
        List<DetailLabelEntity> brandLabelList = hotLabels.getBrand();
        switch (v.getId()) {
            case R.id.tv_label_text_1:
                jumpLabel(categoryLabelList, 0);
                break;
            case R.id.tv_label_text_2:
                jumpLabel(categoryLabelList, 1);
                break;
            case R.id.tv_label_text_3:
                jumpLabel(categoryLabelList, 2);
                break;
            case R.id.tv_label_text_4:
                jumpLabel(brandLabelList, 0);
                break;
            case R.id.tv_label_text_5:
                jumpLabel(brandLabelList, 1);
                break;
            case R.id.tv_label_text_6:
                jumpLabel(brandLabelList, 2);
                break;
            case R.id.tv_subscribe:
                // Joins every id from both lists, not only the three shown, each followed by a
                // comma: category ids 3 and 7 and brand id 9 give "3,7,9,".
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < categoryLabelList.size(); i++) {
                    builder.append(categoryLabelList.get(i).getId()).append(",");
                }
                for (int i = 0; i < brandLabelList.size(); i++) {
                    builder.append(brandLabelList.get(i).getId()).append(",");
                }
                Map<String, String> params = new HashMap<>();
                params.put("tagIds", builder.toString());
                // The dialog is shown before the request and dismissed in both callbacks, so every
                // outcome closes it.
                DialogUtils.showLoadingDialog(context, "正在加载...", false);
                ApiClient.requestResult(ApiFactory.create(UserApi.class).oneClickFollow(params), new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String msg) {
                        DialogUtils.dismissLoadingDialog();
                        if (listener != null)
                            listener.onSuccess();
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        DialogUtils.dismissLoadingDialog();
                        // The toast is chosen from the error code alone; the message text is not
                        // shown.
                        ToastUtils.showShort(code);
                        if (listener != null)
                            listener.onFailure();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Opens the label in a slot only when initData filled that list's slots (three or more entries).
     */
    private void jumpLabel(List<DetailLabelEntity> list, int index) {
        // The index here is at most 2, so this size check also keeps get within the list's bounds.
        if (list.size() > 2) {
            JumpAgent.jumpFromLabel(context, list.get(index), null);
        }
    }
}
