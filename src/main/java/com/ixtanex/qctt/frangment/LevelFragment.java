/*
 * Builds the pick-a-car-by-category screen: a grid of toggle cells for each filter group (level,
 * gearbox, drive, price, country, equipment, displacement, fuel, seats, body), a
 * hot-recommendation block of brands and models, and a slide-out menu that lists the car types of
 * a chosen brand. initView inflates the layout and fills the label arrays, and initData then shows
 * any cached recommendations, refreshes them over the network and wires every grid through
 * getValue. Each filter tap writes an entry into the static LevelItemisClick.upBeanMap and calls
 * GetResultHttp, which posts the whole map and forwards the matching count to the parent
 * fragment's numHandler. Picking a recommended model or a listed car type opens CartypeActivity
 * with the car id, title and picture URL.
 */
package com.ixtanex.qctt.frangment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.CartypeActivity;
import com.ixtanex.qctt.ui.adapters.BrandTypeAdapter;
import com.ixtanex.qctt.adapters.HotRecommendBrandAdapter;
import com.ixtanex.qctt.adapters.HotRecommendModelAdapter;
import com.ixtanex.qctt.adapters.LevelAdapterDao;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.dao.LevelItemisClick;
import com.ixtanex.qctt.model.BrandTypeInfosBean;
import com.ixtanex.qctt.model.ChoiceCarHotRecBean;
import com.ixtanex.qctt.model.LevelContentBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.ui.view.MyGridView;
import com.ixtanex.qctt.ui.view.MySlideView;
import com.solvovo.utils.volley.AsyncHttpClientDao;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过车级查车
 */
@SuppressLint("ValidFragment")
public class LevelFragment extends BaseFragment{

    /**
     * Comma-terminated list of the equipment names picked in the settings grid, with the newest
     * first, kept up to date by myItemClick; being static, it outlives this instance.
     */
    public static String settingsTitle = "";//加装
    private SelectCarFrangment selectCarFrangment; //车级查车上个页面
    /**
     * Static price bounds, passed as plain int values into every LevelItemisClick at the moment
     * getValue builds them.
     */
    public static int low_pic = 0; //最低价格
    public static int high_pic = 9999;//最高价格
    private LinearLayout ll_more_level;//车级查车更多
    private RelativeLayout rl_loadmore_btn_close;
    private RelativeLayout rl_loadmore_btn;//查看更多
    private ImageView iv_loadmore_car;//查看更多指示箭头
    /**
     * Most recently parsed recommendation bean; it stays null until the first cached or fetched
     * response is parsed, and getRecommendData reads it to decide whether a failed refresh should
     * hide the section.
     */
    private ChoiceCarHotRecBean choiceCHRBean;
    private LinearLayout ll_choice_car_recommend;//推荐车源
	private GridView gv_recommend_brand;//品牌
	private GridView gv_recommend_model;//车型
	/**
	 * Created in initData but not read again in this class.
	 */
	private LevelContentBean carBean; //车级查车上传内容

	private String[] prices; //价格
	private String[] carTypes;
	private String[] seedBox;//变速箱
	private String[] carBody;//车身
	private String[] drive; //驱动方式
	private String[] country_title;//国别
	private String[] youhao; //排量
	private String[] driveType;//燃油类型
	private String[] sitCount;//座位
	private String[] settings;//设置
	//1.定义标记变量
	boolean ISF_price = true;
	boolean ISR = true;
	boolean ISF_setting = true;
	boolean ISF_displacement = true;
	boolean ISF_fuel = true;
	boolean ISF_seat = true;
	boolean ISF_seedbox = true;
	boolean ISF_carbody = true;
	boolean ISF_country = true;
	boolean ISF_drive = true;
	boolean ISF_carlevel = true;//车级
	//2.各选项的选中状态
	boolean[] gv_prices;
	/**
	 * Per-cell selection flags, rebuilt in getValue; except for gv_carlevels each array is one
	 * shorter than its label array, and the settings grid maps cell i to settings[i + 1], so the
	 * leading "全部" entry gets no cell there.
	 */
	boolean[] gv_setting;
	boolean[] gv_carlevels;
	boolean[] gv_displacement;
	boolean[] gv_fuel;
	boolean[] gv_seat;
	boolean[] gv_seedboxs;
	boolean[] gv_carbodys;
	boolean[] gv_countrys;
	boolean[] gv_drives;

	/**
	 * Slide-out brand panel; flushState(true) closes it and flushState(false) opens it, as the
	 * call in initData notes.
	 */
	private MySlideView rl_menu_brand;//品牌侧滑
	private ImageView iv_brand_handle;//侧滑手柄
	private LinearLayout ll_content;
	private ListView lv_brandresult_menu;//侧滑车型搜索
	
	/**
	 * Car types of the last brand loaded; the list click listener reads it at tap time, so it must
	 * match the adapter's data.
	 */
	private ArrayList<BrandTypeInfosBean.BrandType> brandTypeInfos;
	private BrandTypeAdapter brandTypeAdapter;

    /**
     * Creating the fragment this way leaves selectCarFrangment null, so any filter tap that
     * reaches GetResultHttp would update no result count.
     */
    public LevelFragment(){
    }
	/**
	 * The parent screen whose numHandler receives every result count sent through sendResultNum.
	 */
	public LevelFragment(SelectCarFrangment selectCarFrangment){
		this.selectCarFrangment = selectCarFrangment;
	}
	
	private int windowswidth;
    private ScrollView myscrollview;
    private View view;

    @Override
    public View initView() {
        // Only looks up views and fills the label arrays; listeners that need data and the grid
        // adapters are attached later in initData and getValue.
        view = View.inflate(mActivity, R.layout.fragment_selectcars, null);
        myscrollview = (ScrollView) view.findViewById(R.id.myscrollview);

        ll_more_level = (LinearLayout)view.findViewById(R.id.ll_more_level); //更多车级查车
        rl_loadmore_btn_close = (RelativeLayout)view.findViewById(R.id.rl_loadmore_btn_close); //更多收起箭头
        rl_loadmore_btn = (RelativeLayout)view.findViewById(R.id.rl_loadmore_btn);//查看更多按钮
        iv_loadmore_car = (ImageView)view.findViewById(R.id.iv_loadmore_car);//查看更多箭头

        //价格
        prices = new String[]{"全部", "5万以下", "5-10万", "10-15万", "15-20万",
                "20-30万", "30-40万", "40-50万", "50-80万", "80万以上"};

        //车级
        carTypes = new String[] { "全部", "微型车", "小型车", "紧凑型", "中型车",
                "大型车", "豪华车", "MPV", "SUV", "跑车", "新能源", "皮卡", "商务车" };
        seedBox = new String[]{"全部", "手动", "半自动", "自动","手自一体", "无级变速", "双离合"};
        carBody = new String[]{"全部", "两厢", "三厢", "SUV", "MVP", "专用车", "旅行车", "跑车", "皮卡", "厢式车"};
        drive = new String[]{"全部", "前驱", "后驱", "四驱"};
        country_title = new String[] { "全部", "中国", "美国", "日本", "韩国", "德国", "英国",
                "法国", "意大利", "瑞典", "捷克", "马来西亚", "荷兰", "西班牙","印度","澳大利亚" };
        //排量
        youhao = new String[] { "全部", "1.3升以下", "1.3-1.6升", "1.7-2.0升",
                "2.1-3.0升", "3.1-5.0升", "5.0升以上" };
        driveType = new String[] { "全部", "汽油", "柴油", "油气混合", "油电混合",
                "电力", "LPG" };
        sitCount = new String[] { "全部", "2座", "4-5座", "6座", "7座", "7座以上" };

        settings = new String[] { "全部", "天窗", "真皮座椅", "电动座椅", "自动空调",
                "GPS导航", "倒车影像", "自动泊车", "ESP系统", "涡轮增压", "四轮碟刹", "换挡拨片",
                "定速巡航", "氙气大灯", "胎压监测", "空气净化器", "无钥匙启动", "电动窗防夹",
                "儿童锁" };

        //更多车级查车
        rl_loadmore_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the extra filter groups and shows the "see more" button again, undoing
                // loadMore.
                ll_more_level.setVisibility(View.GONE);
                rl_loadmore_btn.setVisibility(View.VISIBLE);
            }
        });

        //推荐车源
        ll_choice_car_recommend = (LinearLayout)view.findViewById(R.id.ll_choice_car_recommend);
        gv_recommend_brand = (GridView)view.findViewById(R.id.gv_recommend_brand);
        gv_recommend_model = (GridView)view.findViewById(R.id.gv_recommend_model);

        //品牌
        rl_menu_brand = (MySlideView)view.findViewById(R.id.rl_menu_brand);
        iv_brand_handle = (ImageView)view.findViewById(R.id.iv_brand_handle);
        ll_content = (LinearLayout)view.findViewById(R.id.ll_content);
        lv_brandresult_menu = (ListView)view.findViewById(R.id.lv_brandresult_menu);

        return  view;
    }

    @Override
    public void initData() {
        //从缓存中获取热门推荐数据
        String hotRecomendLevel = CacheUtils.getString("hotRecomendLevel", "0");
        // A missing cache entry comes back as "0"; otherwise the cached response is rendered right
        // away so the block is filled before the network refresh returns.
        if(hotRecomendLevel != "0"){
            setHotRecommendData(hotRecomendLevel);//热门推荐解析赋值
        }
        //获取热门推荐数据
        getRecommendData();

        // Reset on each initData call.
        carBean = new LevelContentBean();

        //品牌车系页面跳转
        rl_menu_brand.flushState(true);//true关闭，false打开

        // Handle size comes from the screen: a 1080 by 1920 screen gives a bitmap of 1080 / 27 =
        // 40 by 1920 / 8 = 240 pixels.
        int windowswidth = ScreenUtils.getWindowswidth();
        int windowshight = ScreenUtils.getWindowsHight();
        int bit_weight = windowswidth / 27;
        int opt = 8;
        int bit_Hight = windowshight / opt;
        Bitmap srcBitmap = PictureUtils.decodeBitmap_src(mActivity, R.drawable.drawer, bit_weight, bit_Hight);//加载品牌滑块绑定的图片
        iv_brand_handle.setImageBitmap(srcBitmap);
        // Left padding is a quarter of the width minus the handle width, e.g. 1080 / 4 - 40 = 230
        // pixels on that screen.
        ll_content.setPadding(windowswidth / 4 - ScreenUtils.getWindowswidth() / 27, 0, 0, 0);

        // Tapping the content area closes the brand panel.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_menu_brand.flushState(true);
            }
        });

        rl_loadmore_btn.setOnClickListener(new loadMore()); //查看更多点击
        // Must run after initView, since it looks the grids up in view and needs the label arrays
        // filled there.
        getValue();
    }

    /**
     * 热门推荐
     */
    private void getRecommendData() {
        // The recommendation request sends no parameters.
        final HashMap<String, String> upParamsMap = new HashMap<>();
        ThreadUtils.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Blocking POST run on a pool thread; its result is handed to ThreadUtils.post,
                // where the views are touched.
                final String recommendService = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Adverqctt/adcartop", upParamsMap);
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a response whose statuses_code is "10001" counts as success; it is
                        // cached for the next initData and then rendered.
                        boolean judger = JsonJudger.JsonJudger(recommendService, "statuses_code", "10001");
                        if(judger){
                            CacheUtils.putString("hotRecomendLevel",recommendService);
                            setHotRecommendData(recommendService);//热门推荐解析赋值
                        }else if(choiceCHRBean == null){
                            // On failure the block is hidden only if nothing was ever parsed, so
                            // earlier cached data stays on screen.
                            ll_choice_car_recommend.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * 热门推荐数据解析赋值
     */
    private void setHotRecommendData(String recommendService) {

        // The raw response is also stored under a second key, "recommendService", besides the one
        // getRecommendData writes.
        CacheUtils.putString("recommendService",recommendService);

        choiceCHRBean = JsonUtils.parser(recommendService, ChoiceCarHotRecBean.class);
        // The section is hidden only when both brand and model lists are null or empty. Otherwise
        // it is shown.
        if((choiceCHRBean.data.brand == null || choiceCHRBean.data.brand.size() < 1) && (choiceCHRBean.data.model == null || choiceCHRBean.data.model.size() < 1) ){
            ll_choice_car_recommend.setVisibility(View.GONE);
        }else{
            ll_choice_car_recommend.setVisibility(View.VISIBLE);
        }

        // The adapter is replaced only when a brand list is present; the click listener is set
        // either way.
        if(choiceCHRBean.data.brand != null){ // 推荐品牌
            HotRecommendBrandAdapter brandAdapter = new HotRecommendBrandAdapter(mActivity, choiceCHRBean.data.brand);
            gv_recommend_brand.setAdapter(brandAdapter);
        }
        gv_recommend_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // A brand tap opens the slide panel first, then loads that brand's car types into
                // it asynchronously.
                rl_menu_brand.flushState(false);
                getRecommendTypeData(choiceCHRBean.data.brand.get(position).brand_id);
            }
        });

        if(choiceCHRBean.data.model != null){ // 推荐车型
            HotRecommendModelAdapter modelAdapter = new HotRecommendModelAdapter(mActivity, choiceCHRBean.data.model);
            gv_recommend_model.setAdapter(modelAdapter);
        }
        gv_recommend_model.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Reads the model list at click time, so it always uses the bean from the latest
                // parse.
                String car_id = choiceCHRBean.data.model.get(position).car_id;	//车型ID
                String title = choiceCHRBean.data.model.get(position).title;
                String picUrl = choiceCHRBean.data.model.get(position).car_pic;
                System.out.println(car_id + "carId");
                Intent intent = new Intent(mActivity,CartypeActivity.class);
                intent.putExtra("carid", car_id);
                intent.putExtra("title",title);
                intent.putExtra("picUrl",picUrl);
                startActivity(intent);
            }
        });
    }

    /**
     * 选择车源查车(循环添加)
     */
    private void getValue(){
        //车级
        gv_carlevels = new boolean[carTypes.length]; //控制长度
        if (ISF_carlevel) {
            for (int i = 0; i < carTypes.length; i++) { //数组初始化
                gv_carlevels[i] = false;
            }
            ISF_carlevel = false;
        }
        MyGridView gv_carlevel = (MyGridView) view.findViewById(R.id.gv_carlevel);
        LevelAdapterDao gv_carlevelAdapter = new LevelAdapterDao(gv_carlevels, carTypes, mActivity);

        // Each LevelItemisClick gets this fragment, the adapter to refresh, the flag array, the
        // values to send, the key name ("level" here) and the current price bounds.
        LevelItemisClick gv_carlevelitem = new LevelItemisClick(this, gv_carlevelAdapter, gv_carlevels, carTypes, "level", low_pic, high_pic); //车级点击
        gv_carlevel.setOnItemClickListener(gv_carlevelitem);
        gv_carlevel.setAdapter(gv_carlevelAdapter);

        //变速箱
        gv_seedboxs = new boolean[seedBox.length - 1];
        if(ISF_drive){
            for (int i = 0; i < gv_seedboxs.length; i++) {
                gv_seedboxs[i] = false;
            }
            ISF_seedbox = false;
        }
        MyGridView gv_seedbox = (MyGridView) view.findViewById(R.id.gv_seedbox);
        LevelAdapterDao gv_seedboxsAdapter = new LevelAdapterDao(gv_seedboxs, seedBox, mActivity);

        LevelItemisClick gv_seedboxsitem = new LevelItemisClick(this, gv_seedboxsAdapter, gv_seedboxs, seedBox, "gearbox", low_pic, high_pic);
        gv_seedbox.setOnItemClickListener(gv_seedboxsitem);
        gv_seedbox.setAdapter(gv_seedboxsAdapter);

        //驱动方式
        gv_drives = new boolean[drive.length - 1];
        if(ISF_drive){
            for (int i = 0; i < gv_drives.length; i++) {
                gv_drives[i] = false;
            }
            ISF_drive = false;
        }
        MyGridView gv_drive = (MyGridView) view.findViewById(R.id.gv_drive);
        LevelAdapterDao driveAdapter = new LevelAdapterDao(gv_drives, drive, mActivity);

        LevelItemisClick gv_driveitem = new LevelItemisClick(this, driveAdapter, gv_drives, drive, "drive", low_pic, high_pic);
        gv_drive.setOnItemClickListener(gv_driveitem);
        gv_drive.setAdapter(driveAdapter);

        //价格
        gv_prices = new boolean[prices.length - 1];
        if(ISF_price){
            for (int i = 0; i < gv_prices.length; i++) {
                gv_prices[i] = false;
            }
            ISF_price = false;
        }
        MyGridView gv_price = (MyGridView) view.findViewById(R.id.gv_price);
        // Values line up index for index with prices: "5-10万" at index 2 sends "5,10", a lower and
        // upper bound in the same units as the label, and "全部" sends "0".
        String[] displayprice = new String[] { "0", "0,5", "5,10", "10,15",
                "15,20", "20,30", "30,40", "40,50", "50,80", "80,999" };
        LevelAdapterDao priceAdapter = new LevelAdapterDao(gv_prices, prices, mActivity);

        // The value array, not the label array, is handed to the click handler, so the request
        // carries the bound pairs.
        LevelItemisClick priceitem = new LevelItemisClick(this, priceAdapter, gv_prices, displayprice, "price", low_pic, high_pic);
        gv_price.setOnItemClickListener(priceitem);
        gv_price.setAdapter(priceAdapter);

        //国别
        gv_countrys = new boolean[country_title.length - 1];
        if(ISF_country){
            for (int i = 0; i < gv_countrys.length; i++) {
                gv_countrys[i] = false;
            }
            ISF_country = false;
        }
        MyGridView gv_coubtry = (MyGridView) view.findViewById(R.id.gv_country);
        LevelAdapterDao countryAdapter = new LevelAdapterDao(gv_countrys, country_title, mActivity);

        LevelItemisClick countryitem = new LevelItemisClick(this, countryAdapter, gv_countrys, country_title, "country", low_pic, high_pic);
        gv_coubtry.setOnItemClickListener(countryitem);
        gv_coubtry.setAdapter(countryAdapter);

        //加装
        gv_setting = new boolean[settings.length - 1];
        if(ISF_setting){
            for (int i = 0; i < gv_setting.length; i++) {
                gv_setting[i] = false;
            }
            ISF_setting = false;
        }
        MyGridView gv_settings = (MyGridView) view.findViewById(R.id.gv_seeting);
        // Type code 10 makes the adapter size itself from settings; this group uses myItemClick
        // instead of LevelItemisClick.
        mySettingsAdapter mysAdapter = new mySettingsAdapter(10);
        gv_settings.setOnItemClickListener(new myItemClick(mysAdapter));
        gv_settings.setAdapter(mysAdapter);

        //排量
        gv_displacement = new boolean[youhao.length - 1];
        if(ISF_displacement){
            for (int i = 0; i < gv_displacement.length; i++) {
                gv_displacement[i] = false;
            }
            ISF_displacement = false;
        }
        MyGridView gv_displacements = (MyGridView) view.findViewById(R.id.gv_displacement);
        LevelAdapterDao displacementAdapter = new LevelAdapterDao(gv_displacement, youhao, mActivity);
        // Labels are in litres and values in cc: "1.3-1.6升" at index 2 sends "1300,1600".
        String[] displacement = new String[] {"0", "0,1300", "1300,1600", "1700,2000",
                "2100,3000", "3100,5000", "5000,9999"};

        LevelItemisClick displacementType = new LevelItemisClick(this, displacementAdapter, gv_displacement, displacement, "displacement", low_pic, high_pic);
        gv_displacements.setOnItemClickListener(displacementType);
        gv_displacements.setAdapter(displacementAdapter);

        //燃油类型
        gv_fuel = new boolean[driveType.length - 1];
        if(ISF_fuel){
            for (int i = 0; i < gv_fuel.length; i++) {
                gv_fuel[i] = false;
            }
            ISF_fuel = false;
        }
        MyGridView gv_fuels = (MyGridView) view.findViewById(R.id.gv_fuel);
        LevelAdapterDao driveTypeAdapter = new LevelAdapterDao(gv_fuel, driveType, mActivity);

        LevelItemisClick driveTypeC = new LevelItemisClick(this, driveTypeAdapter, gv_fuel, driveType, "fuelTypeId", low_pic, high_pic);
        gv_fuels.setOnItemClickListener(driveTypeC);
        gv_fuels.setAdapter(driveTypeAdapter);

        //座位
        gv_seat = new boolean[sitCount.length - 1];
        if (ISF_seat) {
            for (int i = 0; i < gv_seat.length; i++) {
                gv_seat[i] = false;
            }
            ISF_seat = false;
        }
        MyGridView gv_seats = (MyGridView) view.findViewById(R.id.gv_seat);
        LevelAdapterDao seatAdapter = new LevelAdapterDao(gv_seat, sitCount, mActivity);
        // Seat values are min,max pairs: "4-5座" sends "4,5" and "7座以上" sends "7,9".
        String[] sitNum = new String[] {"0", "2,2", "4,5", "6,6", "7,7", "7,9"};

        LevelItemisClick seatitem = new LevelItemisClick(this, seatAdapter, gv_seat, sitNum, "seating", low_pic, high_pic);
        gv_seats.setOnItemClickListener(seatitem);
        gv_seats.setAdapter(seatAdapter);

        //车身
        gv_carbodys = new boolean[carBody.length - 1];
        if (ISF_carbody) {
            for (int i = 0; i < gv_carbodys.length; i++) {
                gv_carbodys[i] = false;
            }
            ISF_carbody = false;
        }
        MyGridView gv_carbody = (MyGridView) view.findViewById(R.id.gv_carbody);
        LevelAdapterDao carbodyAdapter = new LevelAdapterDao(gv_carbodys, carBody, mActivity);

        // Body type sends its label strings as values under the key "body_of_car".
        LevelItemisClick carbodyItemClick = new LevelItemisClick(this, carbodyAdapter, gv_carbodys, carBody, "body_of_car", low_pic, high_pic);
        gv_carbody.setOnItemClickListener(carbodyItemClick);
        gv_carbody.setAdapter(carbodyAdapter);
    }

    /**
     * 车级查车的查询结果请求处理器
     *
     * @param upBeanMap 传递过来的实体的集合标识
     */
    @SuppressWarnings("deprecation")
    public void GetResultHttp(HashMap<String, LevelContentBean> upBeanMap) {
        // Default endpoint, replaced by the stored base address from the "qctt_url_settings" store
        // whenever that value is not blank.
        String url = "http://api.example/index.php/Selection/getOptions";
        String tempInfo = QcttGlobal.read(mActivity, "qctt_url_settings", "mczsapiURL");
        if (!StringUtils.isBlank(tempInfo)) {
            url = tempInfo + "/Selection/getOptions";
        }
        // The bean map is the request body, so every selection recorded so far across all groups
        // goes into one count query.
        AsyncHttpClientDao clientDao = new AsyncHttpClientDao(url, upBeanMap, null);
        clientDao.setFailureListener(new AsyncHttpClientDao.onFailureListener() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request reports a count of "0" under what = 200, the same code a
                // success uses.
                Message message = new Message();
                message.what = 200;
                message.obj = "0";
                sendResultNum(message);
            }
        });
        clientDao.setSuccessListener(new AsyncHttpClientDao.onSuccessListener() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonStr = new String(responseBody);
                // A status code other than "10001" is also reported as "0" in the else branch.
                boolean jsonJudger = JsonJudger.JsonJudger(jsonStr, "statuses_code", "10001");
                if(jsonJudger){
                    try {
                        // If parsing fails, the stack trace is printed and no message is sent, so
                        // the shown count stays unchanged.
                        JSONObject js = new JSONObject(jsonStr);
                        // 返回的数量
                        String result_number = js.get("result_number").toString().trim();
                        Message message = new Message();
                        message.what = 200;
                        message.obj = result_number;
                        sendResultNum(message);
                    } catch (JSONException e) {
                        // JSON出现异常时：
                        e.printStackTrace();
                    }
                }else{
                    Message message = new Message();
                    message.what = 200;
                    message.obj = "0";
                    sendResultNum(message);
                }
            }
        });
    }

    /**
     * Skipped when the fragment was built with the no-argument constructor.
     */
    private void sendResultNum(Message message) {
        if (selectCarFrangment != null) {
            selectCarFrangment.numHandler.sendMessage(message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the recommendations each time the page resumes and opens the analytics page
        // span that onPause closes.
        getRecommendData();
		// 统计页面方法
		MobclickAgent.onPageStart("LevelFragment");
    }

    @Override
    public void onPause() {
        // Ends the analytics span started in onResume under the same page name.
        super.onPause();
        // 统计页面方法
        MobclickAgent.onPageEnd("LevelFragment");
    }

    /**
	 * 品牌车系处加载品牌处HttpClientDao
	 * 
	 * @param brand_id
	 *            品牌ID
	 */
	private void getRecommendTypeData(String brand_id) {
		final HashMap<String, String> upParamsMap = new HashMap<String, String>();
		// The only parameter is the tapped brand's id.
		upParamsMap.put("brand_id", brand_id);
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// Same background-then-post pattern as getRecommendData, against a fixed endpoint.
				final String recommendTypeService = HttpClientDao.getListHttpClientPost( "http://api.example/index.php/Selection/getBrandCarTypeList", upParamsMap);
				ThreadUtils.post(new Runnable() {
					@Override
					public void run() {
						boolean judger = JsonJudger.JsonJudger(recommendTypeService, "statuses_code", "10001");
						if(judger){
							setHotRecommendTypeData(recommendTypeService);//热门推荐解析赋值
						}else{
							// Any non-"10001" response shows a retry toast and leaves the panel's
							// old list in place.
							Toast.makeText(mActivity, "网络异常请重试！", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}

	/**
	 * 热门推荐data数据解析赋值
	 */
	private void setHotRecommendTypeData(String recommendTypeService) {
		// brandTypeInfos and the adapter are replaced together so the click listener indexes the
		// same list the panel shows.
		BrandTypeInfosBean brank = JsonUtils.parser(recommendTypeService, BrandTypeInfosBean.class);
		brandTypeInfos = brank.data;
		brandTypeAdapter = new BrandTypeAdapter(brandTypeInfos, mActivity);
		lv_brandresult_menu.setAdapter(brandTypeAdapter);
		lv_brandresult_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Position indexes brandTypeInfos directly; the extras match those sent from the
				// recommended-model grid.
				String car_id = brandTypeInfos.get(position).car_id;	//车型ID
				String title  = brandTypeInfos.get(position).title;
				String picUrl = brandTypeInfos.get(position).car_pic;
				System.out.println(car_id + "carId");
				Intent intent = new Intent(mActivity,CartypeActivity.class);
				intent.putExtra("carid", car_id);
				intent.putExtra("title",title);
				intent.putExtra("picUrl",picUrl);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Opens the extra filter groups and hides the "see more" button; the close arrow in initView
	 * reverses this.
	 */
	class loadMore implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			ll_more_level.setVisibility(View.VISIBLE);
			rl_loadmore_btn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Toggle handler for the equipment grid; myAdapter is the grid's adapter, refreshed after each
	 * tap.
	 */
	class myItemClick implements AdapterView.OnItemClickListener{
		private BaseAdapter myAdapter;
		public myItemClick(BaseAdapter type) {
			myAdapter = type;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			LevelContentBean levelContentBean = new LevelContentBean();
			// Cell positions are shifted by one past "全部": tapping position 0 sends upName
			// "config_1" with title and value settings[1], and selNum 1.
			levelContentBean.upName = "config_" + (position + 1);
			levelContentBean.title = settings[position+1];
			levelContentBean.upValue = settings[position+1];
			levelContentBean.selNum = position + 1;
			// A second tap on the same cell flips it back off and sends isSelect false under the
			// same key, so the map entry is overwritten, not removed.
			if (gv_setting[position]) {
				gv_setting[position] = false;
				levelContentBean.isSelect = false;
				// Removal wraps the list in commas to match whole names: with "B,A," and A
				// removed, ",B,A," becomes ",B," and then "B,".
				settingsTitle = ("," + settingsTitle).replace("," + settings[position + 1] + ",", ",").substring(1);
			} else {
				gv_setting[position] = true;
				levelContentBean.isSelect = true;
				// New picks are put in front, so picking A and then B gives "B,A,".
				settingsTitle = settings[position + 1] + "," + settingsTitle;
			}
			// The entry shares LevelItemisClick's static map with every other filter group, and
			// the refreshed count covers all of them.
			LevelItemisClick.upBeanMap.put(levelContentBean.upName, levelContentBean);
			GetResultHttp(LevelItemisClick.upBeanMap);
			myAdapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Grid adapter whose cell count depends on the type code: 9 sizes it from youhao and 10 from
	 * settings, in both cases leaving out the leading "全部".
	 */
	class mySettingsAdapter extends BaseAdapter{

		private int num;//条目数
		private int type;
		public mySettingsAdapter(int mytype) {
			type = mytype;
			switch (mytype) {
			case 9:
				
				num = youhao.length - 1;
				break;

			case 10:

				num = settings.length - 1;
				break;
			}
		}
		@Override
		public int getCount() {
			return num;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new cell on every call and reads the label and state from settings and
			// gv_setting with the same one-step offset as myItemClick.
			View myView = View.inflate(mActivity, R.layout.btn_ondrawable, null);
			TextView on_text = (TextView) myView.findViewById(R.id.on_text);
			TextView tv_size = (TextView) myView.findViewById(R.id.tv_size);
			
			on_text.setText(settings[position+1]);
			// Selected cells get the checked background and teal text, and their tv_size view is
			// hidden; unselected cells get dark text on a white background.
			if (gv_setting[position]) {
				on_text.setTextColor(Color.WHITE);
				on_text.setTextColor(Color.rgb(19, 181, 177));
				on_text.setBackgroundResource(R.drawable.checked_bg_car);
				tv_size.setVisibility(View.GONE);
			} else {
				on_text.setTextColor(Color.rgb(51, 51, 51));
				on_text.setBackgroundResource(R.drawable.btn_white);
			}
			return myView;
		}

	}

}
