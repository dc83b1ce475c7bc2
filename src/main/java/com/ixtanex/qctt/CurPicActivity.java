/*
 * Lets the user pick a new profile picture from the gallery or the camera, crop it, upload it and
 * save its address as the user's head logo. Both sources go through startPhotoZoom, whose crop
 * result comes back as a 100x100 bitmap. That bitmap is compressed to JPEG, a token is fetched
 * from the server, and the bytes are uploaded with the Qiniu UploadManager under fileName. Only
 * after a successful upload does the OK button get a listener that posts the image address. On
 * success the activity returns result code 2000 with the address in the iv_head extra and
 * finishes.
 */
package com.ixtanex.qctt;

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

import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.utils.MD5Encoder;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.ScreenUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CurPicActivity extends Activity {
	/**
	 * Request codes for startActivityForResult. NONE is also compared with resultCode in
	 * onActivityResult, where 0 equals Activity.RESULT_CANCELED.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	ImageView imageView;
	// 布局
	Button button0 = null;
	Button button1 = null;
	Button button2 = null;
	Button button_cancel = null;
	Button button_ok = null;
	private LinearLayout ll_btn;
	private LinearLayout ll_buttom;
	private RelativeLayout rl_mypicbg;
	private int tag;
	/**
	 * Upload key, the MD5 of the creation time in milliseconds; it stays null if encoding throws.
	 */
	private String fileName;
	

	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setSessionContinueMillis(3000);
		setContentView(R.layout.curpic_activity_head);
		imageView = (ImageView) findViewById(R.id.imageID);
		rl_mypicbg = (RelativeLayout) findViewById(R.id.rl_mypicbg);
		button0 = (Button) findViewById(R.id.btn_01);
		button1 = (Button) findViewById(R.id.btn_02);
		button2 = (Button) findViewById(R.id.btn_03);
		button0.setTextColor(Color.rgb(0, 0, 225));
		button1.setTextColor(Color.rgb(0, 0, 225));
		button2.setTextColor(Color.rgb(0, 0, 225));
		// 保存文件名的设置
		long time = System.currentTimeMillis();
		try {
			fileName = MD5Encoder.encode(time+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Tapping the background closes the screen until a cropped photo arrives, at which point
		// onActivityResult removes this listener.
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
		button0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
				innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
				startActivityForResult(innerIntent, PHOTOZOOM);
			}	
		});
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its image to temp.jpg on external storage, and
				// onActivityResult rebuilds the same path to crop it.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(
								Environment.getExternalStorageDirectory(),
								"temp.jpg")));
				startActivityForResult(intent, PHOTOHRAPH);
			}
		});
		button2.setOnClickListener(button_cancel_click);
		button_cancel.setOnClickListener(button_cancel_click);
	}

	View.OnClickListener button_cancel_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CurPicActivity.this.finish();
		}
	};

	/**
	 * Any non-cancelled result is handled by request code. A camera shot is cropped from temp.jpg
	 * before the null check, since that path does not use the data Intent. A gallery pick crops
	 * the returned Uri, and a crop result carries the bitmap in the data extra. Cropping starts
	 * another activity, so this method runs again with PHOTORESOULT.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != NONE) {
			if (requestCode == PHOTOHRAPH) {
				File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
				startPhotoZoom(Uri.fromFile(picture));
			}
			if (data == null)
				return;
			if (requestCode == PHOTOZOOM) {
				startPhotoZoom(data.getData());
			}
			if (requestCode == PHOTORESOULT) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Swaps which button bar is visible once a cropped picture is ready.
					ll_buttom.setVisibility(View.VISIBLE);
					ll_btn.setVisibility(View.GONE);
					Bitmap photo = extras.getParcelable("data");
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// JPEG at quality 50 keeps the upload small. The bytes go to getToken while
					// the bitmap is shown as a preview.
					photo.compress(Bitmap.CompressFormat.JPEG, 50, stream);
					final byte[] b = stream.toByteArray();
					getToken(b);
					imageView.setImageBitmap(photo);
					rl_mypicbg.setOnClickListener(null);
				}
				System.out.println("到这里了!");
			}
		}
	}

	/**
	 * Asks a crop activity for a square 1:1 selection scaled to 100x100 and returned inline as a
	 * bitmap through return-data. This is why onActivityResult reads the data extra instead of a
	 * file.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * First step of the upload: POSTs to the token endpoint and reads token from the JSON. If
	 * parsing fails or the request fails, the screen closes with an upload error toast and upload
	 * is never called.
	 */
	private void getToken(final byte[] b){
		HttpUtils http = new HttpUtils();
		String tokenPath = "https://api.carapp.example/index.php/Token/getToken";
		http.send(HttpRequest.HttpMethod.POST, tokenPath, new RequestCallBack<String>() {

			private String token;


			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println(result);
				try {
					JSONObject json = new JSONObject(result);
					token = (String) json.get("token");
				} catch (JSONException e) {
					e.printStackTrace();
					CurPicActivity.this.finish();
					ScreenUtils.showtoast_ERROR(getApplicationContext(), "图片上传失败!");
					return;
				}
				upload(token,b);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				CurPicActivity.this.finish();
				ScreenUtils.showtoast_ERROR(getApplicationContext(), "图片上传失败!");
			}
		});
	}
	
	/**
	 * Puts the JPEG bytes under the key fileName. The resulting public address is the image host
	 * plus that same key, so the two must stay in step.
	 */
	private void upload(String token,byte[] b){
		System.out.println(token+":这是tonken");
		UploadManager uploadManager = new UploadManager();
		uploadManager.put(b, fileName, token,
				new UpCompletionHandler() {

					public void complete(String key,
							com.qiniu.android.http.ResponseInfo info, JSONObject response) {
						String url = "http://images.carapp.example/"+fileName;
						System.out.println(url+":图片路径");
						if (info.isOK()) {
							// Arms the OK button only after the upload succeeded; before that, OK
							// has no listener and tapping it does nothing.
							button_ok.setOnClickListener(new getUrl(url));
						} else {
							ScreenUtils.showtoast_ERROR(getApplicationContext(),"发送失败!");
						}
					}

				}, null);
	}
	
	/**
	 * Click listener holding the uploaded image address, so the address reaches getask only when
	 * the user confirms.
	 */
	private class getUrl implements View.OnClickListener{
		private String url;
		public getUrl(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			// userID is parsed as an int here, and the head logo field is named "headlogo".
			getask(Integer.parseInt(BaseApplication.userID), "headlogo", url, Constants.HOST_URL+"/Users/updateUserheadlogo");
		}
	}

	/**
	 * Sends userid and the name/value pair from a pooled background thread, then hops back with
	 * ThreadUtils.post to touch views and finish. JsonJudger is called with the statusCode key and
	 * "400". Its boolean decides between returning result 2000 with the iv_head extra and showing
	 * an error toast.
	 */
	private void getask(final int id,final String name,final String param,final String url) {
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("userid", id+"");
		hashMap.put(name, param);
		System.out.println("=======userid======="+id);
		System.out.println("---------name--"+name+"---params--"+param);
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			public void run() {
				boolean statuscode = JsonJudger.JsonJudger(
						HttpClientDao.getListHttpClientPost(
								Constants.HOST_URL + "/Users/updateUserheadlogo", hashMap),
						"statusCode", "400");
				if (statuscode) {
					ThreadUtils.post(new Runnable() {
						@Override
						public void run() {
							Intent intent_my=new Intent();
							intent_my.putExtra("iv_head", param);
							CurPicActivity.this.setResult(2000, intent_my);
							ScreenUtils.showtoast_OK(getApplicationContext(), "修改成功!");
							CurPicActivity.this.finish();
						}
					});
				} else {
					ThreadUtils.post(new Runnable() {
						@Override
						public void run() {
							ScreenUtils.showtoast_ERROR(getApplicationContext(), "修改失败!");
						}
					});
				}
			}
		});
	}
}
