/*
 * Composes and publishes a live-room news post made of text, picked images and one voice
 * recording. All input is gathered in allDataBean, which SelectPhotoAdapter shares to draw the
 * image grid; the grid list holds real images plus an optional trailing "add more" placeholder
 * entry. Picked images arrive through a broadcast from PickImageActivity, and a voice file starts
 * uploading as soon as recording finishes. On publish, any file still without a net path is
 * uploaded by autoUpload, and each upload success re-checks checkInputDataCanAllUpLoad, so the
 * callback that completes the last pending file calls submitForm. submitForm flattens the bean
 * through assembleData and posts it to the server, and on success clears the shared Container
 * selections and closes the screen.
 */
package com.ixtanex.qctt.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.audiorecord.record.ConfigBean;
import com.ixtanex.qctt.audiorecord.record.RecorderListener;
import com.ixtanex.qctt.audiorecord.record.RecorderManager;
import com.ixtanex.qctt.base.LiveRoomBaseActivity;
import com.ixtanex.qctt.imagepicker.activity.PickImageActivity;
import com.ixtanex.qctt.imagepicker.util.Container;
import com.ixtanex.qctt.imagepicker.util.ImageItem;
import com.ixtanex.qctt.model.LiveRoomBean;
import com.ixtanex.qctt.model.LiveRoomBean.LiveRoomIssuanceBean;
import com.ixtanex.qctt.model.LiveRoomBean.LiveRoomIssuanceBean.ImagePath;
import com.ixtanex.qctt.model.LiveRoomBean.LiveRoomIssuanceBean.VoicePath;
import com.ixtanex.qctt.model.LiveRoomBean.UserInfo;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.ui.adapters.SelectPhotoAdapter;
import com.ixtanex.qctt.ui.adapters.SelectPhotoAdapter.OnViewClickListener;
import com.ixtanex.qctt.ui.view.MyGridView;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.InputMethodUtil;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.ProcessDialogTool;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.util.UploadFileUtil;
import com.ixtanex.qctt.util.UploadFileUtil.UploadListener;
import com.ixtanex.qctt.voice.AudioRecordButton;
import com.ixtanex.qctt.voice.MediaManager;
import com.cyderix.qctt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 直播间的发表新闻
 */
@SuppressLint("InflateParams")
public class LiveRoomIssuanceNewsActivity extends LiveRoomBaseActivity implements
		OnClickListener, OnViewClickListener {
	/** "继续添加"的隐藏路径 */
	public final static String addImagepath = "assets://jixutianjia.png";
	// 最大图片选择数为9
	public static final int MAXIMAGECOUNT = 9;
	// 图库选择的图片类型
	public static final String IMAGE_UNSPECIFIED = "image/*";

	private ImageView letf_menu_iv;
	private ImageView right_menu_iv;
	private TextView title_tv;

	// 发表需要POST上传到服务器的所有数据
	private LiveRoomBean.LiveRoomIssuanceBean allDataBean;
	// 获取的个人信息对象
	private LiveRoomBean.UserInfo userInfo;

	private EditText issuancenews_word_et;
	private ImageView issuancenews_add_voice_iv;

	private ImageView issuancenews_add_pic_iv;

	private MyGridView issuancenews_pic_mgv;

	private SelectPhotoAdapter adapter;
	private LinearLayout issuancenews_topmenu_ll;

	/**
	 * Box shown after a recording exists; it holds the duration label, the play area and the
	 * delete button.
	 */
	private RelativeLayout issuancenews_voice_rl;
	private TextView voice_seconds;

	private ImageView issuancenews_voice_delete_iv;
	private LinearLayout issuancenews_voice_ll;

	/**
	 * View whose background is swapped for the playing animation while the recording plays.
	 */
	private View id_recorder_anim;
	private View issuancenews_voice_v;

	// ----------------------发表的时候所要用的变量------------------------//
	private String liveId;
	/**
	 * These strings, together with liveId above, are written by assembleData and read straight
	 * after by submitForm as the POST parameters.
	 */
	private String title;
	private String pic;
	private String voice;
	private String lasting;
	private String userName;
	private String headrLogo;

	// ------------------------------------------------------------------//
	/** 获取个人信息成功 */
	private static final int GET_USERINFO_SUCCESS = 1111;
	/** 获取个人信息失败 */
	private static final int GET_USERINFO_FAIL = 2222;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liveroom_issuancenews);
		// Views must be found before initData, because initData attaches the adapter to the grid
		// view.
		findViewById();
		initData();
		initView();
	}

	@Override
	protected void findViewById() {
		letf_menu_iv = (ImageView) findViewById(R.id.letf_menu_iv);
		right_menu_iv = (ImageView) findViewById(R.id.right_menu_iv);
		title_tv = (TextView) findViewById(R.id.title_tv);

		issuancenews_word_et = (EditText) findViewById(R.id.issuancenews_word_et);
		issuancenews_add_voice_iv = (ImageView) findViewById(R.id.issuancenews_add_voice_iv);
		issuancenews_add_pic_iv = (ImageView) findViewById(R.id.issuancenews_add_pic_iv);
		issuancenews_topmenu_ll = (LinearLayout) findViewById(R.id.issuancenews_topmenu_ll);

		issuancenews_voice_rl = (RelativeLayout) findViewById(R.id.issuancenews_voice_rl);
		voice_seconds = (TextView) findViewById(R.id.voice_seconds);

		issuancenews_voice_delete_iv = (ImageView) findViewById(R.id.issuancenews_voice_delete_iv);
		issuancenews_voice_ll = (LinearLayout) findViewById(R.id.issuancenews_voice_ll);

		id_recorder_anim = findViewById(R.id.id_recorder_anim);
		issuancenews_voice_v = findViewById(R.id.issuancenews_voice_v);

		issuancenews_pic_mgv = (MyGridView) findViewById(R.id.issuancenews_pic_mgv);

	}

	@Override
	protected void initData() {
		// Starts with an empty image list and an empty VoicePath, so later code can call
		// getImagePath() and getVoicePaths() without null checks.
		Intent intent = getIntent();
		String liveId = intent.getStringExtra("liveId");
		allDataBean = new LiveRoomIssuanceBean();

		List<ImagePath> imagePaths = new ArrayList<LiveRoomBean.LiveRoomIssuanceBean.ImagePath>();
		VoicePath voicePath = new VoicePath();

		allDataBean.setImagePath(imagePaths);
		allDataBean.setVoicePaths(voicePath);
		allDataBean.setLiveId(liveId);
		// The adapter holds this same bean, so changes to its image list appear after
		// notifyDataSetChanged.
		adapter = new SelectPhotoAdapter(this, allDataBean, this);
		issuancenews_pic_mgv.setAdapter(adapter);

	}

	@Override
	protected void initView() {
		title_tv.setText("发新闻");
		letf_menu_iv.setOnClickListener(this);
		right_menu_iv.setOnClickListener(this);
		issuancenews_add_voice_iv.setOnClickListener(this);
		issuancenews_add_pic_iv.setOnClickListener(this);
		issuancenews_voice_delete_iv.setOnClickListener(this);
		issuancenews_voice_ll.setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		// Back goes through the left-menu click, so it gets the same discard confirmation as the
		// title-bar button.
		letf_menu_iv.performClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.letf_menu_iv:// 左菜单
			// If anything was entered, the user must confirm before leaving. With nothing entered,
			// the global picker selections are cleared so the next picker session starts empty.
			boolean checkInputData = checkInputData(false);
			if (checkInputData) {
				showExitDialog();
			} else {
				Container.newSelectedImage.clear();
				Container.allSelectedImage.clear();
				finish();
			}
			break;
		case R.id.right_menu_iv:// 右菜单
			try {
				// 验证输入的信息，是否满足条件
				boolean hasInput = checkInputData(true);
				if (hasInput) {
					// Re-arms the single failure toast for this new publish attempt.
					toastFlag = true;
					// 显示一个蒙层 loading
					DialogUtils.showLoadingMessage(this, "正在上传,请稍后...", true);
					// 先验证所有文件是否上传成功，没有上传的话，就在点击发表的时候一下子上传给七牛云
					// 提交请求服务器，发表新闻，提交前至少确认所有的文件全部验证上传成功
					if (checkInputDataCanAllUpLoad()) {
						// 提交前至少确认所有的文件全部验证上传成功
						submitForm();
					} else {
						// Dismisses the loading dialog if an upload fails, and submits
						// automatically once the last pending upload succeeds.
						autoUpload(true, true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.issuancenews_add_voice_iv:// 录音
			recorder();
			break;
		// Plays the local file, so playback works before or without the upload.
		case R.id.issuancenews_voice_ll:
			// 播放或者暂停声音
			playOrStopVoice(allDataBean.getVoicePaths().getLocalPath(),
					id_recorder_anim);
			break;
		case R.id.issuancenews_voice_delete_iv:
			// A zero length and null paths make checkInputData and checkInputDataCanAllUpLoad
			// treat the post as having no voice, and the add-voice button reappears.
			issuancenews_voice_rl.setVisibility(View.GONE);
			// 从数据对象上删除该数据
			allDataBean.getVoicePaths().setLasting(0);
			allDataBean.getVoicePaths().setLocalPath(null);
			allDataBean.getVoicePaths().setNetPath(null);
			issuancenews_add_voice_iv.setVisibility(View.VISIBLE);
			issuancenews_voice_v.setVisibility(View.GONE);
			break;
		case R.id.issuancenews_add_pic_iv:
			Intent intent = new Intent(LiveRoomIssuanceNewsActivity.this,
					PickImageActivity.class);
			// The picker reports its result through the "data.broadcast.imageChoiceFinish"
			// broadcast, not through an activity result.
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 当前是否进行了重新输入toast提示
	private boolean toastFlag = true;
	// 图片选择广播是否已注册
	private boolean receiverRegistered = false;

	@Override
	protected void onResume() {
		// The receiver is registered only once and stays registered while this screen is paused
		// behind the picker, so the picker's broadcast is still received; onDestroy unregisters
		// it. From API 33 the export flag is required, and RECEIVER_NOT_EXPORTED accepts only
		// broadcasts sent by this app.
		IntentFilter filter = new IntentFilter(
				"data.broadcast.imageChoiceFinish");
		if (!receiverRegistered) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(imageChoiceFinishReceiver, filter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(imageChoiceFinishReceiver, filter);
			}
			receiverRegistered = true;
		}
		super.onResume();
	}

	/**
	 * 检查输入的数据，是否可以提交上传啦
	 * 
	 * @param isShowToast
	 *            是否需要显示提示
	 */
	private boolean checkInputData(boolean isShowToast) {
		// Returns false only when all three are empty: no text, an empty image list and no local
		// voice path. Example: empty text, no images and no recording returns false and, with
		// isShowToast, shows "您尚未输入任何信息".
		if ((issuancenews_word_et.getText().toString() == null || ""
				.equals(issuancenews_word_et.getText().toString()))
				&& allDataBean.getImagePath().isEmpty()
				&& allDataBean.getVoicePaths().getLocalPath() == null) {
			if (isShowToast) {
				Toast.makeText(LiveRoomIssuanceNewsActivity.this, "您尚未输入任何信息",
						Toast.LENGTH_SHORT).show();
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 验证是否可以从此处就直接提交啦
	 * 
	 * @return false 代表不可以提交 true 代表可以提交
	 */
	private synchronized boolean checkInputDataCanAllUpLoad() {
		// A voice counts as ready if there is no local file or it already has a net path. Each
		// image counts as ready if it has no local path, is the placeholder, or has a net path.
		// The check returns false at the first file still pending. Example: two images, only one
		// with a net path, gives false.
		boolean flag = true;
		// 验证录音数据
		if (allDataBean.getVoicePaths().getLocalPath() == null
				|| allDataBean.getVoicePaths().getNetPath() != null) {
		} else {
			flag = false;
			return flag;
		}
		// 验证图片数据是否都上传成功啦
		List<ImagePath> imagePaths = allDataBean.getImagePath();
		if (!imagePaths.isEmpty()) {
			for (ImagePath imagePath2 : imagePaths) {

				if (imagePath2.getLocalPath() == null
						|| imagePath2.isAddPic()
						|| imagePath2.getNetPath() != null) {
				} else {
					flag = false;
					return flag;
				}
			}
		}
		return flag;
	}

	/**
	 * 自动上传,只在点击发表的时候触发，把尚未上传的图片和录音文件上传至七牛云
	 * 
	 * @param whenUploadFailIsDismissDialog
	 *            上传失败时是否关闭loading并提示
	 * @param canAutoSubmit
	 *            全部上传成功后是否自动提交
	 */
	private void autoUpload(final boolean whenUploadFailIsDismissDialog,
			final boolean canAutoSubmit) {
		// Starts one upload for each image that has a local path but no net path, and one for a
		// recording in the same state. Nothing here waits for them; the results are handled in the
		// callbacks.
		boolean checkInputData1 = checkInputData(false);
		if (checkInputData1) {
			// 图片文件处理
			if (!allDataBean.getImagePath().isEmpty()) {
				List<ImagePath> imagePaths = allDataBean.getImagePath();
				for (final ImagePath next : imagePaths) {
					if (!next.isAddPic() && next.getLocalPath() != null
							&& next.getNetPath() == null
							&& !next.getLocalPath().contains(addImagepath)) {
						UploadFileUtil.compressAndUploadImage(
								next.getLocalPath(), 1024,
								new UploadListener() {
									@Override
									public void uploadSuccess(String linkUrl) {
										// Writes into the same ImagePath held by allDataBean,
										// which is what checkInputDataCanAllUpLoad reads; only the
										// callback finishing the last pending file sees everything
										// ready.
										next.setNetPath(linkUrl);
										if (canAutoSubmit) {
											// 验证是否可以提交啦，可以提交，就直接提交
											boolean checkInputDataCanAllUpLoad = checkInputDataCanAllUpLoad();
											if (checkInputDataCanAllUpLoad) {
												submitForm();
											}
										}
									}

									@Override
									public void uploadFail() {
										if (whenUploadFailIsDismissDialog
												&& toastFlag) {
											DialogUtils.dismiss();
											Toast.makeText(context, "上传失败",
													Toast.LENGTH_SHORT).show();
											toastFlag = false;
										}
									}
								});
					}

				}
			}
			// 录音文件处理
			final LiveRoomBean.LiveRoomIssuanceBean.VoicePath vp = allDataBean
					.getVoicePaths();
			// If the background upload started in recorder already set the net path, the recording
			// is not uploaded again.
			if (vp.getLocalPath() != null && vp.getNetPath() == null) {
				UploadFileUtil.upLoadFileToQiNiu(new File(vp.getLocalPath()),
						new UploadListener() {
							@Override
							public void uploadSuccess(String linkUrl) {
								vp.setNetPath(linkUrl);
								if (canAutoSubmit) {
									// 验证是否可以提交啦，可以提交，就直接提交
									boolean checkInputDataCanAllUpLoad = checkInputDataCanAllUpLoad();
									if (checkInputDataCanAllUpLoad) {
										submitForm();
									}
								}
							}

							@Override
							public void uploadFail() {
								if (whenUploadFailIsDismissDialog && toastFlag) {
									Toast.makeText(context, "上传失败",
											Toast.LENGTH_SHORT).show();
									DialogUtils.dismiss();
									toastFlag = false;
								}
							}
						});
			}
		}
	}

	/**
	 * 进行拼装数据，组装数据
	 * 
	 * @return true 数据验证成功,可以继续提交， false 数据验证失败或获取用户信息失败,不可以继续提交<br/>
	 * 
	 */
	private boolean assembleData() {
		// Returns false, dismisses the loading dialog and reports an expired login when no
		// nickname is stored. Otherwise it copies the profile into the bean and fills the request
		// fields.
		boolean flag = false;
		System.out.println("assembleData()--start--");
		// 检测用户昵称是否存在
		if (StringUtils.isBlank(UserInfoHelper.getNikeName())) {
			DialogUtils.dismiss();
			Toast.makeText(this, "您的登录信息已过期,请重新登录", Toast.LENGTH_SHORT).show();
		} else {
			allDataBean.setUserName(UserInfoHelper.getNikeName());
			allDataBean.setHeadrLogo(UserInfoHelper.getHeadLogo());
			allDataBean.setUserId(UserInfoHelper.getUserId());
			// ----------------------------------------
			liveId = allDataBean.getLiveId();
			allDataBean.setTitle(issuancenews_word_et.getText().toString());
			if (allDataBean.getTitle() != null) {
				title = allDataBean.getTitle();
			} else {
				title = "";
			}
			List<ImagePath> ips = allDataBean.getImagePath();
			if (!ips.isEmpty()) {
				// Joins the net paths of real images with commas and drops the final comma.
				// Example: images with net paths a and b plus the placeholder give "a,b," and then
				// "a,b". This relies on every real image already having a net path, which the
				// callers check first.
				StringBuffer sb = new StringBuffer();
				for (ImagePath imagePath2 : ips) {
					if (!imagePath2.isAddPic()) {
						sb.append(imagePath2.getNetPath());
						sb.append(",");
					}
				}
				sb.setLength(sb.length() - 1);
				pic = sb.toString();
			} else {
				pic = "";
			}

			// The duration is sent as a string, so 12 becomes "12". Without an uploaded voice,
			// both voice and lasting are sent as empty strings.
			if (allDataBean.getVoicePaths().getNetPath() != null) {
				voice = allDataBean.getVoicePaths().getNetPath();
				lasting = allDataBean.getVoicePaths().getLasting() + "";
			} else {
				voice = "";
				lasting = "";
			}
			userName = UserInfoHelper.getNikeName();
			headrLogo = UserInfoHelper.getHeadLogo();
			// ----------------------------------------
			flag = true;
			System.out.println("assembleData()--end--");
		}

		return flag;
	}

	/**
	 * 提交
	 */
	private void submitForm() {
		// Only a JSON statusCode of "200" counts as success. Success clears the shared selections
		// and the image cache, then finishes. Any other status, an exception while handling the
		// reply, or a network failure dismisses the loading dialog and shows a retry toast, and
		// the entered content stays for another try.
		System.out.println("submitForm()--start--");
		boolean assembleData = assembleData();
		if (assembleData) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("liveId", liveId);
			params.put("title", title);
			params.put("pic", pic);
			params.put("voice", voice);
			params.put("lasting", lasting);
			params.put("userName", userName);
			params.put("headrLogo", headrLogo);

			QcttHttpClient.post("/Applive/addAppliveNews", params,
					new TypeStringHttpHandler() {

						@Override
						public void onSuccess(String result) {
							try {
								Log.e("---", "向服务器提交发表新闻的返回信息-->" + result);
								boolean judger = JsonJudger.JsonJudger(result,
										"statusCode", 200 + "");
								if (judger) {
									try {
										// Dismissing is guarded and its exceptions are ignored, so
										// a dialog that is already gone cannot block the success
										// path.
										if (DialogUtils.isShowing()) {
											DialogUtils.dismiss();
										}
									} catch (Exception e2) {
									}
									Toast.makeText(
											LiveRoomIssuanceNewsActivity.this,
											"发表成功!", Toast.LENGTH_SHORT).show();
									Container.newSelectedImage.clear();
									Container.allSelectedImage.clear();
									UploadFileUtil.clearImageCache();
									finish();
								} else {
									DialogUtils.dismiss();
									Toast.makeText(
											LiveRoomIssuanceNewsActivity.this,
											"发表失败,请稍后重试!", Toast.LENGTH_SHORT)
											.show();
								}
							} catch (Exception e) {
								DialogUtils.dismiss();
								Toast.makeText(
										LiveRoomIssuanceNewsActivity.this,
										"发表失败,请稍后重试!", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(String errorCode, String errorMsg) {
							DialogUtils.dismiss();
							Toast.makeText(LiveRoomIssuanceNewsActivity.this,
									"发表失败,请稍后重试!", Toast.LENGTH_SHORT).show();

						}
					});
			System.out.println("submitForm()--end--");
		}
	}

	/**
	 * 调用录音组件录音，录完之后回调
	 */
	private void recorder() {
		// Assigned once, which lets the delayed Runnable below capture it.
		RecorderManager recorderManager;

		ConfigBean.RecorderLocaltion recorderLocaltion = new ConfigBean.RecorderLocaltion();
		recorderLocaltion.parent = issuancenews_word_et;
		// The recorder panel is placed relative to the text field and is two fifths of the window
		// height; for example, 1920 px gives 768 px.
		recorderLocaltion.height = ScreenUtils.getWindowsHight() * 2 / 5;

		ConfigBean.VoiceFileConfig voiceFileConfig = new ConfigBean.VoiceFileConfig();
		// The millisecond timestamp gives each recording its own file name in the upload cache
		// folder, and the folder is created if it does not exist.
		voiceFileConfig.fileName = "voice_temp_" + new Date().getTime();
		voiceFileConfig.filePath = BaseApplication.CACHE_UPLOAD_VOICE_PATH;
		File f = new File(BaseApplication.CACHE_UPLOAD_VOICE_PATH);
		if (!f.exists()) {
			f.mkdirs();
		}
		recorderManager = RecorderManager.getInstance(this,
				recorderLocaltion, voiceFileConfig, new RecorderListener() {
					@Override
					public void onRecordFinish(File file, final int recorderTime) {
						// A finished recording replaces the voice state and shows the play box in
						// place of the add-voice button. Its upload starts right away, without
						// submitting.
						if (file != null) {
							allDataBean.getVoicePaths().setLocalPath(
									file.getAbsolutePath());
							allDataBean.getVoicePaths().setLasting(
									recorderTime);
							// 显示语音播放的小框框
							issuancenews_voice_rl.setVisibility(View.VISIBLE);
							voice_seconds.setText(recorderTime + "秒   ");
							issuancenews_add_voice_iv.setVisibility(View.GONE);
							issuancenews_voice_v.setVisibility(View.VISIBLE);

							// 将此文件上传至七牛云,不用回调提交，更新一下状态啦
							UploadFileUtil.upLoadFileToQiNiu(file,
									new UploadListener() {

										@Override
										public void uploadSuccess(String linkUrl) {
											// 更新一下录音文件的网路地址啦
											if (file.getAbsolutePath().equals(
													allDataBean.getVoicePaths().getLocalPath())) {
												allDataBean.getVoicePaths()
														.setNetPath(linkUrl);
											}
											System.gc();
										}

										@Override
										public void uploadFail() {
											System.gc();
										}
									});
						}
					}

					@Override
					public void onRecordCancel() {
					}
				}, audioPermisionValidListener);
		try {
			// The keyboard is hidden first. If showRecorder throws, showing is retried once, 500
			// ms later, on the button's message queue.
			InputMethodUtil.hideInputMethod(this);
			recorderManager.showRecorder();
		} catch (Exception e) {
			e.printStackTrace();
			issuancenews_add_voice_iv.postDelayed(new Runnable() {
				@Override
				public void run() {
					recorderManager.showRecorder();
				}
			}, 500);
		}
	}

	/**
	 * 录音权限验证
	 */
	private AudioRecordButton.AudioPermisionValidListener audioPermisionValidListener = new AudioRecordButton.AudioPermisionValidListener() {
		// Called when recording is not permitted; it shows a hint dialog on how to enable the
		// permission, and both of its buttons only close it.
		@Override
		public void onPermisionInValid() {
			final Dialog dialog_hint = ProcessDialogTool.showProcessDialog(
					context, R.layout.view_push_hint, null);
			TextView tv_hint_content = (TextView) dialog_hint
					.findViewById(R.id.tv_hint_content);
			tv_hint_content
					.setText("录音被禁用,请在 \r设置-系统-应用-汽车头条-权限管理\r(将录音权限打开)");
			Button btn_cancel = (Button) dialog_hint
					.findViewById(R.id.btn_cancel);
			Button btn_ok = (Button) dialog_hint.findViewById(R.id.btn_ok);
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_hint.dismiss();
				}
			});
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_hint.dismiss();
				}
			});
		};
	};
	/**
	 * 图片选择的广播
	 */
	public BroadcastReceiver imageChoiceFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent carries comma-separated local paths in the extras addImageUrls and
			// delImageUrls; at least one must be present and non-empty for anything to happen.
			if (intent != null
					&& (intent.getStringExtra("addImageUrls") != null || intent
							.getStringExtra("delImageUrls") != null)) {
				if (!"".equals(intent.getStringExtra("addImageUrls"))
						|| !"".equals(intent.getStringExtra("delImageUrls"))) {
					// 首先对当前页面上的图片删除处理
					if (intent.getStringExtra("delImageUrls") != null) {
						String delImageUrls = intent.getStringExtra("delImageUrls");
						// 使用逗号进行拆分为具体的本地地址信息
						String[] delSplit = delImageUrls.split(",");
						// 调用onDeletePictureClick删除对应的图片
						if (delImageUrls != null && !delImageUrls.equals("")
								&& delSplit.length > 0) {
							// Deletions run first. Each removed path is matched by local path and
							// passed to onDeletePictureClick, which also moves the placeholder
							// again.
							if (LiveRoomIssuanceNewsActivity.this.allDataBean != null) {
								for (String d_url : delSplit) {
									List<ImagePath> imagePath = LiveRoomIssuanceNewsActivity.this.allDataBean
											.getImagePath();
									for (int i = 0; i <imagePath.size(); i++){
										ImagePath ip =imagePath.get(i);
										if (d_url!= null&&d_url.equals(ip.getLocalPath())) {
											onDeletePictureClick(null, i);
										}
									}
								}
							}
						}
					}
					// 处理增加的图片，添加处理
					if (intent.getStringExtra("addImageUrls") != null) {
						String imageUrls = intent.getStringExtra("addImageUrls");
						// 使用逗号进行拆分为具体的本地地址信息
						String[] split = imageUrls.split(",");
						if (imageUrls != null && !imageUrls.equals("")
								&& split.length > 0) {
							if (LiveRoomIssuanceNewsActivity.this.allDataBean
									.getImagePath().isEmpty()
									|| split.length > 0) {
								// 设置一下隐藏
								LiveRoomIssuanceNewsActivity.this.issuancenews_add_pic_iv
										.setVisibility(View.GONE);
							}
							if (!LiveRoomIssuanceNewsActivity.this.allDataBean
									.getImagePath().isEmpty()) {
								for (ImagePath imagePath : LiveRoomIssuanceNewsActivity.this.allDataBean
										.getImagePath()) {
									if (!imagePath.isAddPic()) {
										// 说明已经添加了图片啦
										LiveRoomIssuanceNewsActivity.this.issuancenews_add_pic_iv
												.setVisibility(View.GONE);
										break;
									}
								}
							}
							// The placeholder is taken out, the new images are appended, and the
							// placeholder goes back at the end only while the list has fewer than
							// MAXIMAGECOUNT entries. Example: three images and the placeholder,
							// plus two new ones, give five images and then a placeholder, so six
							// entries. A list of nine images gets no placeholder.
							ImagePath itemImage = null;
							// 先移除继续添加的图片
							List<ImagePath> ips = LiveRoomIssuanceNewsActivity.this.allDataBean
									.getImagePath();
							for (int i = 0; i < ips.size(); i++) {
								if (ips.get(i).isAddPic()) {
									itemImage = ips.remove(i);
								}
							}
							// 添加新选择的图片
							for (String localUrl : split) {
								ImagePath imagePath = new ImagePath();
								imagePath.setAddPic(false);
								imagePath.setLocalPath(localUrl);
								LiveRoomIssuanceNewsActivity.this.allDataBean
										.getImagePath().add(imagePath);
							}
							if (itemImage == null) {
								itemImage = new ImagePath();
								itemImage.setAddPic(true);
								itemImage.setLocalPath(addImagepath);
							}
							if (LiveRoomIssuanceNewsActivity.this.allDataBean
									.getImagePath().size() < MAXIMAGECOUNT) {
								LiveRoomIssuanceNewsActivity.this.allDataBean
										.getImagePath().add(itemImage);
							}
							// 设置数据集刷新ui
							LiveRoomIssuanceNewsActivity.this.adapter
									.setData(LiveRoomIssuanceNewsActivity.this.allDataBean);
							LiveRoomIssuanceNewsActivity.this.adapter
									.notifyDataSetChanged();
						}
					}
				}
			}
		}
	};
	/**
	 * Retries the profile request when it fails; a success message needs no action.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_USERINFO_SUCCESS:
				break;
			case GET_USERINFO_FAIL:
				getUserInfo();
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		// Besides unregistering the picker receiver, this clears the shared selections and closes
		// any loading dialog left by an upload or submit.
		unregisterReceiver(imageChoiceFinishReceiver);
		Container.newSelectedImage.clear();
		Container.allSelectedImage.clear();
		DialogUtils.dismiss();
		System.gc();
		super.onDestroy();
	}

	/**
	 * 显示退出dialog
	 */
	private void showExitDialog() {
		final Dialog dialog = new Dialog(LiveRoomIssuanceNewsActivity.this,
				R.style.custom_dialog);
		View v = LayoutInflater.from(LiveRoomIssuanceNewsActivity.this)
				.inflate(R.layout.dialog_confirm_hint, null);
		TextView tv_hint_content = (TextView) v
				.findViewById(R.id.tv_hint_content);
		Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
		// The dialog is four fifths of the title bar width; for example, 1080 px gives 864 px.
		final int width = issuancenews_topmenu_ll.getWidth();
		dialog.addContentView(v, new ViewGroup.LayoutParams(width * 4 / 5,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv_hint_content.setText("接退出将不会保存已编辑的内容,您确定要放弃编辑吗?");
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
					DialogUtils.dismiss();
					Container.newSelectedImage.clear();
					Container.allSelectedImage.clear();
					UploadFileUtil.clearImageCache();
					finish();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 请求获取个人信息
	 * 
	 */
	private void getUserInfo() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// The reply is parsed into UserInfo only when JsonJudger matches statusCode to "400". In
		// that case the nickname and head logo are stored both in the bean and in UserInfoHelper.
		QcttHttpClient.post("/Users/getUserMessage", hashMap,
				new TypeStringHttpHandler() {

					@Override
					public void onSuccess(String result) {
						boolean judger = JsonJudger.JsonJudger(result,
								"statusCode", 400 + "");
						if (judger) {
							userInfo = BaseApplication.getGson().fromJson(
									result, UserInfo.class);
							// 设置用户名和头像
							LiveRoomIssuanceNewsActivity.this.allDataBean
									.setUserName(userInfo.getData()
											.getNickname());
							LiveRoomIssuanceNewsActivity.this.allDataBean
									.setHeadrLogo(userInfo.getData()
											.getHeadlogo());
							UserInfoHelper.setNikeName(userInfo.getData()
									.getNickname());
							UserInfoHelper.setHeadLogo(userInfo.getData()
									.getHeadlogo());
							LiveRoomIssuanceNewsActivity.this.allDataBean
									.setUserId(UserInfoHelper.getUserId());
							handler.sendEmptyMessage(GET_USERINFO_SUCCESS);
						} else {
							handler.sendEmptyMessage(GET_USERINFO_FAIL);
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMsg) {
						handler.sendEmptyMessage(GET_USERINFO_FAIL);
					}
				});
	}

	/**
	 * 删除图片
	 */
	@Override
	public void onDeletePictureClick(View view, int position) {
		// Removes the entry at position. It also drops the matching ImageItem from
		// Container.allSelectedImage, so the picker no longer shows that image as selected.
		ImagePath imagePath = allDataBean.getImagePath().remove(position);
		// 在list集合当中删除可以
		String localPath = imagePath.getLocalPath();
		try {
			Iterator<ImageItem> iterator = Container.allSelectedImage
					.iterator();
			while (iterator.hasNext()) {
				ImageItem ii = iterator.next();
				if (ii.getImagePath().equals(localPath)) {
					iterator.remove();
				}
			}
		} catch (Exception e) {
		}
		ImagePath itemImage = null;
		// 先移除继续添加的图片
		List<ImagePath> ips = allDataBean.getImagePath();
		// The placeholder is removed and added back at the end only when the list then has between
		// one and eight entries. Example: deleting one of nine images leaves eight, so a
		// placeholder is added, making nine entries. Deleting the last image leaves the list
		// empty, and the large add button is shown instead.
		for (int i = 0; i < ips.size(); i++) {
			if (ips.get(i).isAddPic()) {
				itemImage = ips.remove(i);
			}
		}
		if (itemImage == null) {
			itemImage = new ImagePath();
			itemImage.setAddPic(true);
			itemImage.setLocalPath(addImagepath);
		}
		if (allDataBean.getImagePath().size() > 0
				&& allDataBean.getImagePath().size() < MAXIMAGECOUNT) {
			allDataBean.getImagePath().add(itemImage);
		}
		if (allDataBean.getImagePath().isEmpty()) {
			issuancenews_add_pic_iv.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onAddPictureClick(View v, int position) {
		// Tapping the grid's placeholder opens the picker the same way the large add button does.
		issuancenews_add_pic_iv.performClick();
	}

	@Override
	public void onPictureViewClick(View v, int position) {
	}

	private Drawable background;
	private AnimationDrawable anim_drawable;

	/**
	 * 开始播放音频动画，增强一点用户体验度
	 */
	private void startPlayVoiceAnimation(View v) {
		// Saves the current background so stopPlayVoiceAnimation can restore it once playback ends
		// or is stopped.
		background = v.getBackground();
		v.setBackgroundResource(R.drawable.voice_play_5_3);
		anim_drawable = (AnimationDrawable) v.getBackground();
		anim_drawable.start();
	}

	/**
	 * 停止播放音频动画
	 */
	private void stopPlayVoiceAnimation(View v) {
		// anim_drawable stays null until an animation has started, so the background is only
		// restored after one.
		if (anim_drawable != null) {
			anim_drawable.stop();
			v.setBackground(background);
		}
	}

	/**
	 * 播放或者停止声音
	 * 
	 * @param voicePath
	 *            录音文件的本地路径
	 */
	private void playOrStopVoice(final String voicePath, final View v) {
		// Toggles playback: if MediaManager is already playing, it stops the animation and
		// releases the player. Otherwise it starts the animation and plays the file on a pooled
		// thread; on completion it stops the animation and releases the player. Nothing happens
		// when the path or the view is null.
		if (voicePath != null && v != null) {
			if (MediaManager.isPlaying()) {
				stopPlayVoiceAnimation(v);
				MediaManager.release();
			} else {
				startPlayVoiceAnimation(v);
				// 声音播放比较耗时，开启别的线程，可以防止阻塞当前正在进行的进程
				ThreadUtils.newCachedThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						// 播放完成后停止动画并释放
						MediaManager.playSound(voicePath,
								new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										stopPlayVoiceAnimation(v);
										MediaManager.release();
									}
								});
					}
				});
			}
		}
	}

}
