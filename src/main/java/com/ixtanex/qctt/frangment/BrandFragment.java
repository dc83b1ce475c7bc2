/*
 * Shows a car-brand chooser made of a pinned-header brand list with a letter index bar, a
 * slide-out menu listing the models of a chosen brand, and grids of recommended brands and models.
 * Brand and model lists both go through mBrandHandler. A BRAND or TYPE_BRAND message first reads a
 * CacheUtils entry. If that entry is "0", it starts a Volley request whose listener stores the
 * response and sends the same message again, so the second pass builds the adapter from the cache.
 * Recommendations and version checks run on a thread pool and return to the main thread through
 * ThreadUtils.post. brandInfos, ClICKITEM and CLICKCARID are shared between the brand click
 * handler and the TYPE_BRAND branch.
 */
package com.ixtanex.qctt.frangment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtanex.qctt.CartypeActivity;
import com.ixtanex.qctt.ui.adapters.BrandAdapter;
import com.ixtanex.qctt.ui.adapters.BrandTypeAdapter;
import com.ixtanex.qctt.adapters.HotRecommendBrandAdapter;
import com.ixtanex.qctt.adapters.HotRecommendModelAdapter;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.model.BrandInfosBean;
import com.ixtanex.qctt.model.BrandTypeInfosBean;
import com.ixtanex.qctt.model.ChoiceCarHotRecBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.ui.view.MyLetterListView_City;
import com.ixtanex.qctt.ui.view.MySlideView;
import com.ixtanex.qctt.choosecar.PinnedHeaderListView;
import com.google.gson.Gson;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.solvovo.utils.volley.VolleyDao;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 选车
 */
public class BrandFragment extends BaseFragment {

	private String TAG= getClass().getName();
	private View view;
	private PinnedHeaderListView lv_brand;
	private MyLetterListView_City myLittleListeView;
	private TextView overlay;
	LinearLayout ll_layout;
	/**
	 * Maps an index letter to a list position. It is filled by BrandAdapter's IndexerListener
	 * callback and stays null until a brand list is bound, which LetterListViewListener checks
	 * before using it.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Overlay labels indexed by the same list positions that alphaIndexer yields, so a position
	 * from a letter lookup selects the text to show.
	 */
	private String[] sections;
	private Handler handler;
	/**
	 * Shared with LetterListViewListener, which removes and re-posts this same instance so only
	 * one pending hide exists at a time.
	 */
	private OverlayThread overlayThread;
	// 车品牌的adapter
	private BrandAdapter brandAdapter;
	// 车品牌的实体类
	private ArrayList<BrandInfosBean.BrandInfos> brandInfos;
	/** 常量 **/
	// 车品牌
	public static final int BRAND = 200;
	// 品牌下的各种车型
	public static final int TYPE_BRAND = 201;
	// volley的Tag
	private static String PAGERTAG = "Brand";
	// 用户点击某个品牌所获取到的position
	public static int ClICKITEM =0;
	// 车型列表侧滑菜单
	private ListView lv_brandresult_menu;
	/**
	 * Replaced as a whole on each model-list load, and the menu click listeners read it by
	 * position, so it must always match the adapter currently set on lv_brandresult_menu.
	 */
	private BrandTypeAdapter brandTypeAdapter;
	private ArrayList<BrandTypeInfosBean.BrandType>brandTypeInfos;
	private View headerView;
	private MySlideView rl_menu_brand;
	// 主布局
	private LinearLayout ll_content;
	/**
	 * Holds the single Volley helper whose request and error listeners are reassigned before each
	 * request the handler starts.
	 */
	private VolleyDao volleyDao;
	private ImageView iv_brand_handle;
	private ImageView iv_brand_hint;

	// 品牌列表缓存的Tag
	private static String BrandListTAG="BrandList";
	// 车型列表缓存的Tag
	private static String TypeListTAG="TypeList";
	// 存储点击品牌Id
	private static String CLICKCARID="0";
	// 推荐
	private LinearLayout ll_choice_car_recommend ;
	private GridView gv_recommend_brand;
	private GridView gv_recommend_model;
    /**
     * Holds the last parsed recommendation; both grid click listeners read from it at click time,
     * so positions map to whatever was parsed most recently.
     */
    private ChoiceCarHotRecBean choiceCHRBean;
    // 品牌列表不足100条时是否已重新请求过
    private boolean brandListRefetched = false;


    @Override
	public View initView() {
		// All later setup in initData uses the views found here, so initView must run first; it
		// also adds the overlay window through initOverlay.
		view=View.inflate(mActivity, R.layout.brand_fragment, null);
		lv_brand= (PinnedHeaderListView) view.findViewById(R.id.lv_brand);
		// Inflated against lv_brand for its layout params but not attached; it is later handed to
		// setPinnedHeader when the brand adapter is bound.
		headerView = getActivity().getLayoutInflater().inflate(R.layout.listview_item_header, lv_brand, false);

		//车型列表
		lv_brandresult_menu = (ListView) view.findViewById(R.id.lv_brandresult_menu);
		rl_menu_brand = (MySlideView) view.findViewById(R.id.rl_menu_brand);
		ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		// 初始化自定义ListView右侧导航条
		myLittleListeView= (MyLetterListView_City) view.findViewById(R.id.mylittleListView);
		iv_brand_handle = (ImageView) view.findViewById(R.id.iv_brand_handle);
		iv_brand_hint = (ImageView) view.findViewById(R.id.iv_brand_hint);
		//推荐
		ll_choice_car_recommend=(LinearLayout)view.findViewById(R.id.ll_choice_car_recommend);
		gv_recommend_brand= (GridView)view.findViewById(R.id.gv_recommend_brand);
		gv_recommend_model= (GridView)view.findViewById(R.id.gv_recommend_model);
		
		initOverlay();
		return view;
	}

	@Override
	public void initData(FragmentManager fragmentManager) {
		super.initData(fragmentManager);
		// Must run before getBrandInfo, because the BRAND branch of the handler calls volleyDao.
		initVolley();
		// 初始化滑动菜单
		rl_menu_brand.flushState(true);
		int windowswidth = ScreenUtils.getWindowswidth();
		int windowshight = ScreenUtils.getWindowsHight();
		// The handle image is decoded at a fraction of the window size; for example, 1080 by 1920
		// gives 1080/27 = 40 by 1920/8 = 240.
		Bitmap decodeBitmap_src = PictureUtils.decodeBitmap_src(mActivity, R.drawable.drawer, windowswidth / 27, windowshight / 8);
		iv_brand_handle.setImageBitmap(decodeBitmap_src);
		handler = new Handler();
		overlayThread = new OverlayThread();
		// These start empty; the handler replaces brandInfos when a brand list is bound.
		brandInfos=new ArrayList<BrandInfosBean.BrandInfos>();
		brandTypeInfos=new ArrayList<BrandTypeInfosBean.BrandType>();
		//设置适配器并请求网络并解析数据
		getBrandInfo();
		// 设置Padding
		ll_content.setPadding(ScreenUtils.getWindowswidth()/4-ScreenUtils.getWindowswidth()/27, 0, 0, 0);
		// 为主布局添加隐藏侧滑的监听事件
		ll_content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rl_menu_brand.flushState(true);
			}
		});

		// The hint image is made visible by the BRAND error listener, so tapping it retries the
		// whole cache-or-network brand load.
		iv_brand_hint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getBrandInfo();
			}
		});


		// 初始化推荐
		String hotRecommendBrand = CacheUtils.getString("hotRecommendBrand", "0");
		if(hotRecommendBrand!="0"){
			setHotRecommendData(hotRecommendBrand);
		}
		getRecommendData();
	}

	/**
	 * Posts an empty parameter map on a pool thread, then checks on the main thread that
	 * statuses_code is "10001". On success it caches the body and shows the block; otherwise it
	 * hides it. onResume also calls this, so each resume fetches again.
	 */
	private void getRecommendData() {
		final HashMap<String,String>upParamsMap= new HashMap<String, String>();
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			
			@Override
			public void run() {
				final  String recommendService = HttpClientDao.getListHttpClientPost((Constants.HOST_URL+"/Adverqctt/adcartop"), upParamsMap);
				ThreadUtils.post(new Runnable() {
					
					@Override
					public void run() {
						boolean  judger = JsonJudger.JsonJudger(recommendService, "statuses_code", "10001");
						if(judger){
							CacheUtils.putString("hotRecommendBrand", recommendService);
							ll_choice_car_recommend.setVisibility(View.VISIBLE);
							setHotRecommendData(recommendService);
						}else{
							ll_choice_car_recommend.setVisibility(View.GONE);
						}
						
					}
				});
				
			}
		});
		
	}

	/**
	 * Hides the recommendation block when both the brand and model lists are null or empty. An
	 * adapter is set only for a non-null list, but both click listeners are always attached.
	 */
	private void setHotRecommendData(String recommendService) {
		
        CacheUtils.putString("recommendService", recommendService);
        choiceCHRBean = JsonUtils.parser(recommendService,ChoiceCarHotRecBean.class);
        if((choiceCHRBean.data.brand==null||choiceCHRBean.data.brand.size()<1)&&(choiceCHRBean.data.model==null||choiceCHRBean.data.model.size()<1)){
        	ll_choice_car_recommend.setVisibility(View.GONE);
		}
        if(choiceCHRBean.data.brand!=null){
        	
        	 HotRecommendBrandAdapter brandAdapter = new HotRecommendBrandAdapter(mActivity,choiceCHRBean.data.brand);
			 gv_recommend_brand.setAdapter(brandAdapter);
		}
        gv_recommend_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i(TAG, "onItemClick position "+position);
		        // 打开侧滑菜单
		        rl_menu_brand.flushState(false);
				// 点击推荐品牌 获取车型列表
					  getRecommendTypeData(choiceCHRBean.data.brand.get(position).brand_id);
				
			}
		});
        
		if(choiceCHRBean.data.model!=null){
			
			HotRecommendModelAdapter modelAdapter = new HotRecommendModelAdapter(mActivity, choiceCHRBean.data.model);
			gv_recommend_model.setAdapter(modelAdapter);
		}
        gv_recommend_model.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				  String car_id = choiceCHRBean.data.model.get(position).car_id;
	              String title = choiceCHRBean.data.model.get(position).title;
	              String picUrl = choiceCHRBean.data.model.get(position).car_pic;
	              System.out.println(car_id+"carId");
				  // CartypeActivity receives the model's carid, title and picUrl extras; the
				  // model-menu listeners below build the same intent.
				  Intent intent = new Intent(mActivity,CartypeActivity.class);
			      intent.putExtra("carid", car_id);
			      intent.putExtra("title", title);
			      intent.putExtra("picUrl", picUrl);
			      startActivity(intent);
			}
		});
	}

	// 获取品牌列表
	public  void getBrandInfo(){
				 // Loading is not done here; the BRAND message makes the handler take the
				 // cache-or-network path on its looper.
				 Message msg = new Message();
				 msg.what = BRAND;
				 mBrandHandler_2.sendMessage(msg );
	}



	private void initVolley() {
		volleyDao = VolleyDao.getInstance(mActivity);
	}

	private void getVersionInfo() {
		
	}

	    @Override
		public void onResume() {
	    	super.onResume();
	    	// Recommendations are fetched again on every resume, not only on first load.
	    	getRecommendData();
	        MobclickAgent.onPageStart("BrandFragment"); //统计页面
		}
	    @Override
	    public void onPause() {
	    	super.onPause();
	    	MobclickAgent.onPageEnd("BrandFragment");
	    }

	    @Override
	    public void onDestroyView() {
	    	super.onDestroyView();
	    	// The overlay is its own window added in initOverlay, so it is not removed with the
	    	// fragment's view and has to be removed here.
	    	if (ll_layout != null) {
	    		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
	    		wm.removeView(ll_layout);
	    	}
	    }
	 
	    @Override
		public void onHiddenChanged(boolean hidden) {
			super.onHiddenChanged(hidden);
			// 隐藏的时候停止请求队列,显示的时候重新启动
			try {
				RequestQueue ruquestQueue = volleyDao.getRuquestQueue();
				if (hidden) {
					ruquestQueue.stop();
				} else {
					ruquestQueue.start();
				}
			} catch (Exception e) {
				e.printStackTrace();            
			}

		}
    private void initOverlay() {
		// Inflated with no parent and added as a separate application window. It cannot be touched
		// or focused, so touches reach the list beneath, and it starts invisible until a letter is
		// touched.
		ll_layout = (LinearLayout) LayoutInflater.from(mActivity).inflate(
				R.layout.overlay, null);
		overlay = (TextView) ll_layout.findViewById(R.id.tv_overlay);
		ll_layout.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams( WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,  WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		wm.addView(ll_layout, lp);
		
	}
    	/**
    	 * Compares the server's version with the version key inside the cached brand list. When
    	 * they differ, it resets that cache to "0" and fetches the list again.
    	 */
    	private void ifGetNewVersion(){
    		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
    			
    			@Override
    			public void run() {
    				final HashMap<String, String> params = new HashMap<String, String>();
    				params.put("version", "1.0");
    				final String json = HttpClientDao.getListHttpClientPost("http://api.carapp.example/index.php/Selection/getVersion",params);
    				ThreadUtils.post(new Runnable() {
    					
    					@Override
    					public void run() {
    						boolean  judger = JsonJudger.JsonJudger(json, "statuses_code", "10001");
    						if(judger){
    							String newKeyVersion = JsonJudger.getKeyValue(json, "version");
    							String localVersion = JsonJudger.getKeyValue(CacheUtils.getString(BrandListTAG,"0"), "version");
    							// A reset happens when the local version is blank, or when the
    							// server's is non-blank and different; for example, local "3" with
    							// server "4" triggers a refetch, while a blank server value with a
    							// local "3" does not.
    							if(StringUtils.isBlank(localVersion)||(!StringUtils.isBlank(newKeyVersion)&&!newKeyVersion.equals(localVersion))){
    								CacheUtils.putString(BrandListTAG,"0");
    								 getNewBrandInfo();
    							}
    						}
    					}
    				});
    				
    			};
    		});
    	}
    	/**
    	 * Only refreshes the cache on success; the brand list already on screen stays as it is
    	 * until a later BRAND message reads the new entry.
    	 */
    	private void getNewBrandInfo(){
    		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
    			
    			@Override
    			public void run() {
    				 String url = "http://api.carapp.example/index.php/Selection/getBrandList";
    				 // A non-blank mczsapiURL setting replaces the default base, with the same
    				 // path appended.
    				 String  newUrl = QcttGlobal.read(mActivity,"qctt_url_settings","mczsapiURL");
    				 if(!StringUtils.isBlank(newUrl)){
    					 url=newUrl+"/Selection/getBrandList";
    				 }
    				final HashMap<String, String> params = new HashMap<String, String>();
    				 final  String json = HttpClientDao.getListHttpClientPost(url,params);
    				 ThreadUtils.post(new Runnable() {
						
						@Override
						public void run() {
							boolean  judger = JsonJudger.JsonJudger(json, "statuses_code", "10001");
							if(judger){
								CacheUtils.putString(BrandListTAG, json);
							}
						}
					});
    				
    			}
    		});
    	}

	
	// 点击推荐品牌获取对应的车型
		private void getRecommendTypeData(final String brand_id) {
			// Fetches the model list for a recommended brand from a fixed URL with no cache and no
			// settings override; any status other than "10001" shows a retry toast.
			final HashMap<String, String> upParamsMap = new HashMap<String, String>();
			upParamsMap.put("brand_id", brand_id);
			ThreadUtils.newCachedThreadPool().execute(new Runnable() {

				@Override
				public void run() {
					final String recommendTypeService = HttpClientDao.getListHttpClientPost("http://api.carapp.example/index.php/Selection/getBrandCarTypeList",
							upParamsMap);
					ThreadUtils.post(new Runnable() {

						@Override
						public void run() {
							boolean judger = JsonJudger.JsonJudger(
									recommendTypeService, "statuses_code",
									"10001");
							if (judger) {
								setHotRecommendTypeData(recommendTypeService);
							} else {
								Toast.makeText(mActivity, "网络异常请重试！",
										Toast.LENGTH_SHORT).show();
							}
						}

					});
				}
			});
			
		}
		
		private void setHotRecommendTypeData(String recommendTypeService	) {

			// Rebinds the model menu the same way as the cached TYPE_BRAND branch of the handler,
			// replacing brandTypeInfos and its adapter.
			BrandTypeInfosBean typeInfosBean = JsonUtils.parser(recommendTypeService, BrandTypeInfosBean.class);
			brandTypeInfos=typeInfosBean.data;

				brandTypeAdapter = new BrandTypeAdapter(brandTypeInfos, mActivity);
				Log.i(TAG, "mBrandHandler after init brandTypeAdapter");
				lv_brandresult_menu.setAdapter(brandTypeAdapter);
		
			lv_brandresult_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String car_id = brandTypeInfos.get(position).car_id;
	              String title = brandTypeInfos.get(position).title;
	              String picUrl = brandTypeInfos.get(position).car_pic;
	              System.out.println(car_id+"carId");
				  Intent intent = new Intent(mActivity,CartypeActivity.class);
			      intent.putExtra("carid", car_id);
			      intent.putExtra("title", title);
			      intent.putExtra("picUrl", picUrl);
			      startActivity(intent);
				  
				}
			});
				
		}

     // 隐藏字母浮层
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			// Posted 1500 ms after the last letter touch to hide the overlay again.
			ll_layout.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Ignores a letter when no indexer exists yet, the letter has no position, or the list has no
	 * children. Otherwise it hides the recommendations, selects and scrolls to the letter's first
	 * row, and shows the overlay.
	 */
	private class  LetterListViewListener implements MyLetterListView_City.OnTouchingLetterChangedListener{
		@Override
		public void onTouchingLetterChanged(final String s) {
			if (alphaIndexer != null &&alphaIndexer.get(s) != null &&lv_brand.getChildCount()>0) {
				int position = alphaIndexer.get(s);
				View childAt = lv_brand.getChildAt(0);
				if(childAt!=null){
					childAt.getTop();
				}
				// 让推荐区域消失
				ll_choice_car_recommend.setVisibility(View.GONE);
				lv_brand.requestFocus();
				lv_brand.setItemChecked(position,true);
				lv_brand.setSelection(position);
				lv_brand.smoothScrollToPosition(position);
				// Bounds check, because sections is indexed by list position and may be shorter
				// than the position found.
				if(sections!=null&&sections.length>position){
					overlay.setText(sections[position]);
				}
				ll_layout.setVisibility(View.VISIBLE);
				if(handler!=null){
					// Removing before re-posting means rapid letter changes keep pushing the hide
					// back, so the overlay disappears 1500 ms after the last one.
					handler.removeCallbacks(overlayThread);
					handler.postDelayed(overlayThread, 1500);
				}
			}
		}
		
	}

	/**
	 * The int passed in selects the reaction: a BRAND failure swaps the list for the retry hint,
	 * while a TYPE_BRAND failure is only logged.
	 */
	public class myErrorListener implements VolleyDao.MyErrorListener {
		private int TAG ;
		public myErrorListener(int TAG) {
			this.TAG=TAG ;
		}

		@Override
		public Response.ErrorListener getMyErrorListener() {
			return new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					switch(TAG){
					case BRAND:
						iv_brand_hint.setVisibility(View.VISIBLE);
						lv_brand.setVisibility(View.GONE);
						Log.i(PAGERTAG,error.toString());
						Log.i("BrandFragment",error.toString());
						break;
					case TYPE_BRAND:
						Log.i(PAGERTAG,error.toString());
						Log.i("BrandFragment",error.toString());
						break;
					default:
						break;
					}
					
				}
			};
		}

	}

	/**
	 * On a "10001" status it writes the response to the cache on a background thread, then sends
	 * the same message kind so the handler rebuilds from the cache; any other status does nothing.
	 */
	public class mRequestListener implements VolleyDao.MyListener {
		private int TAG ;
		public  Handler mBrandHandler ;
		/**
		 * Initialized when the handler builds this listener, right after it sets CLICKCARID, so a
		 * later click on another brand does not change where this response is stored.
		 */
		private final String brandId = CLICKCARID;
		@Override
		public Response.Listener<String> getMylistener() {
			return new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					switch(TAG){
					case BRAND:
						final String brand = response;
						if(JsonJudger.JsonJudger(response, "statuses_code", "10001")){
							new AsyncTask<Void, Void, Void>() {
								@Override
								protected Void doInBackground(Void... params) {
								CacheUtils.putString(BrandListTAG,brand);
									return null;
								}
								@Override
								protected void onPostExecute(Void result) {
									// Sending only after the cache write means the handler's
									// second pass finds a value other than "0" and binds the list
									// instead of requesting again.
									mBrandHandler.sendEmptyMessage(BRAND);
									super.onPostExecute(result);
								}
							}.execute();
						}
						break;
					case TYPE_BRAND:
						final String type = response;
						if(JsonJudger.JsonJudger(response, "statuses_code", "10001")){
							Log.i("BrandFragment","receive 车型列表info "+response);
							new AsyncTask<Void, Void, Void>() {
								@Override
								protected Void doInBackground(Void... params) {
								
									// The cache key is TypeList plus the brand id held in
									// CLICKCARID when this listener was created, so each brand keeps its own
									// type list.
									CacheUtils.putString(TypeListTAG+brandId,type );
									Log.i("BrandFragment","receive 车型列表"+"  type"+type);
									return null;
								}
								@Override
								protected void onPostExecute(Void result) {
									Log.i("BrandFragment","receive 车型列表"+" sendEmptyMessage ");
						            mBrandHandler.sendEmptyMessage(TYPE_BRAND);
									super.onPostExecute(result);
								}
							}.execute();
						
						}
						break;
					default:
						break;
					}
					
				}
			};
		}

		/**
		 * The handler passes itself here, so responses always return to mBrandHandler_2.
		 */
		private mRequestListener(int TAG,Handler mBrandHandler2) {
			this.TAG=TAG ;
			mBrandHandler=mBrandHandler2;
		}

	}
	/**
	 * Created during field initialization, so it is bound to the looper of the thread that
	 * constructs the fragment.
	 */
	private mBrandHandler mBrandHandler_2 = new mBrandHandler();
	
	// 品牌Handler
	private class mBrandHandler extends Handler{
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Gson gson = new Gson(); 
			switch(msg.what){
			case BRAND:
				iv_brand_hint.setVisibility(View.GONE);
				lv_brand.setVisibility(View.VISIBLE);
				// "0" means no brand list is cached, which starts a network request instead of
				// binding.
				String json = CacheUtils.getString(BrandListTAG,"0");
				if(json.equals("0")){
					// Listeners are set before volleyUtil so that this request's response and
					// error are routed with the BRAND kind.
					volleyDao.setRequestListener(new mRequestListener(msg.what,mBrandHandler_2));
					volleyDao.setErrorListener(new myErrorListener(msg.what));
					 String url = "http://api.carapp.example/index.php/Selection/getBrandList";
					 String  newUrl = QcttGlobal.read(mActivity,"qctt_url_settings","mczsapiURL");
					 if(!StringUtils.isBlank(newUrl)){
						 url=newUrl+"/Selection/getBrandList";
					 }
					 volleyDao.volleyUtil(url, new HashMap<String, String>());
					volleyDao.setQueueTag(PAGERTAG);
				}else{
					BrandInfosBean brandInfosBean = gson.fromJson(json, BrandInfosBean.class);
					System.out.println("==========="+json);
					brandInfos = brandInfosBean.data;
					// May reset the cache and refetch in the background when the server reports a
					// newer version.
					ifGetNewVersion();
					// A cached list of fewer than 100 brands counts as incomplete. The first time,
					// the cache is reset to "0" and BRAND is sent again after 1000 ms, so that second pass
					// fetches from the network. The short list is still shown in the meantime.
					if(brandInfos.size()<100&&!brandListRefetched){
						brandListRefetched=true;
						CacheUtils.putString(BrandListTAG,"0");
						Message message = new Message();
						message.what=BRAND;
						mBrandHandler_2.sendMessageDelayed(message, 1000);
					}
					brandAdapter=new BrandAdapter(mActivity, brandInfos);
					brandAdapter.setIndexerListener(new BrandAdapter.IndexerListener() {
						@Override
						public void getIndexrtMap(
								HashMap<String, Integer> indexer, String[] section) {
							alphaIndexer = indexer;
							sections =section;
						}
					});
					// Gives the adapter the recommendation block so the adapter can control that
					// block too.
					brandAdapter.setLLRecommend(ll_choice_car_recommend);
				
					lv_brand.setAdapter(brandAdapter);
					lv_brand.setPinnedHeader(headerView);
					lv_brand.setOnScrollListener(brandAdapter);
					lv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Log.i(TAG, "onItemClick position "+position);
					        // 打开侧滑菜单
					        rl_menu_brand.flushState(false);
					        // 设置点击
							ClICKITEM=position;
							// 取消网络请求
							volleyDao.getRuquestQueue().cancelAll(PAGERTAG);
							// 获取品牌下的车型列表
								  mBrandHandler_2.sendEmptyMessage(TYPE_BRAND);
							
						}
					});
					myLittleListeView.setOnTouchingLetterChangedListener(new LetterListViewListener());
				}
				break;
			
			case TYPE_BRAND:
				Log.i(TAG, "mBrandHandler TYPE_BRAND 品牌列表下的各种车型");
				// Must be set before the listener below is created, because that listener copies
				// CLICKCARID into its brandId field.
				CLICKCARID=brandInfos.get(ClICKITEM).brand_id;
				// Each brand has its own cache key; for example, brand id "12" reads "TypeList12",
				// and "0" means not cached yet.
				String json_type = CacheUtils.getString(TypeListTAG+CLICKCARID,"0");
				if(json_type.equals("0")){
					volleyDao.setRequestListener( new mRequestListener(msg.what,mBrandHandler_2));
				    volleyDao.setErrorListener(new myErrorListener(msg.what));
					HashMap<String, String> hashMap = new HashMap<String,String>();
					hashMap.put("brand_id", CLICKCARID);
					String url = "http://api.carapp.example/index.php/Selection/getBrandCarTypeList";
					String  newUrl = QcttGlobal.read(mActivity,"qctt_url_settings","mczsapiURL");
					 if(!StringUtils.isBlank(newUrl)){
						 url=newUrl+"/Selection/getBrandCarTypeList";
					 }
					volleyDao.volleyUtil(url, hashMap);
					volleyDao.setQueueTag(PAGERTAG);
				}else{
					Log.i(TAG, "mBrandHandler TYPE_BRAND 加载数据");
					// Parsed from the per-brand cache entry written by mRequestListener, so this
					// runs on the second pass after a network fetch or directly on a cache hit.
					BrandTypeInfosBean typeInfosBean = gson.fromJson(json_type, BrandTypeInfosBean.class);
					brandTypeInfos=typeInfosBean.data;
						brandTypeAdapter = new BrandTypeAdapter(brandTypeInfos, mActivity);
						Log.i(TAG, "mBrandHandler after init brandTypeAdapter");
						lv_brandresult_menu.setAdapter(brandTypeAdapter);
				
					lv_brandresult_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							  String car_id = brandTypeInfos.get(position).car_id;
				              String title = brandTypeInfos.get(position).title;
				              String picUrl = brandTypeInfos.get(position).car_pic;
				              System.out.println(car_id+"carId");
							  Intent intent = new Intent(mActivity,CartypeActivity.class);
						      intent.putExtra("carid", car_id);
						      intent.putExtra("title", title);
						      intent.putExtra("picUrl", picUrl);
						      startActivity(intent);
							  
						}
					});
				}
				break;
			

			}
		};
	}
		
	}
