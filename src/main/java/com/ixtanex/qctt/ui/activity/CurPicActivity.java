/*
 * Changes the user's avatar. The user picks a gallery image or takes a photo, and either result
 * goes to the system crop screen, which returns a 100 x 100 bitmap. That bitmap is compressed to
 * JPEG and uploaded straight away: getToken fetches an upload token, then upload sends the bytes
 * through the Qiniu UploadManager under fileName. Only after a successful upload is the OK button
 * wired to a getUrl listener, which sends the image URL to the server through changeHeadLogoTask.
 * The request codes tie each activity result to its step. fileName is shared by the upload key and
 * the URL that is sent.
 */
package com.ixtanex.qctt.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.MD5Encoder;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.XUtilsNet;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/*********************************************************************************
 * 类名称: CurPicActivity   更换头像
**********************************************************************************/
public class CurPicActivity extends  Activity{

	/**
	 * NONE has the same value as Activity.RESULT_CANCELED (0), so onActivityResult treats it as a
	 * cancelled pick, capture or crop. The next three constants are request codes for the camera,
	 * the gallery and the crop screen.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * Upload key and last segment of the image URL. It is set once in onCreate, so every upload
	 * from one instance of the screen uses the same key.
	 */
	private String fileName;

	ImageView imageView; // 预览图片

	Button button0 = null; // 选择图片
	Button button1 = null; // 照相
	Button button2 = null; // 取消
	Button button_cancel = null; // 上传界面的取消
	Button button_ok = null; // 上传

	private int tag;
	
	private LinearLayout ll_buttom;
	private LinearLayout ll_btn;
	private RelativeLayout rl_mypicbg;
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setSessionContinueMillis(3 * 1000);
		setContentView(R.layout.curpic_activity_head);
		

		imageView = (ImageView) findViewById(R.id.imageID);
		rl_mypicbg = (RelativeLayout) findViewById(R.id.rl_mypicbg);
		
		// 获取按钮对象
		button0 = (Button) findViewById(R.id.btn_01);
		button1 = (Button) findViewById(R.id.btn_02);
		button2 = (Button) findViewById(R.id.btn_03);
	
		// 设置字体颜色
		button0.setTextColor(Color.rgb(0, 0, 225));
		button1.setTextColor(Color.rgb(0, 0, 225));
		button2.setTextColor(Color.rgb(0, 0, 225));
		
		
		long timeStamp = System.currentTimeMillis();
		try {
			// The name is the MD5 encoding of the current millisecond timestamp written as a
			// decimal string.
			fileName =  MD5Encoder.encode(timeStamp + "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		rl_mypicbg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		tag = getIntent().getIntExtra("tag", 0);
		button_cancel = (Button) findViewById(R.id.btn_canel);
		button_ok = (Button) findViewById(R.id.btn_ok);
		ll_buttom = (LinearLayout) findViewById(R.id.ll_buttom);
		ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
		

		// 添加按钮监听
		button0.setOnClickListener(new View.OnClickListener() {// 从相册中去获取
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								CurPicActivity.IMAGE_UNSPECIFIED);
						startActivityForResult(intent, PHOTOZOOM);
					}
				});

		button1.setOnClickListener(new View.OnClickListener() {// 激活照相机
					@Override
					public void onClick(View v) {
						// 调用照相机
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes the full image to temp.jpg at the external storage
						// root. onActivityResult reopens that same path rather than reading the
						// result Intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
								.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"temp.jpg")));
						startActivityForResult(intent, PHOTOHRAPH);
					}
				});

		View.OnClickListener listener = new View.OnClickListener() {// 取消
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		
		button2.setOnClickListener(listener);
		button_cancel.setOnClickListener(listener);
	}

	// 激活相机操作完成后返回图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning early here keeps a cancelled pick, capture or crop from being processed.
		if (resultCode == NONE)
			return;

		// 拍照
		if (requestCode == PHOTOHRAPH) {
			// 拍照保存的文件路径
			File picture = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			startPhotoZoom(Uri.fromFile(picture));
		}

		// The camera branch runs before this null check because, with EXTRA_OUTPUT set, its result
		// Intent can be null. Gallery and crop results need data.
		if (data == null)
			return;

		// 读取相册缩放图片
		if (requestCode == PHOTOZOOM) {
			startPhotoZoom(data.getData());
		}
		// 处理结果
		if (requestCode == PHOTORESOULT) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				// Swaps the source buttons for the upload/confirm bar.
				ll_buttom.setVisibility(View.VISIBLE);
				ll_btn.setVisibility(View.GONE);
				Bitmap photo = extras.getParcelable("data");
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				// JPEG at quality 50 keeps the upload small. The preview below still shows the
				// uncompressed bitmap.
				photo.compress(Bitmap.CompressFormat.JPEG, 50, bao);
				byte[]b = bao.toByteArray();
				// The upload starts at once, before the user confirms. The OK button only sends
				// the resulting URL to the server afterwards.
				getToken(b);
				imageView.setImageBitmap(photo);
				// Removing the background listener stops a tap outside from closing the screen
				// once a photo is chosen.
				rl_mypicbg.setOnClickListener(null);
			}
			System.out.println("到这里了!");
		}
	}
	

	/**
	 * Opens the system crop screen at a 1:1 aspect with a 100 x 100 output. The result comes back
	 * under PHOTORESOULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		// return-data true makes the crop screen put the cropped bitmap in the result extras under
		// "data", which the PHOTORESOULT branch reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}
	/**
	 * 获取token
	 */
	private void getToken(final byte[]b) {
		// The current QcttGlobal.token is sent. The reply must be JSON with a string field "token"
		// holding the upload token.
		Map<String, String> params = new HashMap<>();
		params.put("token", QcttGlobal.token);
		XUtilsNet.post("https://api.example/index.php/Token/getToken",params, new Callback.CommonCallback<String>() {

			private String token;

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// JSONObject.get throws JSONException when "token" is missing, so a reply
					// without it takes the failure path: the screen closes and an error toast is
					// shown.
					token = (String) jsonObject.get("token");
				} catch (JSONException e) {
					e.printStackTrace();
					finish();
					ScreenUtils.showtoast_ERROR(getApplicationContext(), "图片上传失败!");
					return;
				}
				upload(token, b);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A request error also closes the screen, so the user has to start again.
				finish();
				ScreenUtils.showtoast_ERROR(getApplicationContext(), "图片上传失败!");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
	/**
	 * 文件上传
	 * @param token
	 */
	private void upload(final String token,final byte[] b){
		UploadManager uploadManager = new UploadManager();
		// Bytes are uploaded under key fileName with the fetched token. The null last argument
		// leaves the upload options at their defaults.
		uploadManager.put(b, fileName, token, new UpCompletionHandler() {
			public void complete(String key,ResponseInfo info, JSONObject res) {
				// The public URL is built from fileName alone, not from the key passed back to
				// this callback.
				String url = "http://images.example/"  + fileName;
				System.out.println(url + ":图片路径");
				if(info.isOK()){
					// Only a successful upload binds the OK button. Before that, this class sets
					// no listener on it. On failure the screen stays open and shows an error
					// toast.
					button_ok.setOnClickListener(new getUrl(url));
				}else{
					ScreenUtils.showtoast_ERROR(getApplicationContext(), "发送失败!");
				}
			}
		}, null);
	}
	
	
	/**
	 * Success is decided by JsonJudger over "statusCode" and "400". Only then does the screen return
	 * the URL to the caller, show a toast and close.
	 */
	private void changeHeadLogoTask(final String id , final String headUrl){
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("userid", "" + id);
		hashMap.put("headlogo", headUrl);
		QcttHttpClient.post("/Users/updateUserheadlogo", hashMap, new TypeStringHttpHandler() {
			
			@Override
			public void onSuccess(String result) {
				boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
				if (judger) {
					Intent intent_my = new Intent();
					intent_my.putExtra("iv_head", headUrl);
					setResult(2000, intent_my);
					ScreenUtils.showtoast_OK(getApplicationContext(), "修改成功!");
					finish();
				} else {
					ScreenUtils.showtoast_ERROR(getApplicationContext(), "修改失败!");
				}
			}
			
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				// On failure the screen stays open, so the user can tap OK again to resend the
				// same URL.
				ScreenUtils.showtoast_ERROR(getApplicationContext(), "修改失败!");
			}
		});
	}
	/**
	 * On tap, sends the new URL for the current user. Once the server accepts it, it is returned to
	 * the caller under "iv_head" with result code 2000.
	 */
	private class getUrl implements View.OnClickListener{
		/**
		 * Fixed for one upload. A later successful upload installs a new listener in place of this
		 * one.
		 */
		private String url;
		public getUrl(String url) {
			this.url = url;
		}
		@Override
		public void onClick(View v) {
			changeHeadLogoTask(UserInfoHelper.getUserId(), url);
		}
	}
}
