/*
 * Shows the signed-in user's account profile and lets the user edit its avatar, nickname, intro,
 * sex and age band, manage the phone number, and bind or unbind WeChat, QQ and Weibo logins. The
 * cached profile from UserHelper fills the screen first, and every onResume fetches a fresh copy.
 * setUserInfo is the single place that turns a UserInfoEntity into view state, and it also
 * replaces the entity field that onClickEvent reads. Edits go to the server through editUserInfo;
 * on success the cached profile is patched and saved, so the cache and the screen stay in step.
 */
package com.cyderix.qctt.ui.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.luck.picture.lib.PictureSelector;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.me.entity.AccountBind;
import com.cyderix.qctt.ui.me.entity.TtkDataInfo;
import com.cyderix.qctt.ui.widget.share.MobBindUtil;
import com.cyderix.qctt.ui.widget.share.listener.OnBindResultListener;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UploadFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帐号资料
 */
public class AccountCenterActivity extends BaseCustomActivity {

    /**
     * Each layout_* row is a click target wired in setListener, and the matching tv_* view shows
     * the current value; the rows are only usable after the layout set in onActivityCreated has
     * been bound.
     */
    @BindView(R.id.layout_head)
    LinearLayout mLayoutHead;
    @BindView(R.id.iv_head)
    ImageView mIvHeadLogo;
    @BindView(R.id.layout_nick)
    LinearLayout mLayoutNick;
    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;
    @BindView(R.id.layout_sex)
    LinearLayout mLayoutSex;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.layout_age)
    LinearLayout mLayoutAge;
    @BindView(R.id.tv_age)
    TextView mTvAge;
    @BindView(R.id.layout_intro)
    LinearLayout mLayoutIntro;
    @BindView(R.id.tv_intro)
    TextView mTvIntro;
    @BindView(R.id.tv_login_name)
    TextView mTvLoginName;
    @BindView(R.id.layout_mobile)
    LinearLayout mLayoutMobile;
    @BindView(R.id.tv_mobile)
    TextView mTvMobile;
    /**
     * The selected state of mTvWechat, mTvQq and mTvSina records whether that service is bound:
     * setUserInfo sets it, sendThirdPartyUnBind clears it, and onClickEvent reads it to choose
     * between binding and unbinding.
     */
    @BindView(R.id.layout_wechat)
    LinearLayout mLayoutWechat;
    @BindView(R.id.tv_wechat)
    TextView mTvWechat;
    @BindView(R.id.tv_main_wechat)
    TextView mTvMainWechat;
    @BindView(R.id.layout_qq)
    LinearLayout mLayoutQq;
    @BindView(R.id.tv_qq)
    TextView mTvQq;
    @BindView(R.id.tv_main_qq)
    TextView mTvMainQq;
    @BindView(R.id.layout_sina)
    LinearLayout mLayoutSina;
    @BindView(R.id.tv_sina)
    TextView mTvSina;
    @BindView(R.id.tv_main_weibo)
    TextView mTvMainWeibo;
    @BindView(R.id.tv_feedback)
    TextView mTvFeedback;
    @BindView(R.id.layout_other)
    LinearLayout mLayoutOther;
    @BindView(R.id.tv_other_account)
    TextView mTvOtherAccount;
    @BindView(R.id.layout_unregister)
    LinearLayout mLayoutUnregister;
    @BindView(R.id.tv_unregister)
    TextView mTvUnregister;

    /**
     * Starts as the cached avatar when the activity object is built, is overwritten with the
     * uploaded URL in uploadPicToQiNiu, and is the value doUpdateUserHeadTask sends and stores.
     */
    private String tempHeadLogo = UserHelper.getAvatar();
    /**
     * The profile currently on screen, replaced by every setUserInfo call; onClickEvent and the
     * unbind dialogs read it at click time, so they always see the latest fetch or bind result.
     */
    private UserInfoEntity entity;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_account_center);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("帐号资料");

        // Filling the views from the cache first means the screen is populated before the network
        // refresh started in onResume replies.
        entity = UserHelper.getUserInfo();
        setUserInfo(entity);
    }

    /**
     * The refresh runs on every return to the screen, so changes made in ModifyInfoActivity, the
     * phone screens or the account screens opened from onClickEvent show up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //每次进入尽量更新一次用户信息
        requestUserInfoTask();
    }

    /**
     * Maps a profile onto every view. For avatar, nickname and intro, a pending value under review
     * is shown in place of the approved one, so the user sees what they submitted. For example,
     * with isNameReviewing() true, getCheckUserName() is displayed and entity.getUserName() is
     * ignored.
     */
    private void setUserInfo(UserInfoEntity entity) {
        this.entity = entity;
        // ttkDataInfo may be null, and each review check guards for that; with null, the approved
        // values are always shown.
        TtkDataInfo ttkDataInfo = entity.getTtkDataInfo();
        if (ttkDataInfo != null && ttkDataInfo.isAvatarReviewing()) {//新头像暂未通过
            ImageLoadHelper.loadCircleHeadImage(context, ttkDataInfo.getCheckAvatar(), mIvHeadLogo);
        } else {
            ImageLoadHelper.loadCircleHeadImage(context, entity.getAvatar(), mIvHeadLogo);
        }

        if (ttkDataInfo != null && ttkDataInfo.isNameReviewing()) {//新用户名暂未通过
            mTvNickName.setText(ttkDataInfo.getCheckUserName());
        } else {
            mTvNickName.setText(entity.getUserName());
        }
        if (ttkDataInfo != null && ttkDataInfo.isProfileReviewing()) {//新简介暂未通过
            mTvIntro.setText(ttkDataInfo.getCheckProfile());
        } else {
            mTvIntro.setText(entity.getProfile());
        }
        mTvLoginName.setText(entity.getLoginName());
        // The number is shown masked by StringUtils.getHidePhone, while the unmasked one stays in
        // entity and is what the other-account screen receives.
        mTvMobile.setText(StringUtils.getHidePhone(entity.getPhone()));
        mTvSex.setText(entity.getSex());
        mTvAge.setText(entity.getAge());


        // A null binding clears the text, the selected flag and the main-account badge together,
        // so a stale name or badge from an earlier profile never survives a refresh.
        if (entity.getWx() != null) {
            mTvWechat.setText(entity.getWx().getAuthorName());
            mTvWechat.setSelected(true);
            mTvMainWechat.setVisibility(entity.getWx().isMainAccount() ? View.VISIBLE : View.GONE);
        } else {
            mTvWechat.setText("");
            mTvWechat.setSelected(false);
            mTvMainWechat.setVisibility(View.GONE);
        }

        if (entity.getQq() != null) {
            mTvQq.setText(entity.getQq().getAuthorName());
            mTvQq.setSelected(true);
            mTvMainQq.setVisibility(entity.getQq().isMainAccount() ? View.VISIBLE : View.GONE);
        } else {
            mTvQq.setText("");
            mTvQq.setSelected(false);
            mTvMainQq.setVisibility(View.GONE);
        }

        if (entity.getWb() != null) {
            mTvSina.setText(entity.getWb().getAuthorName());
            mTvSina.setSelected(true);
            mTvMainWeibo.setVisibility(entity.getWb().isMainAccount() ? View.VISIBLE : View.GONE);
        } else {
            mTvSina.setText("");
            mTvSina.setSelected(false);
            mTvMainWeibo.setVisibility(View.GONE);
        }
        // The other-account entry is shown only when the profile reports more accounts, and the
        // unregister entry only for a normal user.
        if (entity.hasMoreAccounts()) {
            mLayoutOther.setVisibility(View.VISIBLE);
        } else {
            mLayoutOther.setVisibility(View.GONE);
        }
        if (entity.isNormalUser()) {
            mLayoutUnregister.setVisibility(View.VISIBLE);
        } else {
            mLayoutUnregister.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // The activity is the listener for every view registered here, and onClickEvent dispatches
        // on the view id; a view left out of this list never reaches its case.
        mLayoutHead.setOnClickListener(this);
        mLayoutNick.setOnClickListener(this);
        mLayoutIntro.setOnClickListener(this);
        mLayoutMobile.setOnClickListener(this);
        mTvFeedback.setOnClickListener(this);

        mLayoutWechat.setOnClickListener(this);
        mLayoutQq.setOnClickListener(this);
        mLayoutSina.setOnClickListener(this);
        mLayoutAge.setOnClickListener(this);
        mLayoutSex.setOnClickListener(this);

        // For these two entries the text views, not their surrounding rows, take the click.
        mTvOtherAccount.setOnClickListener(this);
        mTvUnregister.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View view) {
        // Read once per click from the current profile. A null value means no review state or
        // change counts are known, so avatar edits go straight to the photo dialog and the text
        // editors get an unlimited count.
        final TtkDataInfo ttkDataInfo = entity.getTtkDataInfo();
        switch (view.getId()) {
            case R.id.tv_other_account://其他帐号
                Intent intent1 = new Intent(context, SelectAccountActivity.class);
                // The unmasked phone from the profile is passed under the key "data".
                intent1.putExtra("data", entity.getPhone());
                startActivityForResult(intent1, 4132);
                break;
            case R.id.tv_unregister://注销
                Intent intent = new Intent(context, UnRegisterStep1Activity.class);
                startActivityForResult(intent, 4132);
                break;
            case R.id.layout_head://头像
                // While a new avatar is under review, editing is blocked with a toast; otherwise
                // the dialog receives the remaining avatar change count.
                if (ttkDataInfo != null) {
                    if (ttkDataInfo.isAvatarReviewing()) {
                        ToastUtils.showLong("新头像正在审核中");
                    } else {
                        DialogHelper.showModifyAvatarDialog(context, ttkDataInfo.getAvatarTimes());
                    }
                } else {
                    DialogHelper.showSelectPhotoDialog(context, 1, null, true);
                }
                break;
            case R.id.layout_nick://用户名
                if (ttkDataInfo != null) {
                    if (ttkDataInfo.isNameReviewing()) {
                        ToastUtils.showLong("新昵称正在审核中");
                    } else {
                        Intent intent2 = new Intent(context, ModifyInfoActivity.class);
                        // ModifyInfoActivity gets type 0 for nickname and 1 for intro, with
                        // "count" as the number of changes allowed.
                        intent2.putExtra("type", 0);
                        intent2.putExtra("count", ttkDataInfo.getNicknameTimes());
                        startActivity(intent2);
                    }
                } else {
                    Intent intent2 = new Intent(context, ModifyInfoActivity.class);
                    intent2.putExtra("type", 0);
                    // Integer.MAX_VALUE stands for no limit when the server sent no review or
                    // count data.
                    intent2.putExtra("count", Integer.MAX_VALUE);
                    startActivity(intent2);
                }
                break;
            case R.id.layout_intro://简介
                if (ttkDataInfo != null) {
                    if (ttkDataInfo.isProfileReviewing()) {
                        ToastUtils.showLong("新简介正在审核中");
                    } else {
                        Intent intent2 = new Intent(context, ModifyInfoActivity.class);
                        intent2.putExtra("type", 1);
                        intent2.putExtra("count", ttkDataInfo.getProfileTimes());
                        startActivity(intent2);
                    }
                } else {
                    Intent intent2 = new Intent(context, ModifyInfoActivity.class);
                    intent2.putExtra("type", 1);
                    intent2.putExtra("count", Integer.MAX_VALUE);
                    startActivity(intent2);
                }
                break;
            case R.id.layout_mobile://手机号
                // The choice between binding and changing a phone is made from UserHelper's cache,
                // not from the text shown in mTvMobile.
                if (!UserHelper.hasPhone()) {//没有手机号
                    startActivity(BindMobileActivity.class);
                } else {
                    startActivity(ChangeMobileActivity.class);
                }
                break;
            case R.id.layout_wechat://绑定微信
                // An unbound service can only be bound once a phone exists. A bound one can be
                // unbound unless it is the service the account was registered with, in which case
                // only an info dialog appears.
                if (!mTvWechat.isSelected()) {//未绑定
                    if (UserHelper.hasPhone()) {//有手机号
                        // The bind result holds the whole updated profile, so it is shown with
                        // setUserInfo and then saved as the new cache in a single step.
                        MobBindUtil.bindByWechat(new OnBindResultListener() {
                            @Override
                            protected void onLoginSuccess(UserInfoEntity entity) {
                                ToastUtils.showShort("绑定成功");
                                setUserInfo(entity);
                                UserHelper.saveUserInfo(entity);
                            }
                        });
                    } else {
                        ToastUtils.showShort("请先绑定手机号");
                    }
                } else {
                    // Whether WeChat is the registering account is read from UserHelper's cached
                    // profile, not from entity.getWx().isMainAccount().
                    if (UserHelper.isWechatMain()) {
                        DialogUtils.showAlertDialog(context,
                                "",
                                "当前登录账号由微信账号注册生成，无法解除绑定",
                                "好的",
                                null);
                    } else {
                        DialogUtils.showOkCancelDialog(context,
                                "是否解除微信绑定？",
                                "解除绑定后将无法使用该微信号登录",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // entity.getWx() is read when the user confirms, not when
                                        // the dialog opens, so a refresh that lands in between is
                                        // picked up.
                                        sendThirdPartyUnBind(entity.getWx());
                                    }
                                });
                    }
                }
                break;
            case R.id.layout_qq://绑定QQ
                // Follows the same bind, main-account and unbind rules as the WeChat row, using
                // the QQ binding and UserHelper.isQQMain().
                if (!mTvQq.isSelected()) {//未绑定
                    if (UserHelper.hasPhone()) {//有手机号

                        MobBindUtil.bindByQQ(new OnBindResultListener() {
                            @Override
                            protected void onLoginSuccess(UserInfoEntity entity) {
                                ToastUtils.showShort("绑定成功");
                                setUserInfo(entity);
                                UserHelper.saveUserInfo(entity);
                            }
                        });
                    } else {
                        ToastUtils.showShort("请先绑定手机号");
                    }
                } else {
                    if (UserHelper.isQQMain()) {
                        DialogUtils.showAlertDialog(context,
                                "",
                                "当前登录账号由QQ账号注册生成，无法解除绑定",
                                "好的",
                                null);
                    } else {
                        DialogUtils.showOkCancelDialog(context,
                                "是否解除QQ绑定？",
                                "解除绑定后将无法使用该QQ号登录",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendThirdPartyUnBind(entity.getQq());
                                    }
                                });
                    }

                }
                break;
            case R.id.layout_sina://绑定微博
                // Follows the same rules again for Weibo, whose binding is sent with
                // entity.getWb().
                if (!mTvSina.isSelected()) {//未绑定
                    if (UserHelper.hasPhone()) {//有手机号
                        MobBindUtil.bindBySina(new OnBindResultListener() {
                            @Override
                            protected void onLoginSuccess(UserInfoEntity entity) {
                                ToastUtils.showShort("绑定成功");
                                setUserInfo(entity);
                                UserHelper.saveUserInfo(entity);
                            }
                        });
                    } else {
                        ToastUtils.showShort("请先绑定手机号");
                    }
                } else {
                    if (UserHelper.isWeiboMain()) {
                        DialogUtils.showAlertDialog(context,
                                "",
                                "当前登录账号由微博账号注册生成，无法解除绑定",
                                "好的",
                                null);
                    } else {
                        DialogUtils.showOkCancelDialog(context,
                                "是否解除微博绑定？",
                                "解除绑定后将无法使用该微博号登录",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendThirdPartyUnBind(entity.getWb());
                                    }
                                });
                    }

                }
                break;
            case R.id.layout_sex://性别
                // The picker shows these strings, and the selected string itself, not its index,
                // is sent to the server and displayed.
                final List<String> sexList = new ArrayList<>();
                sexList.add("男");
                sexList.add("女");
                // The builder calls only set texts, sizes, spacing and colours; the selection is
                // handled in the listener.
                OptionsPickerView sexPvOptions = new OptionsPickerBuilder(this,
                        new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3,
                                                        View v) {
                                // Only the first column is filled, so options1 is the index into
                                // sexList; for example, picking the second row gives options1 = 1
                                // and sends "女".
                                doUpdateUserSexTask(sexList.get(options1));
                            }
                        }).setSubmitText("完成").setSubCalSize(14)
                        .setDividerColor(0xfff0f0f0)
                        .setContentTextSize(14)
                        .setLineSpacingMultiplier(2.5f)
                        .setSubmitColor(0xff00c7e5)
                        .setCancelColor(0xff3c3c3c)
                        .build();
                sexPvOptions.setPicker(sexList);
                sexPvOptions.show();
                break;
            case R.id.layout_age://年龄段
                // Age bands are kept as display strings, and the selected one is sent as the age
                // value verbatim.
                final List<String> ageList = new ArrayList<>();
                ageList.add("00后");
                ageList.add("90后");
                ageList.add("80后");
                ageList.add("70后");
                ageList.add("60后");
                OptionsPickerView agePvOptions = new OptionsPickerBuilder(this,
                        new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3,
                                                        View v) {
                                doUpdateUserAgeTask(ageList.get(options1));
                            }
                        }).setSubmitText("完成").setSubCalSize(14)
                        .setDividerColor(0xfff0f0f0)
                        .setContentTextSize(14)
                        .setLineSpacingMultiplier(2.5f)
                        .setSubmitColor(0xff00c7e5)
                        .setCancelColor(0xff3c3c3c)
                        .build();
                agePvOptions.setPicker(ageList);
                agePvOptions.show();
                break;
            case R.id.tv_feedback://申诉
                // The appeal entry opens NameAppealActivity without extras.
                startActivity(NameAppealActivity.class);
                break;
        }
    }

    /**
     * 获取个人信息
     */
    private void requestUserInfoTask() {
        // The profile is requested with an empty parameter map.
        final Map<String, String> map = new HashMap<>();

        // On success the response is saved as the cache before it is shown, so later reads from
        // UserHelper match the screen.
        ApiClient.request(this, ApiFactory.create(UserApi.class).getUserInfo(map), new RxModelSubscriber<UserInfoEntity>() {

            @Override
            protected void onSuccess(UserInfoEntity data) {
                UserHelper.saveUserInfo(data);
                setUserInfo(data);
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Builds the unbind request from one binding. unionid is added only when non-empty, while
     * opentype and oauth_uid are always put; the map then goes through
     * ParameterUtils.filterParameter before sending.
     */
    private void sendThirdPartyUnBind(final AccountBind bind) {
        Map<String, String> thirdBindMap = new HashMap<>();
        if (!TextUtils.isEmpty(bind.getUnionid())) thirdBindMap.put("unionid", bind.getUnionid());
        thirdBindMap.put("opentype", bind.getOpentype());
        thirdBindMap.put("oauth_uid", bind.getOauth_uid());

        ParameterUtils.filterParameter(thirdBindMap);
        ApiClient.requestResult(ApiFactory.create(UserApi.class).thirdPartUnBind(thirdBindMap), new RxResultSubscriber() {

            @Override
            protected void onSuccess(int code, String msg) {
                ToastUtils.showShort("解绑成功");
                // Clears the matching row at once, keyed on opentype "wechat", "qq" or "sina"; any
                // other value clears nothing here and relies on the refresh that follows.
                switch (bind.getOpentype()) {
                    case "wechat":
                        mTvWechat.setText("");
                        mTvWechat.setSelected(false);
                        break;
                    case "qq":
                        mTvQq.setText("");
                        mTvQq.setSelected(false);
                        break;
                    case "sina":
                        mTvSina.setText("");
                        mTvSina.setSelected(false);
                        break;
                }
                // The refresh brings back the full profile, which also resets the main-account
                // badges and the entity field that this callback left unchanged.
                requestUserInfoTask();
            }

            @Override
            protected void onFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 上传图片到七牛云
     *
     * @param path 图片路径
     */
    private void uploadPicToQiNiu(String path) {
        //上传图片
        DialogUtils.showDefaultLoadingDialog(context);
        // On success, the returned URL is stored before doUpdateUserHeadTask runs, because that
        // method reads tempHeadLogo rather than taking a parameter.
        UploadFileUtils.uploadFile(path, 1, new UploadFileUtils.UploadListener() {
            @Override
            public void uploadSuccess(String url) {
                tempHeadLogo = url;
                doUpdateUserHeadTask();
                // The loading dialog is dismissed on both outcomes, so it never stays up after the
                // upload ends.
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void uploadFail() {
                ToastUtils.showShort("上传头像失败");
                DialogUtils.dismissLoadingDialog();
            }
        });
    }

    /**
     * 修改头像
     */
    private void doUpdateUserHeadTask() {
        final Map<String, String> map = new HashMap<>();

        // Only the headlogo key is sent, so editUserInfo receives a partial profile update.
        map.put("headlogo", tempHeadLogo);

        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).editUserInfo(map), new RxResultSubscriber() {

            @Override
            protected void onSuccess(int code, String msg) {
                ToastUtils.showShort(msg);
                // After the server accepts the avatar, the cached profile is patched and the image
                // reloaded at once, then a full refresh replaces any review-state data the local
                // patch cannot know.
                UserInfoEntity userInfo = UserHelper.getUserInfo();
                userInfo.setAvatar(tempHeadLogo);
                ImageLoadHelper.loadCircleHeadImage(context, tempHeadLogo, mIvHeadLogo);
                UserHelper.saveUserInfo(userInfo);

                requestUserInfoTask();
            }

            @Override
            protected void onFailure(int code, String msg) {
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort("修改失败!");
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    /**
     * 修改性别
     */
    private void doUpdateUserSexTask(final String sex) {
        final Map<String, String> map = new HashMap<>();

        map.put("sex", sex);

        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).editUserInfo(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                // The cache and the label are updated from the picked value with no refetch, so
                // the screen reflects the change immediately; on failure the server message is
                // shown, or a default text when it is empty.
                ToastUtils.showShort("修改成功!");

                UserInfoEntity userInfo = UserHelper.getUserInfo();
                userInfo.setSex(sex);
                mTvSex.setText(sex);
                UserHelper.saveUserInfo(userInfo);
            }

            @Override
            protected void onFailure(int code, String msg) {
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort("修改失败!");
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    /**
     * 修改年龄
     */
    private void doUpdateUserAgeTask(final String age) {
        final Map<String, String> map = new HashMap<>();

        map.put("age", age);

        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).editUserInfo(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                // This mirrors the sex update for the age band: the cache and the label change
                // only after the server reports success.
                ToastUtils.showShort("修改成功!");

                UserInfoEntity userInfo = UserHelper.getUserInfo();
                userInfo.setAge(age);
                mTvAge.setText(age);
                UserHelper.saveUserInfo(userInfo);
            }

            @Override
            protected void onFailure(int code, String msg) {
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort("修改失败!");
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK are handled, and of those only request code 188. Just the
        // first selected image is used: its compressed path goes to the upload, which in turn
        // triggers the avatar update.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:// 图片选择
                    String path = ImageUtils.getCompressPath(PictureSelector.obtainMultipleResult(data).get(0));
                    uploadPicToQiNiu(path);
                    break;
            }
        }
    }
}
