/*
 * Shows the signed-in user's local-site live sessions and starts a camera push for the chosen one.
 * The list is fetched again on every resume into dataList, which the adapter displays. Each
 * entity's select flag records the user's pick, and the first entry is preselected after each
 * fetch. The three push buttons pass a LiveStatus value through a camera and microphone permission
 * request to startPush, which opens LivePushActivity with the selected session and the orientation
 * from the radio group. When a fetch reports a session already in progress, a dialog that cannot
 * be cancelled offers to reopen its push screen.
 */
package com.cyderix.qctt.ui.live.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.andsync.xpermission.XPermissionUtils;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.LiveApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomFragment;
import com.cyderix.qctt.ui.live.activity.CreateLiveActivity;
import com.cyderix.qctt.ui.live.activity.LivePushActivity;
import com.cyderix.qctt.ui.live.adapter.MyLiveAdapter;
import com.cyderix.qctt.ui.live.entity.LiveStatus;
import com.cyderix.qctt.ui.live.entity.MyLiveDataEntity;
import com.cyderix.qctt.ui.live.entity.MyLiveEntity;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.permission.PermissionHelper;
import com.cyderix.qctt.util.permission.PermissionTipsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalSiteFragment extends BaseCustomFragment {

    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.tv_start_live)
    TextView mTvStartLive;
    @BindView(R.id.tv_pre_live)
    TextView mTvPreLive;
    @BindView(R.id.tv_test_live)
    TextView mTvTestLive;
    @BindView(R.id.tv_create_live)
    TextView mTvCreateLive;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;
    @BindView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;

    /**
     * Built once in initViewData over dataList; list changes are made in place on dataList and
     * followed by notifyDataSetChanged.
     */
    private MyLiveAdapter mAdapter;
    /**
     * Holds the sessions from the latest successful fetch; the chosen one is marked by its own
     * select flag, not by a stored index.
     */
    private List<MyLiveEntity> dataList = new ArrayList<>();
    /**
     * Kept so that a later fetch can dismiss a still-visible dialog before showing a new one.
     */
    private AlertDialog livingDialog;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_live_local_site,null);
    }

    @Override
    protected void initViewData() {
        // The adapter must exist before any fetch result arrives, because onSuccess calls
        // notifyDataSetChanged on it.
        mAdapter = new MyLiveAdapter(context, dataList);
        mListView.setAdapter(mAdapter);

        // Evaluated only when the view is set up, so a change in user info takes effect the next
        // time the view is built.
        if (UserHelper.getUserInfo().showAddLive()){
            mTvCreateLive.setVisibility(View.VISIBLE);
        }else {
            mTvCreateLive.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        mTvStartLive.setOnClickListener(this);
        mTvPreLive.setOnClickListener(this);
        mTvTestLive.setOnClickListener(this);
        mTvCreateLive.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyLiveEntity entity = dataList.get(position);
                // Tapping the row that is already selected changes nothing; otherwise every flag
                // is cleared first, so the tapped row ends up as the only one this listener has
                // marked.
                if (!entity.isSelect()) {
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).setSelect(false);
                    }
                    entity.setSelect(true);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        // Any change of the checked button, whichever id it has, enables all three push buttons
        // and restores full opacity.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                mTvPreLive.setEnabled(true);
                mTvPreLive.setAlpha(1f);

                mTvStartLive.setEnabled(true);
                mTvStartLive.setAlpha(1f);

                mTvTestLive.setEnabled(true);
                mTvTestLive.setAlpha(1f);
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            // Each push button passes its own LiveStatus constant; only the create button skips
            // the permission request.
            case R.id.tv_start_live:
                requestPushPermission(LiveStatus.LIVING);

                break;
            case R.id.tv_pre_live:
                requestPushPermission(LiveStatus.VIEW);

                break;
            case R.id.tv_test_live:
                requestPushPermission(LiveStatus.TEST);

                break;

            case R.id.tv_create_live:
                startActivity(CreateLiveActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Running the fetch here means the list is reloaded after returning from
        // CreateLiveActivity or LivePushActivity.
        requestDataListTask();
    }

    /**
     * 请求数据表
     */
    private void requestDataListTask(){
        // The map carries a single query parameter; 8 is only the initial capacity.
        HashMap<String,String> map = new HashMap<>(8);
        map.put("isLocalSite","1");
        ApiClient.request(this, ApiFactory.create(LiveApi.class).getMyPushList(map), new RxModelSubscriber<MyLiveDataEntity>() {
            @Override
            protected void onSuccess(MyLiveDataEntity data) {

                // A null list is handled like an empty one: the old entries are cleared and the
                // empty layout replaces the list and the bottom bar.
                if (data.getList()!=null){

                    dataList.clear();
                    dataList.addAll(data.getList());
                    // The first entry is preselected after each refresh, so startPush has a
                    // selection without a tap. A pick made before the refresh is not carried over.
                    if (dataList.size()>0){
                        MyLiveEntity entity = dataList.get(0);
                        entity.setSelect(true);
                    }
                    mAdapter.notifyDataSetChanged();

                    // This size check gives the same result as dataList.size(), since dataList was
                    // just refilled from this list.
                    if (data.getList().size()==0){
                        mListView.setVisibility(View.GONE);
                        mLayoutBottom.setVisibility(View.GONE);

                        mLayoutEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        mLayoutBottom.setVisibility(View.VISIBLE);

                        mLayoutEmpty.setVisibility(View.GONE);
                    }
                }else {
                    dataList.clear();
                    mAdapter.notifyDataSetChanged();

                    mListView.setVisibility(View.GONE);
                    mLayoutBottom.setVisibility(View.GONE);

                    mLayoutEmpty.setVisibility(View.VISIBLE);
                }

                // Checked separately from the list, so the in-progress dialog can appear even when
                // the empty layout is shown, and again on each resume that returns it.
                if (data.getTop()!=null){
                    showLivingDialog(data.getTop());
                }
            }

            @Override
            protected void onFailure(int errorCode, String errorMsg) {
                // On failure only the visibility changes. dataList and the adapter keep whatever
                // the previous fetch loaded.
                mListView.setVisibility(View.GONE);
                mLayoutBottom.setVisibility(View.GONE);
                mLayoutEmpty.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 请求推流的权限
     */
    private void requestPushPermission(final int liveStatus) {
        // The tips are shown before the system request and hidden in both callbacks below.
        PermissionTipsHelper.getInstance().showCameraAudioPermissionTips(getChildFragmentManager());
        XPermissionUtils.requestPermissions(context, 103, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                },
                new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        PermissionTipsHelper.getInstance().hidePermissionTips();
                        // A granted permission is not enough on its own: the camera and microphone
                        // must also report as usable, or the permission dialog is shown instead of
                        // pushing.
                        if (PermissionHelper.isCameraEnable() && PermissionHelper.isAudioEnable()){
                            startPush(liveStatus);
                        }else {
                            //相机或麦克风不可用
                            DialogUtils.showCameraAudioPermissionDialog(context);
                        }
                    }

                    @Override
                    public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                        PermissionTipsHelper.getInstance().hidePermissionTips();
                        // A permanent denial only shows the settings-style dialog. Otherwise the
                        // user is asked again for just the denied permissions, using the same
                        // request code 103.
                        if (alwaysDenied) {
                            DialogUtils.showCameraAudioPermissionDialog(context);
                        } else {
                            DialogUtils.showPermissionAlertDialog(context, "相机和麦克风", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    XPermissionUtils.requestPermissionsAgain(context, deniedPermissions, 103);

                                }
                            });
                        }
                    }
                });
    }

    public void startPush(int liveStatus) {
        MyLiveEntity live = null;
        // Stops at the first entry whose select flag is set; live stays null only when dataList is
        // empty.
        for (int i=0;i<dataList.size();i++){
            live = dataList.get(i);
            if (live.isSelect()){
                break;
            }
        }

        if (live==null){
            ToastUtils.showShort("没有您的直播场次，不能直播");
            return;
        }

        // The first child of the radio group is cast to RadioButton, and its checked state gives
        // orientation 1, otherwise 0. For example, with the second button checked, 0 is sent.
        RadioButton radioButton = (RadioButton) mRadioGroup.getChildAt(0);
        int orientation = radioButton.isChecked()?1:0;

        //跳转直播间
        Intent intent = new Intent(context, LivePushActivity.class);
        intent.putExtra("data", live);
        intent.putExtra("live_status", liveStatus);
        intent.putExtra("orientation", orientation);

        // Started for a result with request code 0; the list itself is refreshed by onResume when
        // this fragment returns.
        startActivityForResult(intent, 0);
    }

    /**
     * 弹出正在进行直播提示框
     */
    private void showLivingDialog(final MyLiveEntity entity) {
        // Dismissing and clearing first keeps repeated fetches from stacking several of these
        // dialogs.
        if (livingDialog != null && livingDialog.isShowing()) {
            livingDialog.dismiss();
            livingDialog = null;
        }
        // The positive button repeats the permission flow of requestPushPermission. It pushes the
        // session from the server's top entry with LIVING and that entry's own orientation,
        // instead of the list selection and the radio group.
        livingDialog = DialogUtils.showAlertDialog(context, "", "您有一个直播正在进行，请前往直播间操作", "", "回到直播间", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionTipsHelper.getInstance().showCameraAudioPermissionTips(getChildFragmentManager());

                XPermissionUtils.requestPermissions(context, 103, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                        new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                PermissionTipsHelper.getInstance().hidePermissionTips();
                                if (PermissionHelper.isCameraEnable() && PermissionHelper.isAudioEnable()){
                                    //跳转直播间
                                    Intent intent = new Intent(context, LivePushActivity.class);
                                    intent.putExtra("data", entity);
                                    intent.putExtra("live_status", LiveStatus.LIVING);
                                    intent.putExtra("orientation", entity.getOrientation());
                                    startActivityForResult(intent, 0);

                                }else {
                                    //相机或麦克风不可用
                                    DialogUtils.showCameraAudioPermissionDialog(context);
                                }
                            }

                            @Override
                            public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                                PermissionTipsHelper.getInstance().hidePermissionTips();
                                if (alwaysDenied) {
                                    DialogUtils.showCameraAudioPermissionDialog(context);
                                } else {
                                    DialogUtils.showPermissionAlertDialog(context, "相机和麦克风", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            XPermissionUtils.requestPermissionsAgain(context, deniedPermissions, 103);

                                        }
                                    });
                                }
                            }
                        });
            }
        });
        // Back and outside touches do not close it, so the dialog's button is the only way to
        // dismiss it.
        livingDialog.setCancelable(false);
    }
}
