/*
 * A ViewPager whose paging can be switched off, which jumps between pages without animation and
 * leaves horizontal drags to certain children. With noScroll set it neither intercepts nor handles
 * touches. IllegalArgumentException from the base touch handling is caught and treated as not
 * handled. canScroll hands the drag to horizontal RecyclerViews, a DrawerLayout with its right
 * drawer open, and NewCarOnSaleView.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyderix.qctt.ui.car.view.NewCarOnSaleView;

public class CustomViewPager extends ViewPager{

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * 是否禁止滑动切换页面，默认可以滑动
     * */
    private boolean noScroll = false;
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }


    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here and in onInterceptTouchEvent leaves every touch to the children, so
        // swiping cannot change pages.
        if (noScroll)
            return false;
        else{
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else{
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
    }

    /*
     * 去除页面切换时的滑动翻页效果
     */
    @Override
    public void setCurrentItem(int item) {
        // Every single-argument call, including ones from outside code, switches pages instantly
        // with no slide animation.
        super.setCurrentItem(item, false);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {

        //如果内嵌了横向滑动的列表，则由内嵌列表自行消费横向滑动
        if (v instanceof RecyclerView) {
            RecyclerView.LayoutManager lm = ((RecyclerView) v).getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                if (((LinearLayoutManager) lm).getOrientation() == OrientationHelper.HORIZONTAL) {
                    return true;
                }
            }
        }

        // When the right drawer is open, horizontal swipes stay with the drawer instead of turning
        // the page.
        if(v instanceof DrawerLayout && ((DrawerLayout) v).isDrawerOpen(Gravity.RIGHT)){
            return true;
        }

        if (v instanceof NewCarOnSaleView){
            return true;
        }

        return super.canScroll(v, checkV, dx, x, y);
    }


}
