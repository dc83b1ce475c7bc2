/*
 * Shows the current user's level card: nickname, how many days the level has been kept, star and
 * level icons, rights text and a round avatar. All of these come from one getTtkGrade request
 * keyed by the user id. The content is padded down by the status bar height so it sits below a
 * transparent status bar. A scroll listener switches the title bar between a transparent look with
 * a white title and back icon and a white look with a black title and a dark back icon. The
 * BindView fields are filled by TtkLevelActivity_ViewBinding.
 */
package com.cyderix.qctt.ui.me.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.geetest.common.support.ContextCompat;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.me.entity.TtkGradeEntity;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.HashMap;

public class TtkLevelActivity extends SimpleBaseActivity {
    @BindView(R.id.iv_user_head)
    ImageView mIvUserHead;
    @BindView(R.id.iv_level)
    ImageView mIvLevel;
    @BindView(R.id.iv_ttk_star)
    ImageView mIvTtkStar;
    @BindView(R.id.tv_ttk_name)
    TextView mTvTtkName;
    @BindView(R.id.tv_level_days)
    TextView mTvLevelDays;
    @BindView(R.id.tv_rights)
    TextView mTvRights;
    @BindView(R.id.layout_content)
    LinearLayout mLayoutContent;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_ttk_level);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("头条客等级");
        // Starts with white title text to match the transparent bar that the scroll listener's
        // else branch also uses.
        titleBar.getTvTitle().setTextColor(ContextCompat.getColor(context, R.color.white));

        // The top padding equals the status bar height, and the scroll listener below uses the
        // same value as its threshold.
        mLayoutContent.setPadding(0, UiHelper.getStatusBarHeight(context), 0, 0);

        requestTtkGradeInfoTask();

        //状态栏透明且标题避开statubar
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtils.d(TAG, scrollY + "");
                // Example: with a 72 px status bar, scrollY 80 gives the white bar with a black
                // title. Scrolling back to 72 or less restores the transparent bar with white
                // text.
                if (scrollY > UiHelper.getStatusBarHeight(context)) {
                    titleBar.setBgColor(ContextCompat.getColor(context, R.color.white));
                    titleBar.setLeftIcon(R.mipmap.ic_title_back);
                    titleBar.getTvTitle().setTextColor(ContextCompat.getColor(context, R.color.black));
                } else {
                    titleBar.setBgColor(ContextCompat.getColor(context, R.color.transparent));
                    titleBar.setLeftIcon(R.mipmap.ic_title_back_white);
                    titleBar.getTvTitle().setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        });
    }

    /**
     * 获取头条客等级信息
     */
    private void requestTtkGradeInfoTask() {
        HashMap<String, String> params = new HashMap<>();
        // The request is scoped by ttkId, taken from the cached user id.
        params.put("ttkId", UserHelper.getUserId());
        ApiClient.request(this, ApiFactory.create(UserApi.class).getTtkGrade(params),
                new RxModelSubscriber<TtkGradeEntity>() {
            @Override
            protected void onSuccess(TtkGradeEntity data) {
                mTvTtkName.setText("@" + data.getNickname());
                mTvLevelDays.setText("当前等级已保持" + data.getDays() + "天");
                mIvTtkStar.setImageResource(data.getUserStarRes());
                mIvLevel.setImageResource(data.getUserLevelRes());
                mTvRights.setText("等级权限：" + data.getRights());
                ImageLoadHelper.loadCircleHeadImage(context, data.getAvatar(), mIvUserHead);
            }

            // A failed request changes nothing, so the views keep whatever the layout shows.
            @Override
            protected void onFailure(int errorCode, String errorMessage) {

            }
        });
    }
}
