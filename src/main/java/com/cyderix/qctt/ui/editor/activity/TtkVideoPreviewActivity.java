/*
 * Shows one draft video for review, taken from the "data" intent extra, on a page whose kind (TTK
 * or original) comes from the "type" extra. initViewData sets the title bar labels from the draft
 * status and the user's checker role, builds the refuse-reason list and either starts the GSY
 * player or shows a notice when there is no URL. The click handlers pick their action by reading
 * those label texts back, so the label set is the state they share. Approve and reject go through
 * doUpdateVideoStatus, the recommend popup goes through doRecommendArticleTask, and each sets
 * RESULT_OK on success.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.OnResultDataListener;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.editor.adapter.RefuseListAdapter;
import com.cyderix.qctt.ui.editor.entity.DraftResult;
import com.cyderix.qctt.ui.editor.entity.RefuseReason;
import com.cyderix.qctt.ui.editor.view.EnglishCharFilter;
import com.cyderix.qctt.ui.video.view.SimpleVideoPlayer;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TtkVideoPreviewActivity extends SimpleBaseActivity {

	/**
	 * Values for pageType, read from the "type" extra; a missing extra means TYPE_TTK.
	 */
	public static final int TYPE_TTK = 0;
	public static final int TYPE_ORIGINAL = 1;

	@BindView(R.id.video_player)
	SimpleVideoPlayer mVideoPlayer;
	@BindView(R.id.iv_video_bg)
	ImageView mIvVideoBg;
	@BindView(R.id.tv_reason)
	TextView mTvReason;
	@BindView(R.id.tv_toast)
	TextView mTvToast;

	private DraftResult draftResult;

	private List<RefuseReason> refuseList = new ArrayList<>();
	private int pageType;
	private OrientationUtils orientationUtils;

	@Override
	protected void onActivityCreated() {
		setContentView(R.layout.activity_ttk_video_preview);
	}

	@Override
	protected void initViewData(Bundle savedInstanceState) {

		mImmersionBar.statusBarDarkFont(false).init();
		// The "data" extra must be present, because getStatus below dereferences it straight away.
		draftResult = (DraftResult) getIntent().getSerializableExtra("data");
		pageType = getIntent().getIntExtra("type", TYPE_TTK);
		// TTK pages always act as if the user is a checker; only original pages ask UserHelper.
		boolean isVideoChecker = true;
		if (pageType == TYPE_ORIGINAL) {
			isVideoChecker = UserHelper.getUserInfo().isVideoChecker();
		}

		titleBar.getTvRight().setTextColor(getResources().getColor(R.color.app_main_text));
		titleBar.getTvSubRight().setTextColor(getResources().getColor(R.color.app_main_text));
		titleBar.getTvThirdRight().setTextColor(getResources().getColor(R.color.app_main_text));

		// The labels written here are matched by text in onRightClick, onSubRightClick and
		// onThirdRightClick. For example, status 3 with a checker gives approve on the right,
		// reject on sub-right and more on third-right.
		switch (draftResult.getStatus()) {
			case 1: //审核通过
				if (pageType == TYPE_ORIGINAL) {
					titleBar.setRightText("分享");
					if (isVideoChecker) {
						titleBar.setSubRightText("更多");
					}
				} else if (isVideoChecker) {
					titleBar.setRightText("更多");
				}
				break;

			case 10:
				if (isVideoChecker) {
					titleBar.setRightText("更多");
				}
				break;
			case 3: //待审核
				if (isVideoChecker) {
					titleBar.setRightText("审核通过");
					titleBar.setSubRightText("审核拒绝");
					titleBar.setThirdRightText("更多");
				}
				break;
			case 4: //审核拒绝
				if (isVideoChecker) {
					titleBar.setRightText("审核通过");
					titleBar.setSubRightText("更多");
				}
				// The stored refuse reason is only shown on original pages, even when the checker
				// buttons are also shown.
				if (pageType == TYPE_ORIGINAL) {
					mTvReason.setVisibility(View.VISIBLE);
					mTvReason.setText("拒绝理由：" + draftResult.getReason());
				}
				break;
			default:
				if (pageType == TYPE_ORIGINAL && isVideoChecker) {
					titleBar.setRightText("更多");
				}
				break;
		}

		ImageLoadHelper.loadBlurTransImage(context, draftResult.getPicUrl(), mIvVideoBg);

		// A fixed list that is shared with showRefuseDialog, which clears every selection each
		// time it opens.
		refuseList.add(new RefuseReason("图片无法显示", false));
		refuseList.add(new RefuseReason("标题夸大", false));
		refuseList.add(new RefuseReason("稿件重复", false));
		refuseList.add(new RefuseReason("疑似软文", false));
		refuseList.add(new RefuseReason("质量欠佳", false));
		refuseList.add(new RefuseReason("不适合收录", false));
		refuseList.add(new RefuseReason("疑似广告", false));

		// With an empty URL the player is never built, so orientationUtils stays null and isPlay
		// stays false.
		if (!TextUtils.isEmpty(draftResult.getUrl())) {
			initVideoPlayer();
		} else {
			mTvToast.setVisibility(View.VISIBLE);
			mVideoPlayer.setVisibility(View.GONE);
		}
	}

	/**
	 * isPlay becomes true in onPrepared and isPause follows onPause and onResume; together they
	 * decide whether onConfigurationChanged forwards rotation to the player.
	 */
	private boolean isPlay;
	private boolean isPause;

	private void initVideoPlayer() {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(R.mipmap.img_load_default);

		//隐藏标题
		mVideoPlayer.getTitleTextView().setVisibility(View.GONE);

		//隐藏返回键
		mVideoPlayer.getBackButton().setVisibility(View.GONE);

		//设置旋转
		orientationUtils = new OrientationUtils(this, mVideoPlayer);

		// Rotation stays off until onPrepared turns it on, once the video's orientation is known.
		orientationUtils.setEnable(false);

		//设置属性
		new GSYVideoOptionBuilder()
				.setIsTouchWiget(false)
				.setRotateViewAuto(false)
				.setLockLand(false)
				.setAutoFullWithSize(true)
				.setShowFullAnimation(false)
				.setNeedLockFull(false)
				.setUrl(draftResult.getUrl())
				.setCacheWithPlay(false)
				.setMapHeadData(ImageLoadHelper.getHeaderData())
				.setVideoAllCallBack(new GSYSampleCallBack() {
					@Override
					public void onPrepared(String url, Object... objects) {
						super.onPrepared(url, objects);
						orientationUtils.setEnable(true);
						isPlay = true;
						// A vertical video fills its parent and loses the full-screen button. A
						// landscape one gets a 16:9 height from the screen width, for example 1080
						// * 9 / 16 = 607 with integer division.
						if (mVideoPlayer.isVerticalVideo()) {
							mVideoPlayer.getFullscreenButton().setVisibility(View.GONE);
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
							);
							mVideoPlayer.setLayoutParams(params);
						} else {
							mVideoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
							ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
							layoutParams.height = DisplayUtils.getScreenWidth() * 9 / 16;
							mVideoPlayer.setLayoutParams(layoutParams);
						}
					}

					@Override
					public void onQuitFullscreen(String url, Object... objects) {
						super.onQuitFullscreen(url, objects);
						if (orientationUtils != null) {
							orientationUtils.backToProtVideo();
						}
					}
				}).setLockClickListener(new LockClickListener() {
			// Locking the player turns rotation off, and unlocking turns it back on.
			@Override
			public void onClick(View view, boolean lock) {
				if (orientationUtils != null) {
					//配合下方的onConfigurationChanged
					orientationUtils.setEnable(!lock);
				}
			}
		}).build(mVideoPlayer);

		// The button stays hidden until onPrepared decides whether the video is landscape.
		mVideoPlayer.getFullscreenButton().setVisibility(View.GONE);

		mVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//直接横屏
				orientationUtils.resolveByClick();

				//第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
				mVideoPlayer.startWindowFullscreen(context, true, true);
			}
		});

		// Playback starts only after build has applied the options to mVideoPlayer.
		mVideoPlayer.startPlayLogic();
	}

	@Override
	protected void onRightClick() {
		// The right button's action depends only on its current label. Approve sends status 1 with
		// an empty reason.
		if (TextUtils.equals("更多", titleBar.getTvRight().getText())) {
			showRecommendPopup(0);
		} else if (TextUtils.equals("审核通过", titleBar.getTvRight().getText())) {
			doUpdateVideoStatus(1, "");
		} else if (TextUtils.equals("分享", titleBar.getTvRight().getText())) {
			// The share type is "13" for short videos and "6" otherwise; a failed request is
			// silently ignored.
			String shareType = draftResult.isShortVideo() ? "13" : "6";
			ApiRequestUtils.requestShareInfoTask(context, draftResult.getId(), shareType, new OnResultDataListener<ShareInfoBean>() {
				@Override
				public void onSuccess(ShareInfoBean shareInfoBean) {
					DialogHelper.showShareDialog(context, shareInfoBean, true);
				}

				@Override
				public void onFailure() {
				}
			});
		}
	}

	@Override
	protected void onSubRightClick() {
		// The reject label is only set for status 3. Original pages get a free-text dialog and TTK
		// pages get the reason grid.
		if (TextUtils.equals("更多", titleBar.getTvSubRight().getText())) {
			showRecommendPopup(1);
		} else if (TextUtils.equals("审核拒绝", titleBar.getTvSubRight().getText())) {
			if (pageType == TYPE_ORIGINAL) {
				showRefuseInputDialog();
			} else {
				showRefuseDialog();
			}
		}
	}

	@Override
	protected void onThirdRightClick() {
		if (TextUtils.equals("更多", titleBar.getTvThirdRight().getText())) {
			showRecommendPopup(2);
		}
	}

	private void showRefuseDialog() {
		final Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_editor_ttk_refuse);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.width = DisplayUtils.dp2px(300);
		window.setAttributes(wlp);

		final EditText etReason = (EditText) dialog.findViewById(R.id.et_reason);
		final TextView tvCount = (TextView) dialog.findViewById(R.id.tv_count);
		final TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
		final TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);

		etReason.setFilters(new InputFilter[]{
				new EnglishCharFilter(60)});
		// Confirm is enabled when at least one reason is selected or the trimmed text is not
		// empty. The counter shows StringUtils.getEnglishChatCount of the text over 30.
		etReason.addTextChangedListener(new OnTextChangeListener() {
			@Override
			public void afterTextChanged(Editable s) {
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < refuseList.size(); i++) {
					if (refuseList.get(i).isSelect()) {
						buffer.append(refuseList.get(i).getTitle());
					}
				}
				tvSure.setEnabled(!TextUtils.isEmpty(buffer.toString()) || !TextUtils.isEmpty(etReason
						.getText().toString().trim()));
				tvCount.setText(StringUtils.getEnglishChatCount(s.toString()) + "/30");
			}
		});

		GridView gridView = (GridView) dialog.findViewById(R.id.gridView);
		// Clears earlier selections, because refuseList lives on the activity and outlives each
		// dialog.
		for (int i = 0; i < refuseList.size(); i++) {
			refuseList.get(i).setSelect(false);
		}
		final RefuseListAdapter adapter = new RefuseListAdapter(context, refuseList);
		gridView.setAdapter(adapter);
		tvSure.setEnabled(false);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggles the tapped reason and then works out the same enable rule as the text
				// listener.
				RefuseReason bean = refuseList.get(position);
				bean.setSelect(!bean.isSelect());
				adapter.notifyDataSetChanged();
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < refuseList.size(); i++) {
					if (refuseList.get(i).isSelect()) {
						buffer.append(refuseList.get(i).getTitle());
					}
				}
				tvSure.setEnabled(!TextUtils.isEmpty(buffer.toString()) || !TextUtils
						.isEmpty(etReason.getText().toString().trim()));
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the reason as each selected title followed by a comma, then the trimmed
				// text. For example, reasons A and B with text x give "A,B,x", and with no text
				// give "A,B,".
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < refuseList.size(); i++) {
					if (refuseList.get(i).isSelect()) {
						buffer.append(refuseList.get(i).getTitle());
						buffer.append(",");
					}
				}
				String content = etReason.getText().toString().trim();
				if (!TextUtils.isEmpty(content)) {
					buffer.append(content);
				}
				doUpdateVideoStatus(4, buffer.toString());
				dialog.dismiss();
			}
		});

	}

	private void showRefuseInputDialog() {
		final Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_editor_refuse);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.width = DisplayUtils.dp2px(300);
		window.setAttributes(wlp);

		TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
		final TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
		final EditText etReason = (EditText) dialog.findViewById(R.id.et_reason);
		// Confirm turns on for any non-zero length, but the text is trimmed on submit, so
		// whitespace alone sends an empty reason.
		tvSure.setEnabled(false);
		etReason.addTextChangedListener(new OnTextChangeListener() {
			@Override
			public void afterTextChanged(Editable s) {
				tvSure.setEnabled(s.length() > 0);
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiHelper.hideSoftKeyboard(TtkVideoPreviewActivity.this);
				dialog.dismiss();
			}
		});

		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiHelper.hideSoftKeyboard(TtkVideoPreviewActivity.this);
				String content = etReason.getText().toString().trim();
				doUpdateVideoStatus(4, content);
				dialog.dismiss();
			}
		});

		// Also hides the keyboard when the dialog is closed some other way than its buttons.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				UiHelper.hideSoftKeyboard2(TtkVideoPreviewActivity.this);
			}
		});
		UiHelper.showSoftKeyboard(etReason);
	}

	/**
	 * Sends id, type "2", status and reason to the original or TTK status endpoint, chosen by
	 * pageType.
	 */
	private void doUpdateVideoStatus(final int status, String reason) {
		Map<String, String> params = new HashMap<>(8);
		params.put("id", draftResult.getId());
		params.put("type", "2");
		params.put("status", status + "");
		params.put("reason", reason);

		ApiClient.requestResult(pageType == TYPE_ORIGINAL
				? ApiFactory.create(EditorApi.class).updateOriginalArticleStatus(params)
				: ApiFactory.create(EditorApi.class).updateTtkArticleStatus(params), new RxResultSubscriber() {
			@Override
			protected void onSuccess(int code, String msg) {
				// Only statuses 1 and 4 show a toast dialog, but every success sets RESULT_OK and
				// closes the page.
				switch (status) {
					case 1:
						DialogHelper.showToastDialog(context, "已 通 过 审 核");
						break;
					case 4:
						DialogHelper.showToastDialog(context, "已 拒 绝 审 核");
						break;
				}
				setResult(RESULT_OK);
				// The page goes back 2000 ms later, so the toast dialog stays on screen in the
				// meantime.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						onBackPressed();
					}
				}, 2000);
			}

			@Override
			protected void onFailure(int code, String msg) {
				ToastUtils.showShort(msg);
			}
		});
	}


	/**
	 * 推荐菜单，type 为触发的标题栏按钮位置（0 右侧第一个，1 第二个，2 第三个）
	 */
	private void showRecommendPopup(int type) {
		// isToHome is captured when the popup opens and is passed back unchanged on success.
		final int isToHome = draftResult.getIsToHome();
		final int isRecommend = draftResult.getIsRecommend();
		View view;
		// Type 0 uses the layout for the rightmost button; types 1 and 2 share the other layout.
		if (type == 0) {
			view = LayoutInflater.from(this).inflate(R.layout.popup_video_recommond_right, null);
		} else {
			view = LayoutInflater.from(this).inflate(R.layout.popup_video_recommond, null);
		}
		final TextView tvRecommend = (TextView) view.findViewById(R.id.tv_recommend);

		final PopupWindow mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setContentView(view);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOutsideTouchable(true);

		//按触发按钮的位置设置水平偏移
		int xoff = DisplayUtils.dp2px(15);
		// Any type other than 0, 1 or 2 keeps the 15 dp default offset. The popup is anchored
		// top-right, just below the status bar and title bar.
		switch (type) {
			case 0:
				xoff = DisplayUtils.dp2px(15);
				break;
			case 1:
				xoff = DisplayUtils.dp2px(28);
				break;
			case 2:
				xoff = DisplayUtils.dp2px(95);
				break;
		}
		mPopupWindow.showAtLocation(getWindow().getDecorView(),
				Gravity.TOP | Gravity.RIGHT,
				xoff, getResources().getDimensionPixelSize(
						R.dimen.status_bar_height) + getResources().getDimensionPixelSize(R.dimen.title_bar_height));

		if (isRecommend == 1) {
			tvRecommend.setSelected(true);
		} else {
			tvRecommend.setSelected(false);
		}

		tvRecommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the flag at click time, so repeated taps toggle it: 1 becomes 0, and any
				// other value becomes 1.
				doRecommendArticleTask(tvRecommend, isToHome, draftResult.getIsRecommend() == 1 ? 0 : 1);
			}
		});
	}

	private void doRecommendArticleTask(final TextView textView, final int isToHome, final int isRecommend) {
		Map<String, String> params = new HashMap<>(8);
		params.put("id", draftResult.getId());
		params.put("isRecommend", isRecommend + "");
		params.put("articleType", "2");
		ApiClient.requestResult(ApiFactory.create(EditorApi.class)
				.newsRecommend(params), new RxResultSubscriber() {
			@Override
			protected void onSuccess(int code, String msg) {
				// The local draft changes only after the server accepts, so the next toggle starts
				// from the confirmed value.
				draftResult.setIsRecommend(isRecommend);
				draftResult.setIsToHome(isToHome);
				textView.setSelected(isRecommend == 1);
				setResult(RESULT_OK);
			}

			@Override
			protected void onFailure(int code, String msg) {
				ToastUtils.showShort(msg);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Returns to portrait first. If the player was in full-screen window mode, leaving it uses
		// up the back press.
		if (orientationUtils != null) {
			orientationUtils.backToProtVideo();
		}
		if (GSYVideoManager.backFromWindowFull(this)) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		// Pausing happens before super, and isPause blocks rotation handling while the page is in
		// the background.
		mVideoPlayer.getCurrentPlayer().onVideoPause();
		isPause = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		mVideoPlayer.getCurrentPlayer().onVideoResume(false);
		isPause = false;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mVideoPlayer.getCurrentPlayer().release();
		if (orientationUtils != null) {
			orientationUtils.releaseListener();
		}

		super.onDestroy();
	}

	/**
	 * 播放中且未暂停时，由播放器处理横竖屏切换
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rotation is passed to the player only while a prepared video is playing in the
		// foreground.
		if (isPlay && !isPause) {
			mVideoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
		}
	}

}
