/*
 * Drives a compose-and-publish screen. The user builds an ordered list of content rows: a title
 * row at index 0, text rows, images that are each followed by a caption row, and voice clips. The
 * user also selects labels and scores each one, capped at 5, and for template "10" picks a model
 * from a paged server search. Startup fetches the label list on a worker thread and builds the
 * label chips, then fills the rows from the server when an id was passed, or else from a draft
 * cached under "carTemplateLocal" plus the template id. Publishing goes from sendoutAll
 * (validation) through getToken, upload and getHttpResUrl, which upload each image or voice file
 * in turn, to addPublicTestList. sendListData, hMap, marklist and uploadImgPos are the state these
 * steps share.
 */
package com.ixtanex.qctt;

import com.ixtanex.qctt.ui.activity.SendoutInputDialog;
import com.ixtanex.qctt.ui.activity.SendoutVoiceDialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.ui.adapters.SendoutAdapter;
import com.ixtanex.qctt.art.AnimatorUtils;
import com.ixtanex.qctt.art.ArcLayout;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.model.ImgAndVoiceSendOut;
import com.ixtanex.qctt.model.MarkColumnBean;
import com.ixtanex.qctt.model.MarkColumnBean.MarkColumnData;
import com.ixtanex.qctt.model.SendoutChangeBean;
import com.ixtanex.qctt.model.SendoutChangeBean.SendoutChangeData;
import com.ixtanex.qctt.model.SendoutContentBean.SendoutData;
import com.ixtanex.qctt.model.SendoutFServiceData;
import com.ixtanex.qctt.model.SendoutModelBean;
import com.ixtanex.qctt.model.SendoutModelBean.SendoutModelData;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.MD5Encoder;
import com.ixtanex.qctt.util.ProcessDialogTool;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.ui.view.ColumnHorizontalScrollView;
import com.ixtanex.qctt.ui.view.MyListView;
import com.ixtanex.qctt.ui.viewholder.SendoutCallBack;
import com.ixtanex.qctt.voice.MediaManager;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.DeviceUtil;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the header buttons, the retry image and every arc-menu child.
 * Also acts as the pull-to-refresh listener for the model search popup, where pulling down reloads
 * page 0 and pulling up loads the next page.
 */
public class SendOutActivity extends BaseActivity implements
		OnClickListener , OnRefreshListener2<ListView>{
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private static final int SENDOUT_CHOICE_PHOTO = 1;
	private TextView tv_send_out;
	private TextView tv_sendout_right_more;
	private LinearLayout ll_sendout_mark;
	private EditText et_sendout_search_model;
	
	private ImageView iv_error;
	private int mScreenWidth = 0;
	private int mScreenHight = 0;
	private double aspect = 1;
	String etSearchName;
	/**
	 * Count of voice clips recorded so far. It is passed to the recorder dialog as the
	 * "voiceNameStr" extra and increases by one for each 510 result.
	 */
	private int voiceNameStr = 0;

	/**
	 * Comes from the "templatelId" intent extra. The value "10" turns on the model search box and
	 * the model checks in sendoutAll, and it is also the suffix of the draft cache key.
	 */
	private String templateId = "";
	/**
	 * An empty id means a new post that may restore a local draft. A non-empty id makes
	 * initMarkColumn load that post from the server instead.
	 */
	private String id = "";
	private String title = "";
	private String dataJson = ""; 
	private String label = "";
	/**
	 * Comma-separated ids of labels that have a score in hMap, built in sendoutAll or
	 * showSaveDialog by appending id and comma and then cutting at the last comma.
	 */
	private String labelId = ""; 
	private String activityId = ""; 
	private String modelId = ""; 
	private String userId = ""; 
	private String userName = "";
	/**
	 * Row index whose voice clip is playing, or -1. Tapping the same voice row again stops
	 * playback instead of restarting it.
	 */
	private int selVoicePos = -1;

	/**
	 * Zero-based page of the model search. New searches and pull-down set it to 0, pull-up adds 1,
	 * and a failed fetch rolls it back by one.
	 */
	private int PAGE = 0;

	/**
	 * Adapter of the search popup. It is created once with the popup, and later result pages only
	 * swap its list.
	 */
	private ModelAdapter modelAdapter;
	private List<SendoutModelData> modelList;
	private LinearLayout ll_sendout_cotent;
	
	private LinearLayout ll_sendout_search;
	
	private RelativeLayout iv_sendout_search;
  	/**
  	 * Labels from the server. Index i here is also child i of ll_sendout_mark, because each chip
  	 * is added at position i, and the deselect and restore code relies on this match.
  	 */
  	private List<MarkColumnData> infoList;
	/**
	 * Maps label id to its integer score as text. Entries are written only when a score row's text
	 * changes, so a selected label without a score has no entry.
	 */
	private HashMap<String, String> hMap;
	/**
	 * Titles of the selected labels, kept in the same order as the score rows in
	 * sendout_mark_bottom, so removing entry i also removes row view i.
	 */
	private List<String> marklist;
	/**
	 * Local recordings made on this screen. They are deleted only after a successful publish.
	 */
	private List<String> voiceLocalPath;
	/**
	 * Upload queue built by sendoutAll: one entry per image (type "2") or voice (type "4") row,
	 * holding its row position and local path, later replaced by the uploaded URL.
	 */
	private List<ImgAndVoiceSendOut> imgAndVoiceSendOut;

	private PopupWindow popupWindow;

	private PullToRefreshListView lv_pop_sendout_search;
	/**
	 * Created on the main thread as a field, so it runs there. A MODEL_CODE message carries the
	 * chosen model name into the search box.
	 */
	private Handler mHandler = new Handler() {   
        @Override
        public void dispatchMessage(Message msg) {
        	super.dispatchMessage(msg);
        	switch (msg.what) {
			case MODEL_CODE:
				et_sendout_search_model.setText(""+msg.obj);
				break;
			}
        }
    };
    
    /**
     * Draft JSON read from the cache. The empty string means no draft, which decides whether the
     * first label is preselected and whether an empty title row is added.
     */
    private String carTemplateLocal;
    
	private SendoutAdapter sendoutAdapter;
	private List<SendoutData> sendListData;
	private RelativeLayout rl_back;
	private ImageView iv_focus_show;
	public static final int NONE = 0;
	private static final int MODEL_CODE = 901;
	private LinearLayout sendout_mark_bottom;
	private ImageView sendout_column_right;
	private LinearLayout ll_buttom;
	private RelativeLayout rl_mypicbg;
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private RelativeLayout rl_column;
	public ImageView shade_left;
	public ImageView shade_right;
	private MyListView lv_sendout;
	private FrameLayout mMenuLayout;
	private ArcLayout mArcLayout;
	/**
	 * The row view currently showing the playback animation, or null. Its background is reset
	 * before another clip starts or when playback stops.
	 */
	private View viewanim;
	private String modelName = "";
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_sendout);
		
		this.tv_sendout_right_more = (TextView) this.findViewById(R.id.tv_sendout_right_more);
		this.ll_sendout_cotent = (LinearLayout) this.findViewById(R.id.ll_sendout_cotent);
		this.iv_error = (ImageView) this.findViewById(R.id.iv_error);
		this.ll_sendout_search = (LinearLayout) this.findViewById(R.id.ll_sendout_search);
		this.iv_sendout_search = (RelativeLayout) this.findViewById(R.id.iv_sendout_search);
		this.et_sendout_search_model = (EditText) this.findViewById(R.id.et_sendout_search_model);
		iv_error.setOnClickListener(this);
		iv_sendout_search.setOnClickListener(this);
		this.rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);
		this.tv_send_out = (TextView) this.findViewById(R.id.tv_send_out);
		this.iv_focus_show = (ImageView) findViewById(R.id.iv_focus_show);
		this.ll_sendout_mark = (LinearLayout) this.findViewById(R.id.ll_sendout_mark);
		this.tv_send_out.setOnClickListener(this);
		this.rl_back.setOnClickListener(this);
		this.ll_buttom = (LinearLayout) this.findViewById(R.id.ll_buttom);
		this.rl_mypicbg = (RelativeLayout) this.findViewById(R.id.rl_mypicbg);
		
		
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) this.findViewById(R.id.mColumnHorizontalScrollView);
		rl_column = (RelativeLayout) this.findViewById(R.id.layout_column);
		sendout_column_right = (ImageView) this
				.findViewById(R.id.sendout_column_right);
		shade_left = (ImageView) this.findViewById(R.id.shade_left);
		shade_right = (ImageView) this.findViewById(R.id.shade_right);

		mArcLayout = (ArcLayout) findViewById(R.id.arc_layout);
		mMenuLayout = (FrameLayout) findViewById(R.id.menu_layout);
		mMenuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideMenu();
			}
		});
		
		// Every arc-menu child gets this activity as its listener, so its clicks fall into the
		// default branch of onClick and are told apart by button text.
		int size = mArcLayout.getChildCount();
		for (int i = 0; i < size; i++) {
			mArcLayout.getChildAt(i).setOnClickListener(this);
		}
		
		iv_focus_show.setOnClickListener(this);
		lv_sendout = (MyListView) this.findViewById(R.id.lv_sendout);
		
		// The intent key is spelled "templatelId" and must match whatever starts this screen.
		templateId = this.getIntent().getStringExtra("templatelId");
		id = this.getIntent().getStringExtra("id");
		activityId = this.getIntent().getStringExtra("activityId");
		userId = BaseApplication.userID;
		userName = CacheUtils.getString("nickname", "");
		
		// Null extras are turned into "" so that later equality checks and request parameters
		// never see null.
		if (id == null) {
			id = "";
		}
		
		if (activityId == null) {
			activityId = "";
		}
		
		if ("10".equals(templateId)) {
			ll_sendout_search.setVisibility(View.VISIBLE);
		}else{
			ll_sendout_search.setVisibility(View.GONE);
		}
		
		marklist = new ArrayList<String>();
		hMap = new HashMap<String, String>();
		imgAndVoiceSendOut = new ArrayList<ImgAndVoiceSendOut>();
		voiceLocalPath = new ArrayList<String>();
		// 加入脚步    
		View view2 = View.inflate(this , R.layout.item_sendout_footview, null);
		sendout_mark_bottom = (LinearLayout) view2.findViewById(R.id.sendout_mark_bottom);
		lv_sendout.addFooterView(view2);
		
		sendListData = new ArrayList<SendoutData>();
		
		sendoutAdapter = new SendoutAdapter(this , sendListData , sendOutBack);
		lv_sendout.setAdapter(sendoutAdapter);
		//获取本地存储数据
		carTemplateLocal = CacheUtils.getString("carTemplateLocal"+templateId , "");
		getMarkColunmInfo();

		//关键字搜索监听
		et_sendout_search_model.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
	        @Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
	            if (actionId == EditorInfo.IME_ACTION_SEARCH) {  
	            	PAGE = 0;
	            	etSearchName = et_sendout_search_model.getText().toString().trim();
					if (etSearchName != null && !"".equals(etSearchName)) {
						getSearchData(SendOutActivity.this,ll_sendout_search,etSearchName,PAGE+"");
					}else {
						Toast.makeText(SendOutActivity.this, "请输入搜索内容!", Toast.LENGTH_SHORT).show();
					}
	            	
	            	return true;  
	            }  
	            return false;  
	        }  
	    });  

	}

	
	/**
	 * Builds a flat JSON object in which every key and value is written as a quoted string with no
	 * escaping. An empty map returns "" rather than "{}". For example, a map of 7 to 4 and 9 to 5
	 * gives {"7":"4","9":"5"} in HashMap iteration order. JsonAnalysis parses this shape back.
	 */
	public String hashMapToJson(HashMap map) {
		String string = "";
		if (map.size() >= 1) {
			string = "{";
			for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				string += "\"" + e.getKey() + "\":";
				string += "\"" + e.getValue() + "\",";
			}
			// Cuts off the trailing comma left by the last entry before closing the object.
			string = string.substring(0, string.lastIndexOf(","));
			string += "}";
		}
		return string;
	}

	/**
	 * Serialises each row as an object with content, lasting and type, all written as quoted
	 * strings with no escaping. String concatenation writes a null field as the text null. An
	 * empty list returns "", not "[]".
	 */
	private String listToJson(List<SendoutData> sendListData) {
		String string = "";
		if (sendListData.size() >= 1) {
			string = "[";
			for (int i=0 ; i<sendListData.size() ; i++) {
				string += "{\"content\":";
				string += "\"" + sendListData.get(i).content + "\",";
				string += "\"lasting\":";
				string += "\"" + sendListData.get(i).lasting + "\",";
				string += "\"type\":";
				string += "\"" + sendListData.get(i).type + "\"},";
			}
			
			string = string.substring(0, string.lastIndexOf(","));
			string += "]";
		}
		
		return string;
	}

	
	/**
	 * Puts the playing row's icon back to the static voice image and releases the shared player
	 * through MediaManager.
	 */
	private void stopPlayVoice(){
		if(viewanim != null){
			viewanim.setBackgroundResource(R.drawable.yuyin);
			viewanim = null;
		}
		MediaManager.release();
	}
	
	/**
	 * Dispatches first on resultCode and then on requestCode. 510 comes from the voice dialog, 501
	 * from the text dialog, 0 is a cancel and is ignored, and any other code (for example
	 * RESULT_OK from the camera or gallery) is matched by requestCode 509 or 508.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == 510) {
			SendoutData sData = new SendoutData();
			sData.type = "4";
			// The recording stays a local path in the row until publishing uploads it and swaps in
			// a URL.
			sData.content = data.getStringExtra("voicePath");
			sData.lasting = data.getStringExtra("voiceTime");
			sendListData.add(sData);
			
			voiceLocalPath.add(data.getStringExtra("voicePath"));
			
			sendoutAdapter.setNewsSendoutList(sendListData);
			sendoutAdapter.notifyDataSetChanged();
			
			voiceNameStr++;
			
			hideMenu();
		}else if (resultCode == 501) {
			// Toggles the soft keyboard, since the text dialog may have left it open.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
			// Request 502 comes from tapping a caption row (type "3") and rewrites that row in
			// place at choicePos, which the adapter callback recorded.
			if (requestCode == 502) {
				String etSendoutStr = data.getStringExtra("etStr");
				sendListData.get(choicePos).content = etSendoutStr;
				sendoutAdapter.updateSingleRow(choicePos, lv_sendout ,sendListData);
			} else if (requestCode == 506) {
				// Request 506 is shared: editing an existing text row sends isFromTextClick true
				// and updates choicePos, while the menu's add-description path omits it and a new
				// text row is appended.
				boolean isFromTextClick = data.getBooleanExtra("isFromTextClick", false);
				if (isFromTextClick == true) {
					String etSendoutStr = data.getStringExtra("etStr");
					sendListData.get(choicePos).content = etSendoutStr;
					sendoutAdapter.updateSingleRow(choicePos, lv_sendout ,sendListData);
				}else {
					SendoutData sData = new SendoutData();
					sData.type = "1";
					sData.content = data.getStringExtra("etStr");
					sendListData.add(sData);
					
					sendoutAdapter.setNewsSendoutList(sendListData);
					sendoutAdapter.notifyDataSetChanged();
				}
				
			}
			
			hideMenu();
		}else if (resultCode == 0) {

		} else {
				Log.i("+++++++" , data + "");
			 if (requestCode == 509) {
				// The camera wrote to external storage under newPhotoName, which paizhao set just
				// before launching it.
				String picture = Environment.getExternalStorageDirectory() + "/" + newPhotoName;
				this.picturePath = picture;
				
				SendoutData sData = new SendoutData();
				sData.type = "2";
				sData.content = this.picturePath;
				sendListData.add(sData);
				
				// Each image row is followed by an empty type "3" row, which becomes the caption
				// shown and edited under that image.
				SendoutData sData2 = new SendoutData();
				sData2.type = "3";
				sData2.content = "";
				sendListData.add(sData2);
				
				sendoutAdapter.setNewsSendoutList(sendListData);
				sendoutAdapter.notifyDataSetChanged();
				
				hideMenu();
			 } else if (requestCode == 508) {
				 // The picker returns a content URI, and its file path is read from the MediaStore
				 // DATA column because upload decodes the image from a file path.
				 Uri selectedImage = data.getData(); 
				 String[] filePathColumn = { MediaStore.Images.Media.DATA };
				 Cursor cursor = getContentResolver().query(selectedImage,   
						                filePathColumn, null, null, null); // 基本古定写法
		         cursor.moveToFirst();  
		        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);   //定位当前字段
				String picturePath = cursor.getString(columnIndex);      //如果定位了，就获取这个字段路径
		         cursor.close();  
				
				
				SendoutData sData = new SendoutData();
				sData.type = "2";
				sData.content = picturePath;
				sendListData.add(sData);
				
				SendoutData sData2 = new SendoutData();
				sData2.type = "3";
				sData2.content = "";
				sendListData.add(sData2);
				
				sendoutAdapter.setNewsSendoutList(sendListData);
				sendoutAdapter.notifyDataSetChanged();
				
				hideMenu();

				// Only the gallery branch also clears the background click handler and hides the
				// bottom bar.
				rl_mypicbg.setOnClickListener(null);
				ll_buttom.setVisibility(View.GONE);
			} 
		}
	}
	
	/**
	 * Ignores a blank path. Otherwise it resets the previous row's icon, starts the frame
	 * animation on the tapped view and plays the file. The completion listener resets whatever
	 * view viewanim holds at that moment and dismisses any loading dialog.
	 */
	private void playVoice(String voicePath ,View v) {
		if (!StringUtils.isBlank(voicePath)) {
			
			if (viewanim != null) {
				viewanim.setBackgroundResource(R.drawable.yuyin);
				viewanim = null;
			}
			
			viewanim = v;
			
			viewanim.setBackgroundResource(R.drawable.sendout_voice_play);
			
			// sendout_voice_play must be an animation-list drawable, because the background is
			// cast to AnimationDrawable.
			AnimationDrawable animation = (AnimationDrawable) viewanim.getBackground();  
			animation.start();  				
			
			MediaManager.playSound(voicePath,
					new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							viewanim.setBackgroundResource(R.drawable.yuyin);
							DialogUtils.dismiss();
						}
					});
		}
	}
	
	/**
	 * Shows a blocking loading dialog, posts the template id to the label list endpoint on a
	 * pooled thread, and hands the reply back through ThreadUtils.post. JsonJudger on statusCode
	 * decides between building the chips and showing the retry image.
	 */
	private void getMarkColunmInfo() {
		DialogUtils.showLoadingMessage(this, "正在加载，请稍后...", true);
		final HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("type", templateId);
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				final String json = HttpClientDao.getListHttpClientPost(Constants.HOST_URL+"/PublicTest/labellist", upParamsMap);
				ThreadUtils.post(new Runnable() {
					@Override
					public void run() {
						DialogUtils.dismiss();
						boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
						if (judger) {
							ll_sendout_cotent.setVisibility(View.VISIBLE);
							iv_error.setVisibility(View.GONE);
							initMarkColumn(json);
						}else {
							// INVISIBLE keeps the content area's space while the error image
							// offers a retry through onClick.
							ll_sendout_cotent.setVisibility(View.INVISIBLE);
							iv_error.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		});
	}

	/** 初始标签栏 **/
	private int columnSelectIndex = 0;
	private int mItemWidth = 0;
	/**
	 * Parses the label list and rebuilds every chip, adding chip i at index i with view id i. It
	 * then adds the empty title row when there is no draft, and finally loads either the server
	 * post or the local draft.
	 */
	private void initMarkColumn(String json) {
		final MarkColumnBean markColumnBean = JsonUtils.parser(json, MarkColumnBean.class);
		infoList = markColumnBean.data;
		
		// Each chip is laid out for a quarter of the screen width, so more than four labels
		// overflow and the "more" hint is shown.
		if (infoList != null && infoList.size() > 4) {
			tv_sendout_right_more.setVisibility(View.VISIBLE);
		}else {
			tv_sendout_right_more.setVisibility(View.GONE);
		}

		mScreenWidth = DeviceUtil.getScreenWidth(this);
		mScreenHight = DeviceUtil.getScreenHeight(this);
		aspect =  mScreenHight / mScreenWidth;
		mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4
		ll_sendout_mark.removeAllViews();
		int count = infoList.size();
		// Gives the horizontal scroller the screen width, the chip row, both edge shades and the
		// right arrow so it can manage them while scrolling.
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, ll_sendout_mark, shade_left, shade_right, sendout_column_right, rl_column);
		for (int i = 0; i < count; i++) {
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			params.leftMargin = 20;
			params.rightMargin = 20;
			TextView columnTextView = new TextView(this);
			columnTextView.setBackground(getResources().getDrawable(R.drawable.popup__item_bg_selector));
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(10, 5, 10, 5);
			columnTextView.setId(i);
			columnTextView.setText(infoList.get(i).title);
			columnTextView.setTextSize(15);
			columnTextView.setTextColor(getResources().getColorStateList(R.color.popup_item_text_selector));
			// columnSelectIndex stays 0, so only the first chip can be preselected, and only for a
			// new post with no cached draft. The bottom rows are cleared first so a retry does not
			// duplicate them.
			if (columnSelectIndex == i) {
				marklist.clear();
				sendout_mark_bottom.removeAllViews();
				if ((id == null || id == "") && "".equals(carTemplateLocal)) {
					columnTextView.setSelected(true);
					marklist.add(infoList.get(i).title);
					addMarkBottomView(columnTextView.getText().toString().trim(), infoList.get(i).id,"");
				}
			}
			
			final TextView v = columnTextView;
			OnClickListener l = new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// This visibility check runs before the toggle below, so it reflects the
					// selection as it was before this click.
					if (marklist.size() > 0) {
						sendout_mark_bottom.setVisibility(View.VISIBLE);
					}else {
						sendout_mark_bottom.setVisibility(View.GONE);
					}

					// Deselecting removes the title from marklist, the score row at the same
					// index, and the label's score from hMap, so the label drops out of labelId at
					// publish time.
					if (v.isSelected()) {
						v.setSelected(false);
						for (int i = 0; i < marklist.size(); i++) {
							if (marklist.get(i).equals(v.getText().toString().trim())) {
								marklist.remove(i);
								sendout_mark_bottom.removeViewAt(i);
								if (hMap.containsKey(getMarkID(v.getText().toString().trim()))) {
									hMap.remove(getMarkID(v.getText().toString().trim()));
								}
							}
						}
					}else {
						sendout_mark_bottom.setVisibility(View.VISIBLE);
						v.setSelected(true);
						marklist.add(v.getText().toString().trim());
						addMarkBottomView(v.getText().toString().trim(), getMarkID(v.getText().toString().trim()),"");
					}
				}
			};
			columnTextView.setOnClickListener(l);
			ll_sendout_mark.addView(columnTextView, i, params);
		}
		// Without a draft, one empty text row is added, and it becomes row 0, the title that
		// sendoutAll requires.
		if ("".equals(carTemplateLocal)) {
			SendoutData sendoutData = new SendoutData();
			sendoutData.type = "1";
			sendoutData.content = "";
			sendListData.add(sendoutData);
			sendoutAdapter.setNewsSendoutList(sendListData);
			sendoutAdapter.notifyDataSetChanged();
		}
		
		// An id means editing an existing post, which loads from the server. Otherwise any cached
		// draft for this template is restored.
		if (id != null && !"".equals(id)) {
			getChangePublicTest(id);
		}else{
			readLocalDialog();
		}
	}

	/**
	 * Returns the id of the first label whose title equals name, or "" when none matches. For
	 * labels with duplicate titles, the first one wins.
	 */
	private String getMarkID(String name) {
		String id = "";
		for (int i = 0; i < infoList.size(); i++) {
			if (name.equals(infoList.get(i).title)) {
				id = infoList.get(i).id;
				break;
			}
		}
		return id;
	}



	/**
	 * Adds one score row for a selected label. The rating bar and score text mirror each other,
	 * and every text change stores the integer score in hMap under the label's id. et_mark_score
	 * prefills the score when rows are restored from a draft or a server post.
	 */
	private void addMarkBottomView(final String text , final String id , final String et_mark_score) {
		View view = View.inflate(this , R.layout.item_sendout_marking, null);
		TextView tv_sendout_mark = (TextView) view.findViewById(R.id.tv_sendout_mark);
		final RatingBar sendout_ratingbar = (RatingBar) view.findViewById(R.id.sendout_ratingbar);
		final EditText et_sendout_marking = (EditText) view.findViewById(R.id.et_sendout_marking);
		ImageView iv_sendout_delect = (ImageView) view.findViewById(R.id.iv_sendout_delect);
		tv_sendout_mark.setText(text);
		et_sendout_marking.setText(et_mark_score);
		
		if (et_mark_score != null && et_mark_score != "") {
			float fScore = Float.parseFloat(et_sendout_marking.getText().toString().trim());
			// The prefilled score is truncated to an int before setting the bar, so "3.7" shows
			// three stars.
			sendout_ratingbar.setRating((int)fScore / 1);
		}
		
		sendout_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){  
            public void onRatingChanged(RatingBar ratingBar, float rating,  
            		boolean fromUser) {  
            	// Writing the rating into the text triggers the TextWatcher below, which is how a
            	// rating reaches hMap. A rating of 3.5 is stored as "3".
            	et_sendout_marking.setText(""+(int)rating);
            }
        });  
		
		iv_sendout_delect.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Deselects chip i by the shared index and drops the label's score from hMap
				// before removing its row.
				for (int i = 0; i < infoList.size(); i++) {
					if (text.equals(infoList.get(i).title)) {
						ll_sendout_mark.getChildAt(i).setSelected(false);
						if (hMap.containsKey(infoList.get(i).id)) {
							hMap.remove(infoList.get(i).id);
						}
					}
				}
				for (int i = 0; i < marklist.size(); i++) {
					if (text.equals(marklist.get(i))) {
						marklist.remove(text);
						sendout_mark_bottom.removeViewAt(i);
					}
				}
				
				if (marklist.size() < 1) {
					sendout_mark_bottom.setVisibility(View.GONE);
				}else{
					sendout_mark_bottom.setVisibility(View.VISIBLE);
				}
			}
			
		});
		
		et_sendout_marking.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// "".endsWith(s) is true only when s is empty, so these checks mean the text is
				// non-empty.
				String etCoreStr = et_sendout_marking.getText().toString().trim();
				if (etCoreStr != null && 
						!"".endsWith(etCoreStr)&&
						Float.parseFloat(etCoreStr) > 5) {
					// Scores above 5 are replaced by "5", which fires the watcher again with the
					// capped value, and that is what afterTextChanged stores.
					et_sendout_marking.setText("5");
				}
				// Only rows created with a prefilled score keep the rating bar in step with typed
				// text.
				if (et_mark_score != null 
						&& !"".endsWith(etCoreStr) 
						&& et_mark_score != "") {
					float fScore = Float.parseFloat(etCoreStr);
					sendout_ratingbar.setRating((int)fScore / 1);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				String etCoreStr = et_sendout_marking.getText().toString().trim();
				if (!"".equals(etCoreStr) && (etCoreStr != null || etCoreStr != "")) {
					// hMap is keyed by the id found from the row's title, so the stored score is
					// truncated to an int. For example, typing "4.8" stores "4".
					hMap.put(getMarkID(text), (int) Float.parseFloat(etCoreStr) + "");
				}
			}
		});
		
		
		sendout_mark_bottom.addView(view);
		sendoutAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onClick(View v) {
		// Routes clicks from the header, the retry image, the search button, the menu toggle and,
		// through the default branch, the arc-menu buttons.
		switch (v.getId()) {
		case R.id.iv_error:
			iv_error.setVisibility(View.GONE);
			getMarkColunmInfo();
			break;
		case R.id.rl_back:
			exitHintDialog();
			break;
		case R.id.tv_send_out:
			sendoutAll();
			break;
		case R.id.iv_sendout_search:
			etSearchName = et_sendout_search_model.getText().toString().trim();
			if (etSearchName != null && !"".equals(etSearchName)) {
				PAGE = 0;
				getSearchData(SendOutActivity.this,ll_sendout_search,etSearchName,PAGE+"");
			}else {
				Toast.makeText(SendOutActivity.this, "请输入搜索内容!", Toast.LENGTH_SHORT).show();
			}
			
			
			break;
		case R.id.iv_focus_show:
			onFabClick(v);
			break;
		default:
			// Arc-menu buttons are told apart by their text. "B" opens the voice recorder (request
			// 505), "C" opens the gallery, "E" opens the camera, and any other text opens the text
			// dialog to append a new description (request 506).
			if (v instanceof Button) {
				String menuStr = ((Button)v).getText().toString().trim();
				if ("B".equals(menuStr)) {
					Intent dialogTextIntent = new Intent(SendOutActivity.this,SendoutVoiceDialog.class);
					dialogTextIntent.putExtra("voiceNameStr", voiceNameStr);
					startActivityForResult(dialogTextIntent,505);
				}else if ("C".equals(menuStr)) {
					readSySPhoto();
				}else if ("E".equals(menuStr)) {
					paizhao();
				}else {
					Intent dialogIntent = new Intent(SendOutActivity.this,SendoutInputDialog.class);
					dialogIntent.putExtra("diaSendoutTitle", "添加描述");
					startActivityForResult(dialogIntent,506);
				}
			}
			break;
		}
	}
	
	
	
	/**
	 * Asks whether to keep the edits. Cancel wipes the cached draft for this template and leaves.
	 * OK saves the draft through showSaveDialog and leaves.
	 */
	private void exitHintDialog() {
		final Dialog dialog_hint = ProcessDialogTool.showHintDialog(SendOutActivity.this, R.layout.view_exit_hint, null);
		Button btn_ok = (Button) dialog_hint.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) dialog_hint.findViewById(R.id.btn_cancel);
		TextView tv_hint_title = (TextView) dialog_hint.findViewById(R.id.tv_hint_title);
		tv_hint_title.setText("是否保存所编辑的内容?");
		btn_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog_hint.dismiss();
				CacheUtils.putString("carTemplateLocal"+templateId , "");
				finish();
			}
		});
		
		btn_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showSaveDialog();
				dialog_hint.dismiss();
				finish();
			}
		});
	}
	
	/**
	 * Saves the current screen as a draft. It gathers label ids and scores, serialises the rows
	 * with the title row still at index 0, and stores a SendoutChangeBean as JSON, the same shape
	 * as the server's edit reply, so setSendoutData can read either source.
	 */
	private void showSaveDialog() {
		for (int i=0 ; i< infoList.size() ; i++) {
			if (infoList.get(i).title != null) {
				if (hMap!=null&&hMap.containsKey(infoList.get(i).id)) {
					labelId += infoList.get(i).id;
					labelId += ",";
				}
			}
		}
		
		if (labelId.contains(",")) {
			labelId = labelId.substring(0, labelId.lastIndexOf(","));
		}
		
		label = hashMapToJson(hMap);
		
		dataJson = listToJson(sendListData);
		
		// The rows are wrapped as {"data":[...]} so that setSendoutData can parse json_content as
		// SendoutFServiceData.
		dataJson = "{\"data\":" + dataJson + "}";
		
		
		SendoutChangeBean saveLocalBean = new SendoutChangeBean();
		saveLocalBean.data = new SendoutChangeData();
		saveLocalBean.data.id = id;
		saveLocalBean.data.json_content = dataJson;
		saveLocalBean.data.label = label;
		saveLocalBean.data.labelid = labelId;
		saveLocalBean.data.title = title;
		saveLocalBean.data.model_id = modelId;
		// The model name saved is whatever text is in the search box, while modelId is the last id
		// picked from the popup.
		saveLocalBean.data.model_name = et_sendout_search_model.getText().toString().trim();
		saveLocalBean.data.template_id = templateId;
		
		Gson gson = new Gson();
		String carTemplate = gson.toJson(saveLocalBean);

		CacheUtils.putString("carTemplateLocal"+templateId , carTemplate);
		
	}
	
	/**
	 * Re-reads the cache here instead of using the field, and restores only when a draft exists.
	 */
	private void readLocalDialog() {
		carTemplateLocal = CacheUtils.getString("carTemplateLocal"+templateId , "");
		if (!"".equals(carTemplateLocal)) {
			setSendoutData(carTemplateLocal);
		}
	}
	
	/**
	 * Posts the search name and page on a pooled thread and handles the reply back through
	 * ThreadUtils.post. It always ends the pull-to-refresh animation first, then shows results or
	 * rolls PAGE back.
	 */
	private void getSearchData(final Context context , final View view , final String searchName , final String page) {
		final HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("name", searchName);
		upParamsMap.put("page", page);
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				final String json = HttpClientDao.getListHttpClientPost(Constants.HOST_URL+"/PublicTest/brandModel", upParamsMap);
				ThreadUtils.post(new Runnable() {
					@Override
					public void run() {
						if (lv_pop_sendout_search != null) {
							lv_pop_sendout_search.onRefreshComplete();
						}
						boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
						if (judger) {
							searchPop(context, view, json);
						}else {
							// On a failed fetch the page counter steps back, so the next pull-up
							// asks for the same page again. For example, a failure at PAGE 2
							// leaves PAGE at 1, and the next pull-up requests 2 again.
							if (PAGE > 0) {
								PAGE--;
							}
							Toast.makeText(SendOutActivity.this,"已无相关车型!", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}
	
	/**
	 * Page 0 replaces the result list and later pages append to it. The popup and its adapter are
	 * created on the first call and reused afterwards with the new list. Showing the popup dims
	 * the activity window to 0.7 alpha, and dismissing restores it.
	 */
	private void searchPop(Context context , View view ,String json) {
		SendoutModelBean modelBean = JsonUtils.parser(json,SendoutModelBean.class);
		List<SendoutModelData> tempList = modelBean.data;
		if (tempList.size() == 0) {
			Toast.makeText(this, "已无相关车型!", Toast.LENGTH_SHORT).show();
		}
		if (PAGE < 1) {
			if (modelList != null) {
				modelList.clear();
			}
			modelList = tempList;
		}else {
			if (tempList != null) {
				modelList.addAll(tempList);
			}
		}
		
		if (modelList != null && modelList.size() < 1) {
			Toast.makeText(this, "搜索无结果!", Toast.LENGTH_SHORT).show();
		}else {
			View contentView = LayoutInflater.from(context).inflate(
					R.layout.pop_sendout_search, null);
			// Once the popup exists, only the adapter's list is swapped and refreshed, which keeps
			// the open popup and its refresh state.
			if (popupWindow != null && lv_pop_sendout_search != null && modelAdapter != null ) {
				modelAdapter.setModelList(modelList);
				modelAdapter.notifyDataSetChanged();
			}else {
				popupWindow = new PopupWindow(contentView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
				
				lv_pop_sendout_search = (PullToRefreshListView) contentView.findViewById(R.id.lv_pop_sendout_search);
				lv_pop_sendout_search.setOnRefreshListener(this);
				// BOTH lets one list handle pull-down (back to page 0) and pull-up (next page)
				// through this activity's refresh callbacks.
				lv_pop_sendout_search.setMode(Mode.BOTH);
				
				modelAdapter = new ModelAdapter(context , modelList);
				lv_pop_sendout_search.setAdapter(modelAdapter);
				
			}

			ColorDrawable cd = new ColorDrawable();
			popupWindow.setBackgroundDrawable(cd);
			WindowManager.LayoutParams lp = this.getWindow().getAttributes();
			lp.alpha = 0.7f;
			this.getWindow().setAttributes(lp);
			popupWindow.update();
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = SendOutActivity.this.getWindow().getAttributes();
					lp.alpha = 1f;
					SendOutActivity.this.getWindow().setAttributes(lp);
				}
			});
			
			lv_pop_sendout_search.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
						long arg3) {
					// Click positions are offset by one, so list row pos reads modelList entry
					// pos-1.
					if (modelList.size() >= pos-1) {
						modelId = modelList.get(pos-1).id;

						// modelName is remembered so that sendoutAll can reject a search box that
						// was edited after a model was picked.
						modelName = modelList.get(pos-1).name;
						Message msg = new Message();
						msg.what = MODEL_CODE;
						msg.obj = modelList.get(pos-1).name;
						mHandler.sendMessage(msg);
						popupWindow.dismiss();
					}
				}
			});

			popupWindow.showAsDropDown(view);
		}
	}
	
	boolean wheHavePic = false;
	/**
	 * Checks, in order, that there is at least one image, that template "10" has a picked model
	 * whose name still matches the box, that some label has a score, and that the title row is
	 * non-empty. It then removes the title row, which is sent separately as title, and starts
	 * uploading or posts directly.
	 */
	private void sendoutAll() {
		if (infoList != null) {
			
			for (int i=0 ; i< infoList.size() ; i++) {
				if (infoList.get(i).title != null) {
					if (hMap!=null&&hMap.containsKey(infoList.get(i).id)) {
						labelId += infoList.get(i).id;
						labelId += ",";
					}
				}
			}
			
			if (labelId.contains(",")) {
				labelId = labelId.substring(0, labelId.lastIndexOf(","));
			}
			
			label = hashMapToJson(hMap);
			// The queue is rebuilt from the rows while the title row is still at index 0, so each
			// stored pos is one more than the row's index after the removal below.
			imgAndVoiceSendOut.clear();
			for (int i=0 ; i<sendListData.size() ; i++) {
				if ("2".equals(sendListData.get(i).type)) {
					ImgAndVoiceSendOut imgAndVoice = new ImgAndVoiceSendOut();
					imgAndVoice.pos = i;
					imgAndVoice.urlStr = sendListData.get(i).content;
					imgAndVoice.type = "2";
					imgAndVoiceSendOut.add(imgAndVoice);
					wheHavePic = true;
				}else if ("4".equals(sendListData.get(i).type)) {
					ImgAndVoiceSendOut imgAndVoice = new ImgAndVoiceSendOut();
					imgAndVoice.pos = i;
					imgAndVoice.urlStr = sendListData.get(i).content;
					imgAndVoice.type = "4";
					imgAndVoiceSendOut.add(imgAndVoice);
				}
			}
			
			if (!wheHavePic) {
				// A duration argument of 0 equals Toast.LENGTH_SHORT.
				Toast.makeText(this, "请添加图片!", 0).show();
				return;
			}
			
			if ("10".equals(templateId) && (modelId == null || "".equals(modelId))) {
				Toast.makeText(this, "请搜索车款模型!", 0).show();
				return;
			}
			
			etSearchName = et_sendout_search_model.getText().toString().trim();
			
			if ("10".equals(templateId) && ("".equals(etSearchName) || !(modelName.equals(etSearchName)))) {
				Toast.makeText(this, "请重新搜索车款模型!", 0).show();
				return;
			}
			
			if (labelId == null || ("").equals(labelId)) {
				Toast.makeText(this, "请选择标签并打分!", 0).show();
				return;
			}else {
				
				if (sendListData != null && sendListData.size() > 0) {
					title = sendListData.get(0).content;
					if (title == null || "".equals(title)) {
						Toast.makeText(this, "请输入标题!", 0).show();
						return;
					}
					// After this removal every row shifts down by one, which is why getHttpResUrl
					// writes URLs back at pos-1.
					sendListData.remove(0);
				}
				
				DialogUtils.showLoadingMessage(this, "正在上传,请稍后...", false);
				
				if (imgAndVoiceSendOut.size() > 0) {
					getHttpResUrl(imgAndVoiceSendOut);
				}else {
					dataJson = listToJson(sendListData);
	            	addPublicTestList();
				}
				
			}
		}
	}
	/**
	 * Upload key of the file currently being sent, set by upload and also used to build its public
	 * URL.
	 */
	private String fileName;
	/**
	 * Index into the upload queue that survives across calls. Entries already holding an http URL
	 * are skipped, and success moves it forward by one.
	 */
	int uploadImgPos = 0; 
	/**
	 * Each call finds the next queue entry that is not yet a URL. Images are re-encoded as JPEG at
	 * quality 50 and voice files are read as raw bytes, then handed to getToken. When none remain,
	 * the URLs are copied back into the rows and the post is sent. For example, a queue with an
	 * image at pos 1 and a voice clip at pos 3 writes the URLs into rows 0 and 2.
	 */
	private void getHttpResUrl(final List<ImgAndVoiceSendOut> iAndVoiceSendOuts) {
		// Entries that already start with "http", such as media loaded from an edited post, need
		// no upload and are passed over.
		while(uploadImgPos < iAndVoiceSendOuts.size() && iAndVoiceSendOuts.get(uploadImgPos).urlStr.startsWith("http")) {
			uploadImgPos++;
		}

		if(uploadImgPos >= iAndVoiceSendOuts.size()){
			for (int i = 0; i < imgAndVoiceSendOut.size(); i++) {
				int chagePos = imgAndVoiceSendOut.get(i).pos;
				sendListData.get(chagePos-1).content = imgAndVoiceSendOut.get(i).urlStr; 		
			}
			
			dataJson = listToJson(sendListData);
        	Log.i("----" , dataJson);
        	addPublicTestList();
			
		}else{
			
			byte[] b = null;
			if("2".equals(iAndVoiceSendOuts.get(uploadImgPos).type)){
				Bitmap bitmap = BitmapFactory.decodeFile(iAndVoiceSendOuts.get(uploadImgPos).urlStr);
				
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
				b = stream.toByteArray();
			}else{
				b = getBytes(iAndVoiceSendOuts.get(uploadImgPos).urlStr);
			}
			getToken(b,iAndVoiceSendOuts);
		}
		
	}
	
	/**
	 * Reads the whole file into memory in 1000-byte chunks. It returns null when the file is
	 * missing or a read fails, after printing the stack trace.
	 */
	public static byte[] getBytes(String filePath){   
	        byte[] buffer = null;   
	        try {   
	            File file = new File(filePath);   
	            FileInputStream fis = new FileInputStream(file);   
	            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);   
	            byte[] b = new byte[1000];   
	            int n;   
	            while ((n = fis.read(b)) != -1)   
	            {   
	                bos.write(b, 0, n);   
	            }   
	            fis.close();   
	            bos.close();   
	            buffer = bos.toByteArray();   
	        } catch (FileNotFoundException e)   
	        {   
	            e.printStackTrace();   
	        } catch (IOException e)   
	        {   
	            e.printStackTrace();   
	        }   
	        return buffer;   
	    }   
	
	/** 增加信息 **/
	private void addPublicTestList() {
		if (!QcttGlobal.isNetworkAvailable(this)) {
			QcttGlobal.showToast(this,
					this.getResources().getString(R.string.networkerror));
		}else{
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", id);
			params.put("title", title);
			// dataJson is the bare JSON array from listToJson, unlike the draft, which wraps it in
			// a data object.
			params.put("data", dataJson);
			params.put("label", label);
			params.put("labelId", labelId);
			params.put("activityId", activityId);
			params.put("modelId", modelId);
			params.put("userId", userId);
			params.put("userName", userName);
			params.put("from", "");
			params.put("templateId", templateId);
			
			// 启动后台任务
			ThreadUtils.newCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					final String resultFService = HttpClientDao
							.getListHttpClientPost(
									Constants.HOST_URL
											+ "/PublicTest/addPublicTestList",
									params);
					System.out.println(resultFService);
					ThreadUtils.post(new Runnable(){
						//主线程中普通的岔子处理
						@Override
						public void run() {
							/**判断返回状态码*/
							DialogUtils.dismiss();
							boolean judger=JsonJudger.JsonJudger(
									resultFService, "statusCode", "400");
							if (judger) {
								
								Toast.makeText(SendOutActivity.this, "发布成功!", 0).show();
								if (voiceLocalPath.size() > 0) {
									for (int i = 0; i < voiceLocalPath.size(); i++) {
										delFile(voiceLocalPath.get(i));
									}
								}
								
								
								CacheUtils.putString("carTemplateLocal"+templateId , "");
								finish();
							}else{
								DialogUtils.dismiss();
								Toast.makeText(SendOutActivity.this, "网络异常,请重新发布!", 0).show();
							}
						}
					});
				}
			});
		}
		
	}
	
	/**
	 * Fetches an existing post for editing. A successful reply resets the rows to a single empty
	 * text row at index 0, so setSendoutData can put the title there and append the saved content
	 * after it.
	 */
	private void getChangePublicTest(String id) {
		if (!QcttGlobal.isNetworkAvailable(this)) {
			QcttGlobal.showToast(this,
					this.getResources().getString(R.string.networkerror));
		}else{
			DialogUtils.showLoadingMessage(this,"正在加载中...",true);
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", id);
			
			//启动后台任务
			ThreadUtils.newCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					final String resultFService = HttpClientDao.getListHttpClientPost(Constants.HOST_URL+"/PublicTest/editPublicTestList",params);
					System.out.println(resultFService);
					//主线程中普通的岔子处理
					ThreadUtils.post(new Runnable(){
						@Override
						public void run() {
							/**判断返回状态码*/
							DialogUtils.dismiss();
							boolean judger=JsonJudger.JsonJudger(
									resultFService, "statusCode", "400");
							if (judger) {
								
								sendListData.clear();
								// A new list object is assigned here, which is why setSendoutData
								// binds a new adapter rather than refreshing the old one.
								sendListData = new ArrayList<SendoutData>();
								SendoutData sendoutData = new SendoutData();
								sendoutData.type = "1";
								sendListData.add(sendoutData);
								
								setSendoutData(resultFService);
							}else{
								Toast.makeText(SendOutActivity.this, "网络异常,请重试!", 0).show();
							}
						}
					});
				}
			});
		}
	}
	
	/**
	 * Restores a post from either the server reply or a cached draft. It clears labels and scores,
	 * restores the model, title, scores and rows, selects each saved label's chip and adds its
	 * score row, then binds a new adapter to sendListData.
	 */
	private void setSendoutData(String resultFService){
		hMap.clear();
		marklist.clear();
		SendoutChangeBean sendOutChangeBean = JsonUtils.parser(resultFService,SendoutChangeBean.class);
		
		if (sendOutChangeBean.data.model_id != null && sendOutChangeBean.data.model_id != "") {
			modelId = sendOutChangeBean.data.model_id;
			modelName = sendOutChangeBean.data.model_name;
			et_sendout_search_model.setText(sendOutChangeBean.data.model_name);
		}
		
		if (sendOutChangeBean.data.title != null && !"".equals(sendOutChangeBean.data.title)) {
			sendListData.get(0).content = sendOutChangeBean.data.title;
		}

		// A label string of two characters or fewer, such as "{}" or "", is left out, so hMap
		// stays empty.
		if (sendOutChangeBean.data.label != null && sendOutChangeBean.data.label.length()>2) {
			hMap = JsonAnalysis(sendOutChangeBean.data.label);
		}
		
		if (sendOutChangeBean.data != null) {
			if (sendOutChangeBean.data.json_content != null) {
				SendoutFServiceData sfsData = JsonUtils.parser(sendOutChangeBean.data.json_content, SendoutFServiceData.class);
				// Stored rows are appended after row 0. When they come from a draft, they include
				// the draft's own title row.
				sendListData.addAll(sfsData.data);
			}
		}
		
		
		if (sendOutChangeBean.data.labelid != null &&
				!"".equals(sendOutChangeBean.data.labelid)) {
			
			String[] labelids = sendOutChangeBean.data.labelid.split(",");
			
			for (int i = 0; i < labelids.length; i++) {
				String markNameStr = "";
				// A label id that is missing from infoList still gets a score row with an empty
				// title.
				sendout_mark_bottom.setVisibility(View.VISIBLE);
				for (int j = 0; j < infoList.size(); j++) {
					if (labelids[i].equals(infoList.get(j).id)) {
						markNameStr = infoList.get(j).title;
						// Chip j is found through the shared index, the same match that
						// initMarkColumn set up by adding chips in list order.
						ll_sendout_mark.getChildAt(j).setSelected(true);
					}
				}
				marklist.add(markNameStr);
				addMarkBottomView(markNameStr, labelids[i],hMap.get(labelids[i]));
			}
		}
		sendoutAdapter = new SendoutAdapter(this , sendListData,sendOutBack);
		lv_sendout.setAdapter(sendoutAdapter);
	}
	
	/**
	 * Parses the flat JSON object written by hashMapToJson. It strips the outer braces, splits on
	 * commas and then colons, and removes quotes. For example, {"7":"4","9":"5"} gives 7 to 4 and
	 * 9 to 5. Keys and values must contain no comma or colon.
	 */
	private HashMap<String, String> JsonAnalysis(String json) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		String[] jsonStrs = json.substring(1, json.length()-1).split(",");
		for (int i = 0; i < jsonStrs.length; i++) {
			String key = jsonStrs[i].split(":")[0].replaceAll("\"", "").trim();
			String value = jsonStrs[i].split(":")[1].replaceAll("\"", "").trim();
			mMap.put(key, value);
		}
		
		return mMap;
	}
	
	/** 删除文件 **/
	public static void delFile(String filePath) {
		File file = new File(filePath);
		if (file.isFile()) {
			file.delete();
		}
		file.exists();
	}

	
	/**
	 * Row index of the last adapter callback, which onActivityResult uses to update the edited
	 * row.
	 */
	private int choicePos = -1;
	/**
	 * The intents for the text dialogs are created once and reused, so extras such as
	 * isFromTextClick stay set on later launches.
	 */
	Intent dialogIntent = null;
	Intent dialogTextIntent = null;
	//布局内部按钮回调事件处理
	private SendoutCallBack sendOutBack = new SendoutCallBack() {

		@Override
		public void dealWithClick(int type, int pos, View v, int buttonType) {
			choicePos = pos;
			switch (type) {
			case 1:
				if (v.getId() == R.id.iv_sendout_text_delete) {
					if (sendListData.size() >= pos) {
						sendListData.remove(pos);
					}
				}else {
					
					if (dialogIntent == null) {
						dialogIntent = new Intent(SendOutActivity.this,SendoutInputDialog.class);
					}
					// Row 0 is the title row, so its dialog is titled differently from the
					// description rows.
					if (pos == 0) {
						dialogIntent.putExtra("diaSendoutTitle", "标题");
					}else {
						dialogIntent.putExtra("diaSendoutTitle", "添加描述");
					}
					// This flag makes the 506 result update the row at choicePos instead of
					// appending a new text row.
					dialogIntent.putExtra("isFromTextClick", true);
					dialogIntent.putExtra("textStr", ((TextView)v).getText().toString().trim());
					startActivityForResult(dialogIntent,506);
				}
				sendoutAdapter.setNewsSendoutList(sendListData);
				sendoutAdapter.notifyDataSetChanged();
				// Scrolls to the last row so the list stays at its end after editing.
				lv_sendout.setSelection(sendListData.size()-1);
				break;
			case 2:
				// Removing an image removes only that row, and its caption row stays in the list.
				if (v.getId() == R.id.iv_sendout_img_delete) {
					if (sendListData.size() >= pos) {
						sendListData.remove(pos);
					}
				}
				sendoutAdapter.setNewsSendoutList(sendListData);
				sendoutAdapter.notifyDataSetChanged();
				break;
			case 3:
				if (v.getId() == R.id.iv_sendout_text_delete) {
					if (sendListData.size() >= pos) {
						sendListData.remove(pos);
					}
				}else {
					if (dialogTextIntent == null) {
						dialogTextIntent = new Intent(SendOutActivity.this,SendoutInputDialog.class);
					}
					dialogTextIntent.putExtra("diaSendoutTitle", "添加描述");
					dialogTextIntent.putExtra("textStr", ((TextView)v).getText().toString().trim());
					// Request 502 makes onActivityResult write the returned text back into this
					// caption row.
					startActivityForResult(dialogTextIntent,502);
				}
				sendoutAdapter.setNewsSendoutList(sendListData);
				sendoutAdapter.notifyDataSetChanged();
				lv_sendout.setSelection(sendListData.size()-1);
				break;
			case 4:
				if (v.getId() == R.id.iv_sendout_voice_delete) {
					if (sendListData.size() >= pos) {
						// The path is read before removal so the recording file can be deleted
						// from disk as well.
						String voicePath = sendListData.get(pos).content;
						sendListData.remove(pos);
						delFile(voicePath);
					}
				}else {
					// Tapping the playing row stops it, while tapping a different row switches
					// playback to that row.
					if (selVoicePos == pos) {
						selVoicePos = -1;
						stopPlayVoice();
					}else {
						selVoicePos = pos;
						playVoice(sendListData.get(pos).content,v);
					}
				}
				sendoutAdapter.setNewsSendoutList(sendListData);
				sendoutAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	
	/**
	 * Picks show or hide from the current selected state and then flips it, so the state matches
	 * the menu's visibility after the click.
	 */
	private void onFabClick(View v) {
		if (v.isSelected()) {
			hideMenu();
		} else {
			showMenu();
		}
		v.setSelected(!v.isSelected());
	}

	/**
	 * Animates every arc item back onto the toggle button, all together over 400 ms with an
	 * anticipate curve. Only when the animation ends is the menu layout hidden and the toggle's
	 * icon reset.
	 */
	private void hideMenu() {
		List<Animator> animList = new ArrayList<Animator>();

		// Items are taken from last to first, but playTogether starts them all at once.
		for (int i = mArcLayout.getChildCount() - 1; i >= 0; i--) {
			animList.add(createHideItemAnimator(mArcLayout.getChildAt(i)));
		}
		

		AnimatorSet animSet = new AnimatorSet();
		animSet.setDuration(400);
		animSet.setInterpolator(new AnticipateInterpolator());
		animSet.playTogether(animList);
		animSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mMenuLayout.setVisibility(View.INVISIBLE);
				iv_focus_show.setBackground(getResources().getDrawable(R.drawable.tianjia));
			}
		});
		animSet.start();
	}

	/**
	 * The offset from the item to the toggle button is used as the end translation, so the item
	 * flies into the button while turning 720 degrees back to 0.
	 */
	private Animator createHideItemAnimator(final View item) {
		float dx = iv_focus_show.getX() - item.getX();
		float dy = iv_focus_show.getY() - item.getY();

		Animator anim = ObjectAnimator.ofPropertyValuesHolder(item, AnimatorUtils.rotation(720f, 0f),
				AnimatorUtils.translationX(0f, dx), AnimatorUtils.translationY(0f, dy));

		return anim;
	}

	/**
	 * The layout is made visible before the animators are built, so the item positions read in
	 * createShowItemAnimator are those of the laid-out menu.
	 */
	private void showMenu() {
		mMenuLayout.setVisibility(View.VISIBLE);
		iv_focus_show.setBackground(getResources().getDrawable(R.drawable.shouhui));
		List<Animator> animList = new ArrayList<Animator>();
		
		int len = mArcLayout.getChildCount();
		for (int i = 0; i < len; i++) {
			animList.add(createShowItemAnimator(mArcLayout.getChildAt(i)));
		}
		

		AnimatorSet animSet = new AnimatorSet();
		animSet.setDuration(400);
		animSet.setInterpolator(new OvershootInterpolator());
		animSet.playTogether(animList);
		animSet.start();
	}

	/**
	 * Places the item on the toggle button first and then animates it back to its own spot,
	 * spinning 720 degrees, which makes the items appear to come out of the button.
	 */
	private Animator createShowItemAnimator(View item) {
		float dx = iv_focus_show.getX() - item.getX();
		float dy = iv_focus_show.getY() - item.getY();

		item.setRotation(0f);
		item.setTranslationX(dx);
		item.setTranslationY(dy);

		return ObjectAnimator.ofPropertyValuesHolder(item, AnimatorUtils.rotation(0f, 720f),
				AnimatorUtils.translationX(dx, 0f), AnimatorUtils.translationY(dy, 0f));
	}
	
	/**
	 * Opens the system image picker, whose result returns as request 508 with a content URI.
	 */
	private void readSySPhoto(){
		Intent intent = new Intent(Intent.ACTION_PICK,null);     
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);         
		startActivityForResult(intent,508);
	} 
	
	/**
	 * Bare name of the last camera photo, made from a timestamp with two digits each for year,
	 * month, day, hour, minute and second.
	 */
	String newPhotoName = "";
	/**
	 * Tells the camera to write straight to a file in the external storage root, so the 509 result
	 * rebuilds the path from newPhotoName instead of reading the returned intent.
	 */
	private void paizhao() {
		// 指定调用相机拍照后照片的储存路径
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		SimpleDateFormat PIC_NAME_FMT = new SimpleDateFormat("yyMMddHHmmss");
		Date now = new Date();
		newPhotoName = PIC_NAME_FMT.format(now);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), newPhotoName)));
		startActivityForResult(intent, 509);
		
	}
	
	
	private Toast mToast = null;
	private void showToast(Button btn) {
	        if (mToast != null) mToast.cancel();
	        String text = "Clicked: " ;
	        text += btn.getText();
	        mToast = Toast.makeText(SendOutActivity.this, text + "===", Toast.LENGTH_SHORT);
	        mToast.show();
	    }
	
	/**
	 * Full path of the last camera photo, set when the 509 result arrives.
	 */
	private String picturePath;    //文件完整路径
	
	/**
	 * Requests an upload token, then passes it with the bytes to upload. If the reply does not
	 * parse, the token stays null and the upload is still attempted. If the request fails, the
	 * chain stops with uploadImgPos unchanged.
	 */
	private void getToken(final byte[] b , final List<ImgAndVoiceSendOut> iAndVoiceSendOuts){
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://tokenapi.example/index.php/Token/getToken", new RequestCallBack<String>() {

			private String tonken;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					tonken = (String) jsonObject.get("token");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				upload(tonken,b,iAndVoiceSendOuts);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				DialogUtils.dismiss();
				ScreenUtils.showtoast_ERROR(getApplicationContext(), "图片上传失败!");
			}
		});
	}
	
	/**
	 * Uploads the bytes under a key made from the MD5 of the current time in milliseconds. On
	 * success it stores the public URL in the current queue entry, moves uploadImgPos forward and
	 * calls getHttpResUrl again, which chains the uploads one after another.
	 */
	private void upload(String tonken,byte[] b, final List<ImgAndVoiceSendOut> iAndVoiceSendOuts) {

		long timeMillis = System.currentTimeMillis();



		try {
			// If encoding throws, fileName keeps its previous value.
			fileName = MD5Encoder.encode(timeMillis+"");
		} catch (Exception e) {
			e.printStackTrace();
		}


		UploadManager uploadManager = new UploadManager();
		 
		uploadManager.put(b, fileName, tonken,
				new UpCompletionHandler() {

				@Override
				public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
					if (info.isOK()) {
						String url =  "http://media.example/" + fileName;
						System.out.println(url+":图片路径");
						// The URL replaces the local path in the queue, and getHttpResUrl later
						// copies it into the row.
						iAndVoiceSendOuts.get(uploadImgPos).urlStr = url;
						
						uploadImgPos ++;
						getHttpResUrl(iAndVoiceSendOuts);
						
					} else {
						DialogUtils.dismiss();
						ScreenUtils.showtoast_ERROR(getApplicationContext(), "图片上传失败!");
					}
				}

			}, null);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (DialogUtils.isShowing()) {
				DialogUtils.dismiss();
			}
			exitHintDialog();
			b = true;
			break;

		default:
			b = super.onKeyDown(keyCode, event);
			break;
		}
		return b;
	}

	/**
	 * Lists search results by name. It keeps a reference to the list it is given, and setModelList
	 * swaps that reference for a new page set.
	 */
	private class ModelAdapter extends BaseAdapter{
		private Context context;
		private List<SendoutModelData> modelList;
		public ModelAdapter(Context context , List<SendoutModelData> modelList) {
			super();
			this.context = context;
			this.modelList = modelList;
		}
		private void setModelList(List<SendoutModelData> modelList){
			this.modelList = modelList;
		}
		@Override
		public int getCount() {
			// A null list is shown as zero rows.
			return modelList ==null ?0:modelList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, and the click handler reads the model from modelList
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ModelViewHolder moHolder = null;
			// Recycled row views keep their holder in the tag, so the inflate and lookup happen
			// only for new views.
			if (convertView == null) {
				moHolder = new ModelViewHolder();
				convertView = View.inflate(context , R.layout.view_popup_sendout_model_item, null);
				moHolder.tv_sendout_item_popup = (TextView) convertView.findViewById(R.id.tv_sendout_item_popup);
				
				convertView.setTag(moHolder);
			}else {
				moHolder = (ModelViewHolder) convertView.getTag();
			}
			
			moHolder.tv_sendout_item_popup.setText(modelList.get(position).name);
			
			return convertView;
		}
		
	}
	class ModelViewHolder{
		TextView tv_sendout_item_popup;
	}


	/**
	 * Called when the list should be refreshed.
	 * <p/>
	 * <p>
	 * A call to {@link com.handmark.pulltorefresh.library.PullToRefreshBase#onRefreshComplete()
	 * PullToRefreshBase.onRefreshComplete()} is expected to be made when the refresh has
	 * finished.
	 * </p>
	 *
	 * @param refreshView - The PullToRefresh view which started the refresh.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down restarts from page 0, which searchPop treats as a fresh result set.
		PAGE = 0;
		etSearchName = et_sendout_search_model.getText().toString().trim();
		getSearchData(SendOutActivity.this, ll_sendout_search, etSearchName, PAGE + "");
	}

	/**
	 * Called when the list should be refreshed.
	 * <p/>
	 * <p>
	 * A call to {@link com.handmark.pulltorefresh.library.PullToRefreshBase#onRefreshComplete()
	 * PullToRefreshBase.onRefreshComplete()} is expected to be made when the refresh has
	 * finished.
	 * </p>
	 *
	 * @param refreshView - The PullToRefresh view which started the refresh.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling up requests the next page, and searchPop appends its results. getSearchData
		// steps PAGE back if the fetch fails.
		PAGE++;
		etSearchName = et_sendout_search_model.getText().toString().trim();
		getSearchData(SendOutActivity.this, ll_sendout_search, etSearchName, PAGE + "");
	}
}
