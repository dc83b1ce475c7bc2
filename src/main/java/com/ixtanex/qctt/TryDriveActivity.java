/*
 * Collects a name and phone number for a test-drive booking of the car whose id came in the
 * intent, and submits them. The submit button checks the user id and car id, then the phone
 * number, and only then sends an asynchronous form POST. The statuses_code in the JSON reply picks
 * the toast, and only the success code closes the screen. The title bar's back control closes the
 * screen with a slide animation.
 */
package com.ixtanex.qctt;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.options.QcttGlobal;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：提交试驾信息
 */
public class TryDriveActivity extends Activity {

    private EditText et_inputname;
    private EditText et_inputphone;
    private Button bt_issue;
    private RelativeLayout layout_title;
    /**
     * Car id from the launching intent; an empty or missing value blocks submission with a toast.
     */
    private String carid;
    private TextView tv_trydrive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises BaseApplication with the application before the layout is set, since this
        // screen extends the plain Activity.
        BaseApplication.init(getApplication());
        setContentView(R.layout.activity_trydrive);
        carid = getIntent().getStringExtra("carid");
        System.out.println(carid + "carid_try");
        initView();
        // initData uses bt_issue, so initView must run before it.
        initData();
        //友盟统计
        MobclickAgent.setSessionContinueMillis(3000);

    }

    private void initData() {
        OnBackClickListenetr onBackClickListenetr = new OnBackClickListenetr();
        RelativeLayout iv_back_askIssue_rl = (RelativeLayout) findViewById(R.id.iv_back_askIssue_rl);
        iv_back_askIssue_rl.setOnClickListener(onBackClickListenetr);
        //提交试驾信息
        bt_issue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Both inputs are trimmed; the name is never validated and may be empty.
                String name = et_inputname.getText().toString().trim();
                String telephone = et_inputphone.getText().toString().trim();
                String userID = BaseApplication.userID;
                // When the user id equals "0", the tap does nothing and shows no message.
                if (!userID.equals("0")) {
                    if (!TextUtils.isEmpty(carid)) {
                        senddrive(name, userID + "", telephone, carid);
                    } else {
                        ScreenUtils.showtoast_ERROR(getApplicationContext(), "请选择一款车型!");
                    }
                }
            }
        });
    }

    private void senddrive(String name, String userid, String telephone, String carid) {
        // The phone checks run in order: empty, then the mobile-format test, then a length of at
        // least 11. Each failure shows an error toast and stops. A 10-character entry that passed
        // the format test would still be stopped by the length check.
        boolean mobileNO = StringUtils.isMobile(telephone);
        if (TextUtils.isEmpty(telephone)) {
            ScreenUtils.showtoast_ERROR(getApplicationContext(), "电话号码不能为空!");
        } else {
            if (!mobileNO) {
                ScreenUtils.showtoast_ERROR(getApplicationContext(), "您输入的手机号不符合规则");
                return;
            }
            if (telephone.length() < 11) {
                ScreenUtils.showtoast_ERROR(getApplicationContext(), "您输入的手机号不符合规则");
                return;
            }

            submitNumber(name, userid, telephone, carid);

        }
    }

    private void submitNumber(String name, String userid, String telephone, String carid) {
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("userid", userid);
            params.put("telephone", telephone);
            params.put("name", name);
            params.put("carid", carid);
            // The post returns at once. The outer try only covers building and starting the
            // request, while the handler callbacks run later outside it.
            client.post("https://api.drive-service.example/index.php/Index/testDrive",
                    params, new AsyncHttpResponseHandler() {

                        // Lives in this handler instance, which is new for each submission. It
                        // starts at 0 and stays 0 if the reply cannot be parsed, which leads to
                        // the generic failure toast.
                        private int statuses_code;

                        @Override
                        public void onSuccess(int statusCode,
                                              Header[] headers, byte[] responseBody) {
                            String number = new String(responseBody);
                            System.out.println(number);
                            JSONObject jsonobject = null;
                            try {
                                jsonobject = new JSONObject(number);
                                statuses_code = (Integer) jsonobject.get("statuses_code");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // 10001 shows the booked toast and closes the screen, and 40001 says
                            // the booking already exists. Any other value shows a failed toast and
                            // keeps the form open for another try.
                            if (statuses_code == 10001) {
                                ScreenUtils.showtoast_OK(getApplicationContext(), "预约成功");
                                finish();
                            } else if (statuses_code == 40001) {
                                ScreenUtils.showtoast_ERROR(getApplicationContext(), "您已经预约过了");
                            } else {
                                ScreenUtils.showtoast_ERROR(getApplicationContext(), "预约不成功");
                            }
                        }

                        @Override
                        public void onFailure(int statusCode,
                                              Header[] headers, byte[] responseBody,
                                              Throwable error) {
                            // Called for transport errors and non-success HTTP statuses; the user
                            // is told to retry and the form stays open.
                            Toast.makeText(getApplicationContext(), new String("发送不成功请重试..."), Toast.LENGTH_SHORT).show();
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        tv_trydrive = (TextView) findViewById(R.id.tv_trydrive);
        bt_issue = (Button) findViewById(R.id.bt_trydrive);
        et_inputname = (EditText) findViewById(R.id.et_inputname);
        et_inputphone = (EditText) findViewById(R.id.et_inputphone);

        if (QcttGlobal.isNetColor) {
            layout_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
            tv_trydrive.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
        } else {
            layout_title.setBackgroundColor(getResources().getColor(R.color.title_main));
            tv_trydrive.setTextColor(getResources().getColor(R.color.black));

        }
    }

    /**
     * 点击标题栏里的返回按钮
     */
    class OnBackClickListenetr implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            TryDriveActivity.this.finish();
            // Must follow finish directly so the exit uses these slide animations instead of the
            // default transition.
            TryDriveActivity.this.overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);//实现Activity切换动画
        }

    }

    @Override
    protected void onResume() {
        // Duration tracking: this onResume call pairs with the onPause call below.
        MobclickAgent.onResume(this);          //统计时长
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }
}
