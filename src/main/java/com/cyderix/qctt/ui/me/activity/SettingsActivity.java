/*
 * Settings screen that shows and acts on login state, cache size, app version, current city and a
 * hidden debug switch. initViewData fills the views once from UserHelper, FileHelper and AppUtils
 * and starts an update check, while onResume rereads the city each time the screen returns.
 * setListener routes most row clicks through this activity to onClickEvent. The version row is the
 * exception: it counts fast taps to flip ServerConfig.DEBUG and redraw the debug text. Clearing
 * the cache and logging out each go through a confirm dialog first.
 */
package com.cyderix.qctt.ui.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.bus.EventBusHelper;
import com.cyderix.qctt.bus.event.LoginRefreshEvent;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ServerConfig;
import com.cyderix.qctt.http.api.AppApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.push.MultiPushAgent;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.app.activity.SelectCityActivity;
import com.cyderix.qctt.ui.app.entity.VersionEntity;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.util.AppUtils;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 设置
 */
public class SettingsActivity extends BaseCustomActivity {

    /**
     * SettingsActivity_ViewBinding assigns these fields from the layout set in onActivityCreated
     * and sets them back to null on unbind.
     */
    @BindView(R.id.layout_profile)
    LinearLayout mLayoutProfile;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.tv_modify_pswd)
    TextView mTvModifyPswd;
    @BindView(R.id.tv_size)
    TextView mTvSize;
    @BindView(R.id.layout_clear)
    LinearLayout mLayoutClear;
    @BindView(R.id.tv_unlogin)
    TextView mTvUnLogin;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_debug_info)
    TextView mTvDebugInfo;
    @BindView(R.id.layout_version)
    LinearLayout mLayoutVersion;

    @BindView(R.id.tv_grade)
    TextView mTvGrade;
    @BindView(R.id.tv_update)
    TextView mTvUpdate;
    @BindView(R.id.layout_location)
    LinearLayout mLayoutLocation;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;
    @BindView(R.id.tv_private)
    TextView mTvPrivate;

    /**
     * Holds the times of the last five taps on the version row, oldest first. It starts as zeros,
     * which fail the 500 ms test once the device has been up longer than that.
     */
    long[] mHits = new long[5];

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_settings);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {

        //登录状态
        if (UserHelper.isLogin()) {
            mTvUnLogin.setVisibility(View.VISIBLE);
            mLayoutProfile.setVisibility(View.VISIBLE);
        } else {
            mTvUnLogin.setVisibility(View.GONE);
            mLayoutProfile.setVisibility(View.GONE);
        }

        //缓存大小
        mTvSize.setText(FileHelper.getCacheSize());

        //版本号
        mTvVersion.setText("V" + AppUtils.getVersionName(context));

        //获取新版本信息
        requestVersionTask();
        // Called at startup so the debug text matches ServerConfig.DEBUG, a static flag that may
        // already be on from an earlier toggle.
        setDebugInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //当前城市
        mTvLocation.setText(CitySpHelper.getProVince());
    }

    @Override
    protected void setListener() {
        // These views use this activity as their listener, which sends clicks to onClickEvent by
        // view id.
        mLayoutLocation.setOnClickListener(this);
        mLayoutClear.setOnClickListener(this);
        mTvUnLogin.setOnClickListener(this);
        mTvGrade.setOnClickListener(this);
        mTvAgreement.setOnClickListener(this);
        mTvPrivate.setOnClickListener(this);
        mTvAccount.setOnClickListener(this);
        mTvModifyPswd.setOnClickListener(this);

        //开发模式：连续快速点击切换
        mLayoutVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shifts the window left by one, dropping the oldest tap, and then stores the
                // current time in the last slot.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                // Toggles only when five taps fall within 500 ms. Taps at 1000, 1100, 1200, 1300
                // and 1400 give 1400 - 1000 = 400, which toggles; a first tap at 1000 and a fifth
                // at 1600 give 600, which does not.
                if (mHits[mHits.length - 1] - mHits[0] < 500) {
                    ServerConfig.DEBUG = !ServerConfig.DEBUG;
                    // Resetting means the next toggle needs five new taps instead of firing again
                    // on the sixth.
                    mHits = new long[5];
                    setDebugInfo();
                }
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.layout_clear:
                clearCache();
                break;

            case R.id.layout_location:
                // City selection starts for a result with request code 203; the city label itself
                // is refreshed in onResume.
                startActivityForResult(new Intent(context, SelectCityActivity.class), 203);
                MobclickAgent.onEvent(context,"LocalCitySelect");  //本地城市切换
                break;

            case R.id.tv_grade:
                AppUtils.openAppMarket(context);
                break;

            case R.id.tv_agreement:
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                // The agreement URL is read from the cached system config at click time.
                intent.putExtra("url", ConfigHelper.getSysConfig().getUserAgreement());
                intent.putExtra("title", "用户协议");
                intent.putExtra("title_transparent",true);
                intent.putExtra("showShare",false);
                startActivity(intent);
                break;

            case R.id.tv_private:
                startActivity(PrivacySettingsActivity.class);
                break;

            case R.id.tv_account:
                startActivityForResult(new Intent(context, AccountCenterActivity.class),4132);
                break;

            case R.id.tv_unlogin:
                showLogoutDialog();
                break;

            case R.id.tv_modify_pswd:
                // Setting a password needs a bound phone. With one, FindPasswordActivity opens
                // with type 3; without one, a dialog offers to open BindMobileActivity, and its
                // other button has no action.
                if (UserHelper.hasPhone()) {
                    Intent it = new Intent(context,FindPasswordActivity.class);
                    it.putExtra("type", 3);
                    startActivity(it);
                } else {
                    DialogUtils.showAlertDialog(
                            context,
                            "",
                            "请先绑定手机号，然后使用手机号验证方式设置密码",
                            "以后再说",
                            "去绑定",
                            null,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(BindMobileActivity.class);
                                }
                            });
                }
                break;
        }
    }

    /**
     * 获取新版本信息
     */
    private void requestVersionTask() {
        HashMap<String, String> params = new HashMap<>(16);
        // Sends the installed version code as a string; the server's updateStatus decides which
        // label is shown.
        params.put("version", AppUtils.getVersionCode(App.getContext()) + "");

        AppApi api = ApiFactory.create(AppApi.class);
        ApiClient.request(this, api.updateApk(params), new RxModelSubscriber<VersionEntity>() {
            @Override
            protected void onSuccess(VersionEntity entity) {

                // Only status 0 means up to date; any other value shows the upgrade text. On
                // failure the label is left unchanged.
                if (entity.getUpdateStatus() == 0) {
                    mTvUpdate.setText("已是最新版本");
                } else {
                    mTvUpdate.setText("版本该升级啦！");
                }
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 设置调试信息
     */
    private void setDebugInfo() {
        // When DEBUG is on, shows the server URL, debug code and channel separated by blank lines;
        // when it is off, the text is emptied.
        if (ServerConfig.DEBUG) {
            String host = "服务器地址:" + ServerConfig.getServerUrl("");
            String version = "debug版本号:" + AppUtils.getDebugCode(context);
            String channel = "友盟渠道号:" + AppUtils.getChannel(context);
            mTvDebugInfo.setText(host + "\n\n" + version + "\n\n" + channel);
        } else {
            mTvDebugInfo.setText("");
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        DialogUtils.showOkCancelDialog(context, "清除缓存", "确定清除缓存吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FileHelper.clearCache();
                // The label is set directly to 0KB rather than measured again.
                mTvSize.setText("0KB");
                ToastUtils.showShort("清除缓存成功");
            }
        });
    }

    private void showLogoutDialog() {
        DialogUtils.showOkCancelDialog(context, "提示", "确认退出吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears stored user data and the push binding first, then leaves the screen, then
                // sends the login refresh event.
                UserHelper.clearUserInfo();
                MultiPushAgent.logOut(context);
                onBackPressed();
                EventBusHelper.sendLoginRefreshEvent(new LoginRefreshEvent());
            }
        });
    }

}
