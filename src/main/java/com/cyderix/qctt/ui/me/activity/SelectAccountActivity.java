/*
 * Lists the accounts tied to the phone number passed in the "data" extra and logs in as the one
 * the user taps. initViewData reads the phone, connects dataList to the adapter and fetches the
 * list. A tap marks that row as selected and calls doLoginTask with its user id. On a successful
 * login the user info is saved, push is reset, the static listener and a login refresh event fire,
 * and the screen closes.
 */
package com.cyderix.qctt.ui.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.bus.EventBusHelper;
import com.cyderix.qctt.bus.event.LoginRefreshEvent;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.push.MultiPushAgent;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.me.adapter.SelectAccountAdapter;
import com.cyderix.qctt.ui.me.entity.AccountEntity;
import com.cyderix.qctt.ui.widget.share.listener.BaseLoginResultListener;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类名：关联账号列表
 */
public class SelectAccountActivity extends BaseCustomActivity{

    private String phone;

    /**
     * Static, so a caller sets it before this screen opens and it outlives the instance; it is
     * called only after a successful login and may be null.
     */
    public static BaseLoginResultListener listener;

    /**
     * The adapter holds this same list object, so it is only changed in place (clear, addAll,
     * setSelect) and then followed by notifyDataSetChanged.
     */
    private List<AccountEntity> dataList = new ArrayList<>();

    private SelectAccountAdapter mAdapter;

    private ListView mListView;

    private TextView mTvNotice;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_select_account);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // The phone number is sent as the "phone" parameter of the account list request.
        phone  =  getIntent().getStringExtra("data");
        mListView = (ListView) findViewById(R.id.listView);
        mTvNotice = (TextView) findViewById(R.id.tv_notice);
        titleBar.setTitle("选择账户");

        mAdapter = new SelectAccountAdapter(context, dataList);
        mListView.setAdapter(mAdapter);
        requestAccountListTask();
    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               AccountEntity entity =  dataList.get(i);
               // Clears every flag first so exactly one row shows as selected, even when a
               // different row is tapped later.
               for(int j=0;j<dataList.size();j++){
                   dataList.get(j).setSelect(false);
               }
                entity.setSelect(true);
               mAdapter.notifyDataSetChanged();
                // A login request starts on each tap, so tapping two rows quickly sends two
                // requests.
                doLoginTask(entity.getUserId());
            }
        });

    }

    private void requestAccountListTask() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("phone", phone);
        UserApi api = ApiFactory.create(UserApi.class);
        ApiClient.request(this, api.getAccountList(params), new RxModelSubscriber<List<AccountEntity>>() {

            @Override
            protected void onSuccess(List<AccountEntity> pager) {
                // The notice embeds pager.size(); for example, three returned accounts put 3 into
                // the text.
                mTvNotice.setText("您的手机号下有 "+pager.size()+" 个账户，请选择登录账户");
                // Replaces the contents rather than the list object, because the adapter keeps the
                // reference it got in initViewData.
                dataList.clear();
                dataList.addAll(pager);
                mAdapter.notifyDataSetChanged();

            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

    /**
     *   登录
     */
    private void doLoginTask(String userId) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("uid", userId);
        UserApi api = ApiFactory.create(UserApi.class);
        ApiClient.request(this, api.selectAccount(params), new RxModelSubscriber<UserInfoEntity>() {

            @Override
            protected void onSuccess(UserInfoEntity userInfoEntity) {
                // User info is stored before the push, score and listener calls and before the
                // login event is sent.
                UserHelper.saveUserInfo(userInfoEntity);

                //注销推送绑定
                MultiPushAgent.logOut(context);

                //初始化推送
                MultiPushAgent.init(context);

                //增加金币积分
                ApiRequestUtils.doAddGoldScoreTask("1");
                // The listener is notified only when a caller has set it, and it is not cleared
                // here, so it stays set for later openings of this screen.
                if (listener != null) {
                    listener.onSuccess();

                }
                //发送登录状态更新事件
                EventBusHelper.sendLoginRefreshEvent(new LoginRefreshEvent());
                // The screen closes only after the event has been sent.
                finishActivity();
            }

            @Override
            protected void onFailure(int code, String msg) {
                //账号被封禁
                if (code == 402) {

                    // Code 402 shows a dialog with the server message; any other code shows msg as
                    // a short toast, and the screen stays open so another account can be tapped.
                    DialogHelper.showBannedDialog(context, msg);
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

}
