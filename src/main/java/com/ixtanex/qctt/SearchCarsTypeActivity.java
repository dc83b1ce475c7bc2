/*
 * Runs a search screen in two modes, keyword search ("1") or car model search ("2"), picked by the
 * "searchType" intent extra. The mode chooses the input hint, the popular-terms URL, the history
 * file and the activity a search opens. Search text comes from typing, a tapped history row, a
 * tapped popular term or a speech dialog that fills the input. Typed searches are saved in a
 * ten-slot ring in SharedPreferences and listed newest first. Popular terms load asynchronously
 * into a grid shown as the list's header.
 */
package com.ixtanex.qctt;

import com.ixtanex.qctt.ui.activity.ContentActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.model.PopularSearchBean;
import com.ixtanex.qctt.model.SearcResultBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.view.MyGridView;
import com.google.gson.Gson;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.solvovo.utils.volley.AsyncHttpClientDao;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.ScreenUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCarsTypeActivity extends BaseActivity implements View.OnClickListener, RecognizerDialogListener {

	private EditText et_seachcar;
	private ListView lv_historysearch;
	private MyGridView gv_hotsearch;
	private Button yuyinshibie;
	private ImageView iv_back;
	private ImageView iv_search;
	private RelativeLayout layout_title;
	private ArrayList<String> HotList = new ArrayList<String>();
	private SharedPreferences sp;
	private List<String> readHistory;
	private MyAdapter myAdapter;
	/**
	 * Mode, replaced in initData by the intent extra; every branch compares it to "1" or "2", so
	 * the extra must be present.
	 */
	private String searchType = "1";
	/**
	 * Index of the tapped history row to highlight, -1 for none.
	 */
	private int historySelPos = -1;
	/**
	 * Collects speech text across onResults calls until onEnd reads and clears it.
	 */
	private StringBuffer sb = new StringBuffer();
	private boolean iSSAME=false;
	private int sameitem ;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_cars);
        layout_title=(RelativeLayout) findViewById(R.id.layout_title);
        et_seachcar=(EditText) findViewById(R.id.et_seachcar);
    	iv_back=(ImageView) findViewById(R.id.iv_back);
    	yuyinshibie=(Button) findViewById(R.id.yuyinshibie);
    	iv_search=(ImageView) findViewById(R.id.iv_search);
        lv_historysearch = (ListView) findViewById(R.id.lv_historysearch);
        // The title bar uses the global holiday theme colour when that flag is set, otherwise the
        // normal title colour.
        if (QcttGlobal.isNetColor) {
        	layout_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
		}else {
			layout_title.setBackgroundColor(getResources().getColor(R.color.title_main));
		}
	    MobclickAgent.setSessionContinueMillis(3000); 
        initData();
        getResult();
    }

	private void initData() {
		historySelPos = -1;
		String text=getIntent().getStringExtra("searchType");
		searchType=text;
		if (searchType.equals("1")) {
			et_seachcar.setHint("搜索关键字");
		} else if(searchType.equals("2")){
			et_seachcar.setHint("搜索车型");
		}
		View headView = View.inflate(getApplicationContext(),R.layout.item_sreach_gridview_use, null);
		gv_hotsearch = (MyGridView) headView.findViewById(R.id.gv_hotsearch);
		// Adds the popular-terms grid as a non-selectable header before setAdapter, which older
		// platform versions require for header views.
		lv_historysearch.addHeaderView(headView, null, false);
		
		// History is loaded here and again in onStart, which runs right after onCreate, so the
		// adapter built here is soon replaced.
		readHistory = readHistory();
		myAdapter = new MyAdapter(readHistory.size(), 1);
		lv_historysearch.setAdapter(myAdapter);

		iv_back.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		yuyinshibie.setOnClickListener(this);

	}
	 @Override
    protected void onStart() {
		super.onStart();
		// Rebuilds the adapter because MyAdapter's count is fixed when it is built, so returning
		// to this screen shows entries saved since.
		readHistory = readHistory();
		myAdapter = new MyAdapter(readHistory.size(), 1);
		lv_historysearch.setAdapter(myAdapter);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_search:
			// Trims the input, so text of only spaces counts as empty and shows the error toast.
			String item = et_seachcar.getText().toString().trim();
			hideSoftKeyboard();//隐藏软键盘
			if (!TextUtils.isEmpty(item)) {
				
	    		// Only new text is saved: a search equal to an existing entry is not written
	    		// again, so it keeps its slot and place in the list.
	    		if(readHistory.size()>0)
	    		{
	    			for (int i = 0; i <readHistory.size(); i++) {
	    				if(item.equals(readHistory.get(i)))
	    				{
	    					System.out.println("有相同");
	    					sameitem=i;
	    					iSSAME=true;
	    					break;
	    				}
	    			}
	    			if(iSSAME)
	    			{
	    				iSSAME=false;
	    			}
	    			else {
	    				writeHistory(item);// 添加历史纪录
					}
	    		}
	    		else {
					writeHistory(item);// 添加历史纪录
				}
	    		
				// Keyword mode opens ContentActivity with Tag 11; model mode opens
				// SelectResultActivity. Both close this screen.
				if (searchType.equals("1")) {
					Intent intent = new Intent(this, ContentActivity.class);
					intent.putExtra("Tag", 11);
					intent.putExtra("keywords", item);
					startActivity(intent);
					finish();
				} else if(searchType.equals("2")){
					Intent intent = new Intent(this, SelectResultActivity.class);
					intent.putExtra("keywords", item);
					startActivity(intent);
					finish();
				}
			} else {
				ScreenUtils.showtoast_ERROR(getApplicationContext(), "请输入内容");
			}
			break;
		case R.id.yuyinshibie:
			// The recognised text arrives through onResults and onEnd below.
			RecognizerDialog dialog = new RecognizerDialog(this, "appid=YOUR_IFLYTEK_APPID");
			dialog.setEngine("sms", null, null);
			dialog.setListener(this);
			dialog.show();
			break;
		default:
			break;
		}

	}

	/**
	 * Lists history rows from readHistory. It inflates a new row on each call, with no reuse of
	 * convertView.
	 */
	private class MyAdapter extends BaseAdapter {
		private int size;
		private int type;

		public MyAdapter(int size, int type) {
			this.size = size;
			this.type = type;
		}

		public int getCount() {
			return size;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = View.inflate(getApplicationContext(), R.layout.item_history, null);
			TextView tv_history = (TextView) view.findViewById(R.id.tv_history);
			tv_history.setText(readHistory.get(position));// 数据

			if (position == historySelPos) {
				view.setBackgroundColor(getResources().getColor(R.color.light_gray));
			} else {
				view.setBackgroundColor(Color.TRANSPARENT);
			}
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TextView tv_history = (TextView) v.findViewById(R.id.tv_history);
					String trim = tv_history.getText().toString().trim();
					// Stores the tapped row so the redraw below highlights it before the screen is
					// left.
					historySelPos = position;
					myAdapter.notifyDataSetInvalidated();
					//直接执行search即可
					if (searchType.equals("1")) {
						Intent intent = new Intent(SearchCarsTypeActivity.this, ContentActivity.class);
						intent.putExtra("Tag", 11);
						intent.putExtra("keywords", trim);
						startActivity(intent);
						finish();
					} else if(searchType.equals("2")){
						Intent intent = new Intent(SearchCarsTypeActivity.this, SelectResultActivity.class);
						intent.putExtra("keywords", trim);
						startActivity(intent);
						finish();
					}
					
				}
			});

			return view;
		}

	}

	/**
	 * Fills the header grid with HotList; a tap searches the tapped term in the current mode.
	 */
	private class MyAdapter_hot extends BaseAdapter implements View.OnClickListener {
		private int size;
		private int type;

		public MyAdapter_hot(int size, int type) {
			this.size = size;
			this.type = type;
		}

		public int getCount() {
			return size;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View view = View.inflate(getApplicationContext(), R.layout.item_search, null);
			TextView btn_search = (TextView) view.findViewById(R.id.btn_search);
			btn_search.setText(HotList.get(position));// 数据
			view.setOnClickListener(this);

			return view;
		}

		@Override
		public void onClick(View v) {
			TextView tv_history = (TextView) v.findViewById(R.id.btn_search);
			String trim = tv_history.getText().toString().trim() + "";
			// The term is trimmed, so a blank term shows the error toast instead of searching.
			if (!trim.equals("")) {
				if (searchType.equals("1")) {
					Intent intent = new Intent(SearchCarsTypeActivity.this, ContentActivity.class);
					intent.putExtra("Tag", 11);
					intent.putExtra("keywords", trim);
					startActivity(intent);
					finish();
				} else if(searchType.equals("2")){
					Intent intent = new Intent(SearchCarsTypeActivity.this, SelectResultActivity.class);
					intent.putExtra("keywords", trim);
					startActivity(intent);
					finish();
				}
			}else {
				ScreenUtils.showtoast_ERROR(getApplicationContext(), "请输入内容");
			}
			
		}

	}
	
	/**
	 * Requests the popular terms for the current mode with no parameters. Any other mode gives an
	 * empty URL and no request.
	 */
	private void getResult()
	{
		String searchUrl="";
		if (searchType.equals("1")) {
			searchUrl=Constants.HOST_URL+"/News/getPopularSearch";
		} else if(searchType.equals("2")){
			searchUrl="http://hotsearch-api.example/index.php/Index/getHotSearch";
		}
		if (searchUrl.length()==0) {
			return;
		}
		AsyncHttpClientDao asyncHttpClientDao = new AsyncHttpClientDao(searchUrl, new HashMap<String, String>());
		asyncHttpClientDao.setFailureListener(new AsyncHttpClientDao.onFailureListener() {

			//联网失败
			@Override
			public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
					System.out.println("#####联网失败#######");
				
			}
		});
		asyncHttpClientDao.setSuccessListener(new AsyncHttpClientDao.onSuccessListener() {
			private int statuses_code;

			@Override
			public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				System.out.println("SearchCarsTypeActivity这里");
				String number = new String(responseBody);
				if (searchType.equals("1")) {
					//返回数据的判断
					boolean judger = JsonJudger.JsonJudger(number,"statusCode","400");
					if(judger){
						Gson gson=new Gson();
						PopularSearchBean popularSearchList = gson.fromJson(number,PopularSearchBean.class);
						HotList.clear();
						HotList.addAll(popularSearchList.data.wordList);
						MyAdapter_hot myAdapter_hot = new MyAdapter_hot(HotList.size(), 2);
						gv_hotsearch.setAdapter(myAdapter_hot);
					}
				} else if (searchType.equals("2")) {
					//getHotSearch											  
					try {
						JSONObject jo=new JSONObject(number);
						// If parsing throws, statuses_code keeps its last value (0 on the first
						// reply), so the grid is not filled.
						statuses_code = (Integer) jo.get("statuses_code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (statuses_code == 10001) {
						Gson gson=new Gson();
						SearcResultBean respBean=gson.fromJson(number, SearcResultBean.class);
						// An empty or missing data list returns early and leaves any terms already
						// shown.
						if (respBean.data==null||respBean.data.size()<=0) {
							return;
						}
						HotList.clear();
						int size=respBean.data.size();
						for (int i = 0; i < size; i++) {
							HotList.add(respBean.data.get(i).title);
						}
						MyAdapter_hot myAdapter_hot = new MyAdapter_hot(HotList.size(), 2);
						gv_hotsearch.setAdapter(myAdapter_hot);
				} else {
						System.out.println("#####失败#######");
									}
						
			}
			}
		});
	}

	/**
	 * 读取 sp历史版本
	 */
	List<String> readHistory() {
		List<String> list = new ArrayList<String>();
		String fileName="";
		if (searchType.equals("1")) {
			fileName = "popular_search_file";
		} else if(searchType.equals("2")) {
			fileName = "popular_search_car_file";
		}
		SharedPreferences SAVE = getSharedPreferences(fileName, 0);
		int point = SAVE.getInt("point", 0);

		// "point" is the next slot to write, so the newest entry is in the slot before it. For
		// example, point 3 reads path2, path1, path0, then path9 down to path3, skipping empty
		// slots, for at most ten entries.
		int n = (point + 9) % 10;
		for (int i = 0; i < 10; i++) {
			String path = SAVE.getString("path" + n, null);
			if (path != null) {
				list.add(path);
			}
			// Steps one slot back and wraps from 0 to 9.
			if (n > 0)
				n--; // 移动历史记录下标：n
			else
				n = (--n + 10) % 10; // 如果下标小于0则，下标移到最大值
		}
		return list;

	}

	/**
	 * 写入 sp 历史版本
	 */
	void writeHistory(String path) {

		String fileName="";
		if (searchType.equals("1")) {
			fileName = "popular_search_file";
		} else if(searchType.equals("2")) {
			fileName = "popular_search_car_file";
		}
		SharedPreferences SAVE = getSharedPreferences(fileName, 0);
		// Writes at "point", then moves it on modulo 10, so the eleventh search overwrites the
		// oldest slot. For example, point 9 writes path9 and stores 0.
		int n = SAVE.getInt("point", 0);
		SharedPreferences.Editor editor = SAVE.edit();
		editor.putString("path" + n, path);
		editor.putInt("point", (++n) % 10);
		// 提交已经修改的数据
		editor.commit();

	}

	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		if (results != null) {
			for (RecognizerResult result : results) {
				// Partial results are appended in order; the text is used only in onEnd.
				sb.append(result.text);
			}
		}

	}

	@Override
	public void onEnd(SpeechError arg0) {
		if (arg0 == null) {
			// Keeps the text before the first full-width full stop, question mark or exclamation
			// mark. Limit -1 keeps empty parts, so index 0 always exists.
			String[] split = sb.toString().split("。", -1);
			String[] split1 = split[0].split("？", -1);
			String[] split2 = split1[0].split("！", -1);
			et_seachcar.setText(split2[0]);
		}
		// Cleared even after an error, so the next session starts empty.
		sb.setLength(0);
	}
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);//友盟
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);//友盟
		super.onPause();
	}
}
