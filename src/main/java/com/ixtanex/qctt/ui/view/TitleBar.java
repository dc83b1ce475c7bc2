package com.ixtanex.qctt.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;

/**
 * 标题栏：左侧返回，中间标题，右侧文字按钮（id mTvRight）
 */
public class TitleBar extends RelativeLayout {

	public interface OnTitleClickListener {
		void onTitleLeftClick();

		void onTitleRightClick();
	}

	private final TextView mTvTitle;
	private final TextView mTvRight;
	private OnTitleClickListener listener;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		setMinimumHeight(h);
		TextView left = new TextView(context);
		left.setText("返回");
		left.setTextColor(0xff222222);
		left.setGravity(Gravity.CENTER);
		left.setPadding(h / 4, 0, h / 4, 0);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, h);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(CENTER_VERTICAL);
		addView(left, lp);
		mTvTitle = new TextView(context);
		mTvTitle.setTextSize(18);
		mTvTitle.setTextColor(0xff222222);
		mTvTitle.setSingleLine(true);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(mTvTitle, lp);
		mTvRight = new TextView(context);
		mTvRight.setId(R.id.mTvRight);
		mTvRight.setGravity(Gravity.CENTER);
		mTvRight.setPadding(h / 4, 0, h / 4, 0);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, h);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(CENTER_VERTICAL);
		addView(mTvRight, lp);
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onTitleLeftClick();
			}
		});
		mTvRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onTitleRightClick();
			}
		});
	}

	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	public void setOnTitleClickListener(OnTitleClickListener listener) {
		this.listener = listener;
	}
}
