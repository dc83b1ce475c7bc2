/*
 * Shows the 赞 and collection toggles and keeps them in step with a ShareInfoBean. Each constructor
 * inflates the layout and finds both TextViews. initData must then be called to load the bean's
 * state and attach the click handlers. A click sends a request through ApiRequestUtils, and only
 * on success re-reads the bean to update the selection and, for 赞, the count. A failed request
 * leaves the views unchanged.
 */
package com.cyderix.qctt.ui.widget.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.OnResultListener;
import com.cyderix.qctt.util.StringUtils;

public class ZanCollectView extends FrameLayout {


    private TextView mTvZan;
    private TextView mTvCollection;

    public ZanCollectView(Context context) {
        super(context);
        init(context);
    }

    public ZanCollectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZanCollectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated children to this FrameLayout, which lets
        // findViewById find them; until init runs, both fields are null.
        inflate(context, R.layout.dialog_share_collection_other, this);
        mTvZan = (TextView) findViewById(R.id.tv_zan);
        mTvCollection = (TextView) findViewById(R.id.tv_collection);
    }

    public void initData(final ShareInfoBean entity) {
        // 需要根据 entity 进行点赞或者收藏状态的初始化
        mTvZan.setSelected(entity.isZan());
        // An empty count is shown as 0, so a bean with no count displays 赞0.
        mTvZan.setText("赞" + (TextUtils.isEmpty(entity.getZanCount()) ? "0" : entity.getZanCount()));

        mTvCollection.setSelected(entity.isCollect());

        mTvZan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiRequestUtils.requestZanTask(entity, new OnResultListener() {
                    @Override
                    public void onSuccess() {
                        // The flag is read after the request succeeds, so the branch follows the
                        // bean's state at that moment, not at click time.
                        if (entity.isZan()) {
                            mTvZan.setSelected(true);
                            entity.setZanCount(StringUtils.addCount(entity.getZanCount()));
                        } else {
                            mTvZan.setSelected(false);
                            // The decrement parses the stored count and clamps it at zero: "5"
                            // becomes "4", while "1" and "0" both become "0".
                            int count = StringUtils.formatStrToInt(entity.getZanCount()) - 1;
                            if (count > 0) {
                                entity.setZanCount(count + "");
                            } else {
                                entity.setZanCount("0");
                            }
                        }
                        mTvZan.setText("赞" + entity.getZanCount());
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        });

        mTvCollection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiRequestUtils.dealWithCollection(getContext(), entity, new OnResultListener() {
                    @Override
                    public void onSuccess() {
                        // Here the selection comes from hasCollect, while initData takes the
                        // initial state from isCollect.
                        mTvCollection.setSelected(entity.hasCollect());
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
    }
}
