/*
 * Shows a titled two-column grid of car colours whose rows are drawn by CarColorSelectAdapter. The
 * view keeps one list, handed to the adapter in init, and refills it in initData. All other public
 * methods pass straight through to the adapter, so the selection rules and callbacks live there.
 */
package com.cyderix.qctt.ui.car.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.adapter.CarColorSelectAdapter;
import com.cyderix.qctt.ui.car.entity.CarColorInfo;
import com.cyderix.qctt.ui.home.view.InnerRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ColorSelectView extends FrameLayout {
    private InnerRecyclerView mRecyclerView;
    private TextView mTvTitle;
    private CarColorSelectAdapter mAdapter;
    private Context context;
    /**
     * Created once and given to the adapter in init; initData clears and refills this same list
     * instead of replacing it.
     */
    private List<CarColorInfo> dataList = new ArrayList<>();
    private String titleText;

    public ColorSelectView(Context context) {
        super(context);
        init(context);
    }

    public ColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The title comes from the first attribute of the ColorSelectView styleable. It is read
        // before init so that init can show it; the one-argument constructor leaves titleText
        // null.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ColorSelectView);
        titleText = typedArray.getString(0);
        typedArray.recycle();
        init(context);
    }

    public ColorSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ColorSelectView);
        titleText = typedArray.getString(0);
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_color_select, this);
        mTvTitle = findViewById(R.id.tv_title);
        mAdapter = new CarColorSelectAdapter(context, dataList);
        mRecyclerView = findViewById(R.id.innerRecyclerView);
        // Fixed at two columns; the count comes from neither attributes nor data.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mTvTitle.setText(titleText);
    }

    /**
     * A null list hides the whole view. Any non-null list, even an empty one, shows the view and
     * replaces the old rows before the adapter is notified.
     */
    public void initData(List<CarColorInfo> colorInfoList) {
        if (colorInfoList != null) {
            setVisibility(VISIBLE);
            dataList.clear();
            dataList.addAll(colorInfoList);
            mAdapter.notifyDataSetChanged();
        }else{
            setVisibility(GONE);
        }
    }

    /**
     * Position refers to the rows last passed to initData; the adapter decides what an
     * out-of-range index does.
     */
    public void selectPosition(int position){
        mAdapter.setCurrentIndex(position);
    }

    public void setOnColorSelectListener(CarColorSelectAdapter.OnColorSelectListener listener) {
        mAdapter.setOnColorSelectListener(listener);
    }

    public void setColorIdList(List<String> colorIdList){
        mAdapter.setColorIdList(colorIdList);
    }

    public void setConditionList(List<String> conditionList){
        mAdapter.setConditionList(conditionList);
    }

    public void setIsChooseStyle(boolean isChooseStyle){
        mAdapter.setIsChooseStyle(isChooseStyle);
    }

    public void setIsChooseEitherColor(boolean isChooseEitherColor){
        mAdapter.setIsChooseEitherColor(isChooseEitherColor);
    }
}
