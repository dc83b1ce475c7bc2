/*
 * Shows one car-filter category as a checkable list, picked by the "resultID" extra (1 to 10, from
 * price to equipment options), and returns the choice with result code 1001 and a "value" extra.
 * onCreate reads the extras, initView binds the views and creates the category list, and initData
 * fills the option arrays, picks the category, restores earlier choices from the shared
 * LevelItemisClick.upBeanMap and wires the listeners. Categories 1 to 9 allow one row, held in
 * contentBean; category 10 toggles many rows, and each click appends beans to contentBeanList. The
 * lens array holds the check state that the adapter draws and the click listener updates, and OK
 * writes the chosen beans into upBeanMap.
 */
package com.ixtanex.qctt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.dao.LevelItemisClick;
import com.ixtanex.qctt.model.LevelContentBean;
import com.ixtanex.qctt.util.ScreenUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * 选车的列表
 *
 */
public class LevelContent extends Activity {
    private RelativeLayout rl_back_levelContent;
    private TextView tv_levelContent;
    private String[] prices; // 价格
    private String[] carTypes;// 级别
    private String[] country; // 国别
    private String[] seedBox; // 变速箱
    private String[] carBody;// 车身
    private String[] drive;// 驱动
    private String[] driveType;//燃料
    private String[] youhao;// 排量
    private String[] sitCount;// 座位
    private String[] settings;// 配置
    /**
     * Option arrays in category order, so index TYPE - 1 gives the array of the current category;
     * filled in initData.
     */
    private ArrayList<String[]> list;
    /**
     * Option array of the current category, fetched again on each row click.
     */
    private String[] values;
    /**
     * Category 10 only: grows by one bean per option row on every click, so repeated clicks leave
     * several beans with the same upName; OK reads it in insertion order.
     */
    private ArrayList<LevelContentBean> contentBeanList;
    /**
     * One flag per row of the current category; 1 draws the checked icon remeber1, 0 draws
     * remeber0.
     */
    private int[] lens;//存放选中和没选中的状态
    /**
     * Category from the "resultID" extra; 1 to 9 are single-choice lists and 10 is the
     * multi-choice equipment list. Only 1 to 10 are handled.
     */
    private int TYPE = 0;
    /**
     * The single selection for categories 1 to 9; its upName is the key under which OK stores it
     * in upBeanMap.
     */
    private LevelContentBean contentBean;
    private ListView rlv_levelContent;
    private myLevelAdapter myLevelAdapter;
    private ImageView iv_back_levelContent;
    private Button ok_selectresult;
    private Button cancel_selectresult;
    /**
     * Comma-joined result text for category 10; set to "全部" in initData and grown on OK by putting
     * each chosen title in front.
     */
    private String title_type_10 = "";
    /**
     * Row to mark on entry; initData shifts the extra by one to step past the "全部" row at index 0.
     */
    private int selNum;//选中的目标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levelcontent);
        TYPE = getIntent().getIntExtra("resultID", 0);
        System.out.println(TYPE + ":" + "type");
        selNum = getIntent().getIntExtra("selNum", 0);
        contentBean = new LevelContentBean();
        initView();
        initData();
        // Umeng analytics: returning within 3000 ms of leaving counts as the same session.
        MobclickAgent.setSessionContinueMillis(3000);


    }

    private void initData() {

        contentBeanList = new ArrayList<LevelContentBean>();

        prices = new String[]{"全部", "5-10万", "10-15万", "15-20万", "20-30万", "30-50万",
                "50-100万", "100-300万", "300万以上"};
        carTypes = new String[]{"全部", "微型车", "小型车", "紧凑型", "中大型", "跑车",
                "豪华车", "SUV", "MPV"};
        seedBox = new String[]{"全部", "手动", "半自动", "自动", "手自一体", "无级变速", "双离合"};
        carBody = new String[]{"全部", "两厢", "三厢", "SUV", "MVP", "专用车", "旅行车", "跑车", "皮卡", "厢式车"};
        drive = new String[]{"全部", "前驱", "后驱", "四驱"};
        country = new String[]{"全部", "中国", "美国", "日本", "韩国", "德国", "英国", "法国", "意大利",
                "瑞典", "捷克", "马来西亚", "荷兰", "西班牙", "印度", "澳大利亚"};
        youhao = new String[]{"全部", "1.3升以下", "1.3-1.6升", "1.7-2.0升", "2.1-3.0升", "3.1-5.0升", "5.0升以上"};
        driveType = new String[]{"全部", "汽油", "柴油", "油气混合", "电力", "LPG"};
        sitCount = new String[]{"全部", "2座", "4-5座", "6座", "7座", "7座以上"};
        settings = new String[]{"全部", "天窗", "真皮座椅", "电动座椅", "自动空调", "GPS导航", "倒车影像",
                "自动泊车", "ESP系统", "涡轮增压", "四轮碟刹", "换挡拨片", "定速巡航", "氙气大灯", "胎压监测",
                "空气净化器", "无钥匙启动", "电动窗防夹", "儿童锁"};

        // The add order fixes the mapping from TYPE to array: list.get(TYPE - 1) in the click
        // listener must match the array used by the switch below and by the adapter, e.g. TYPE 7
        // is index 6, youhao, and TYPE 8 is driveType.
        list.add(prices);
        list.add(carTypes);
        list.add(country);
        list.add(seedBox);
        list.add(carBody);
        list.add(drive);
        list.add(youhao);
        list.add(driveType);
        list.add(sitCount);
        list.add(settings);


        // Sizes lens to the category's row count and sets the map key and header; case 10 sets no
        // upName because each equipment row gets its own config_n key on click.
        switch (TYPE) {

            case 1:
                lens = new int[prices.length];
                contentBean.upName = "price";
                tv_levelContent.setText("价格");
                break;
            case 2:
                lens = new int[carTypes.length];
                contentBean.upName = "level";
                tv_levelContent.setText("级别");
                break;
            case 3:
                lens = new int[country.length];
                contentBean.upName = "country";
                tv_levelContent.setText("国别");
                break;
            case 4:
                lens = new int[seedBox.length];
                contentBean.upName = "gearbox";
                tv_levelContent.setText("变速箱");
                break;
            case 5:
                lens = new int[carBody.length];
                contentBean.upName = "body_of_car";
                tv_levelContent.setText("车身");
                break;
            case 6:
                lens = new int[drive.length];
                contentBean.upName = "drive";
                tv_levelContent.setText("驱动");
                break;
            case 7:
                lens = new int[youhao.length];
                contentBean.upName = "displacement";
                tv_levelContent.setText("排量");
                break;
            case 8:
                lens = new int[driveType.length];
                contentBean.upName = "fuelTypeId";
                tv_levelContent.setText("燃料");
                break;
            case 9:
                tv_levelContent.setText("座位数");
                lens = new int[sitCount.length];
                contentBean.upName = "seating";
                break;
            case 10:
                tv_levelContent.setText("配置选项");
                lens = new int[settings.length];
                break;


        }
        // Index 0 of every array is "全部", so a positive incoming selNum moves down one row, e.g. 2
        // marks row 3; zero or a negative value marks the "全部" row.
        if (selNum > 0) {
            selNum = selNum + 1;
        } else {
            selNum = 0;
        }
        // Category 10 re-checks the row of every bean held in upBeanMap, using each bean's selNum
        // as the row index.
        if (TYPE == 10) {
            title_type_10 = "全部";
            Set<String> keySet = LevelItemisClick.upBeanMap.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String k = iterator.next();
                LevelContentBean levelContentBean = LevelItemisClick.upBeanMap.get(k);
                int value = levelContentBean.selNum;
                lens[value] = 1;

            }

        } else {
            // Starts as "全部", or as a copy of the stored earlier choice when its row is marked, so
            // pressing OK without a click returns and keeps what is shown.
            contentBean.title = "全部";
            // The stored choice is read with the key set by the switch; the copy happens only when
            // a row other than "全部" was passed in.
            LevelContentBean stored = LevelItemisClick.upBeanMap.get(contentBean.upName);
            if (selNum > 0 && stored != null) {
                contentBean.title = stored.title;
                contentBean.upValue = stored.upValue;
                contentBean.selNum = stored.selNum;
                contentBean.isSelect = stored.isSelect;
            }
            // Exactly one row is marked when selNum is within range; a larger selNum leaves every
            // row unmarked.
            for (int i = 0; i < lens.length; i++) {

                if (i == selNum) {
                    lens[selNum] = 1;
                } else {
                    lens[i] = 0;
                }

            }
        }

        myLevelAdapter = new myLevelAdapter();
        rlv_levelContent.setAdapter(myLevelAdapter);
        myitemclickListener lis = new myitemclickListener();

        rlv_levelContent.setOnItemClickListener(lis);

        // Back and cancel close without setResult, so the caller gets RESULT_CANCELED and no
        // "value" extra, and nothing is written to upBeanMap.
        rl_back_levelContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelContent.this.finish();
            }
        });

        onOKclick okclick = new onOKclick();
        ok_selectresult.setOnClickListener(okclick);
        cancel_selectresult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelContent.this.finish();
            }
        });
    }


    /**
     * list is created here so that initData can fill it.
     */
    private void initView() {
        tv_levelContent = (TextView) findViewById(R.id.tv_levelContent);
        ok_selectresult = (Button) findViewById(R.id.ok_selectresult);
        cancel_selectresult = (Button) findViewById(R.id.cancel_selectresult);
        iv_back_levelContent = (ImageView) findViewById(R.id.iv_back_levelContent);
        rlv_levelContent = (ListView) findViewById(R.id.rlv_levelContent);
        rl_back_levelContent = (RelativeLayout) findViewById(R.id.rl_back_levelContent);
        list = new ArrayList<String[]>();

    }

    /**
     * Keeps a row's views in the row's tag so recycled rows skip findViewById.
     */
    public class ItemHolder {
        TextView tv_levelcontent_listView;
        ImageView iv_levelcontent_listView;

    }

    /**
     * Draws the rows of the current category from the TYPE-selected array and the flags in lens;
     * the click listener redraws it with notifyDataSetChanged.
     */
    private class myLevelAdapter extends BaseAdapter {

        private ItemHolder itemHolder;

        /**
         * Row count is the length of the current category's array, 0 for any other TYPE.
         */
        @Override
        public int getCount() {
            if (TYPE == 1) {
                return prices.length;

            } else if (TYPE == 2) {
                return carTypes.length;

            } else if (TYPE == 3) {
                return country.length;

            } else if (TYPE == 4) {
                return seedBox.length;

            } else if (TYPE == 5) {
                return carBody.length;

            } else if (TYPE == 6) {
                return drive.length;

            } else if (TYPE == 7) {
                return youhao.length;

            } else if (TYPE == 8) {
                return driveType.length;

            } else if (TYPE == 9) {
                return sitCount.length;

            } else if (TYPE == 10) {
                return settings.length;

            }
            return 0;
        }

        /**
         * No item objects or ids are exposed; the click listener works from the position alone.
         */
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

            View view = null;

            // A new row is inflated and its holder stored in the tag only when the ListView has no
            // view to recycle.
            if (convertView == null) {
                view = View.inflate(getApplicationContext(), R.layout.item_levelcontent, null);
                itemHolder = new ItemHolder();
                itemHolder.tv_levelcontent_listView = (TextView) view.findViewById(R.id.tv_levelcontent_listView);
                itemHolder.iv_levelcontent_listView = (ImageView) view.findViewById(R.id.iv_levelcontent_listView);
                view.setTag(itemHolder);
            } else {
                view = convertView;
                itemHolder = (ItemHolder) view.getTag();
            }
            switch (TYPE) {
                case 1:
                    itemHolder.tv_levelcontent_listView.setText(prices[position]);
                    break;
                case 2:
                    itemHolder.tv_levelcontent_listView.setText(carTypes[position]);
                    break;
                case 3:
                    itemHolder.tv_levelcontent_listView.setText(country[position]);
                    break;
                case 4:
                    itemHolder.tv_levelcontent_listView.setText(seedBox[position]);
                    break;
                case 5:
                    itemHolder.tv_levelcontent_listView.setText(carBody[position]);
                    break;
                case 6:
                    itemHolder.tv_levelcontent_listView.setText(drive[position]);
                    break;
                case 7:
                    itemHolder.tv_levelcontent_listView.setText(youhao[position]);
                    break;
                case 8:
                    itemHolder.tv_levelcontent_listView.setText(driveType[position]);
                    break;
                case 9:
                    itemHolder.tv_levelcontent_listView.setText(sitCount[position]);
                    break;
                case 10:
                    itemHolder.tv_levelcontent_listView.setText(settings[position]);
                    break;

            }


            // The icon comes from lens, so it follows both the restored state and later clicks.
            if (lens[position] == 0) {
                itemHolder.iv_levelcontent_listView.setImageResource(R.drawable.remeber0);
            } else {
                itemHolder.iv_levelcontent_listView.setImageResource(R.drawable.remeber1);
            }

            return view;
        }
    }

    /**
     * Updates lens and the selection beans for the clicked row, then redraws the list.
     */
    class myitemclickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The display text of the clicked row becomes both title and upValue; cases 1, 7 and 9
            // below replace upValue with a coded value.
            values = list.get(TYPE - 1);
            System.out.println(values[position] + ":点击的值");
            contentBean.upValue = values[position];
            contentBean.title = values[position];
            if (TYPE != 10) {

                System.out.println(position + ":你点击了:" + contentBean.upValue);
                switch (TYPE) {
                    case 1:
                        // Price values come from the prices_value string array, read at the same
                        // position, so its rows must line up with prices.
                        String[] stringArray = LevelContent.this.getResources().getStringArray(R.array.prices_value);
                        contentBean.upValue = stringArray[position];
                        break;
                    case 7:
                        // Displacement in litres becomes a "min,max" range in cubic centimetres,
                        // e.g. row 2, "1.3-1.6升", sends "1300,1600".
                        String[] displacement = new String[]{"全部", "0,1300", "1300,1600", "1700,2000",
                                "2100,3000", "3100,5000", "5000,9999"};
                        contentBean.upValue = displacement[position];
                        break;
                    case 9:
                        // Seat rows map to "min,max" seat counts, e.g. row 2, "4-5座", sends "4,5".
                        String[] sitNum = new String[]{"全部", "2,2", "4,5", "6,6", "7,7", "7,9"};
                        contentBean.upValue = sitNum[position];
                        break;


                }

                // Marks only the clicked row. isSelect is written on every pass, so it ends as the
                // last pass leaves it: true unless the clicked row is the last one, e.g. a click
                // on row 8 of the nine price rows leaves it false.
                for (int i = 0; i < lens.length; i++) {
                    if (i == position) {
                        lens[i] = 1;
                        contentBean.isSelect = false;
                    } else {
                        lens[i] = 0;
                        contentBean.isSelect = true;
                    }
                }
            } else {
                System.out.println("type = 10");
                // Each click appends one bean per equipment row, 19 here, keyed config_1 to
                // config_19 by row; every bean carries the clicked row's text, but only the
                // clicked row's bean can be selected.
                for (int i = 0; i < lens.length; i++) {
                    LevelContentBean levelContentBean =
                            new LevelContentBean();
                    levelContentBean.upName = "config_" + (i + 1);
                    levelContentBean.selNum = i;
                    levelContentBean.title = settings[position];
                    levelContentBean.upValue = settings[position];
                    levelContentBean.isSelect = false;
                    if (i == position) {

                        // A checked row becomes unchecked, and every earlier bean with the same
                        // key in contentBeanList is cleared so OK skips it; an unchecked row
                        // becomes checked.
                        if (lens[i] == 1) {
                            levelContentBean.isSelect = false;
                            lens[i] = 0;
                            for (LevelContentBean earlier : contentBeanList) {
                                if (levelContentBean.upName.equals(earlier.upName)) {
                                    earlier.isSelect = false;
                                }
                            }
                        } else {
                            levelContentBean.isSelect = true;
                            lens[i] = 1;
                        }
                    }

                    contentBeanList.add(levelContentBean);
                }
            }


            // Redraws the list so the icons match lens.
            myLevelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Saves the selection into upBeanMap and returns its text to the caller under "value" with
     * result code 1001.
     */
    class onOKclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (TYPE == 10) {

                if (!TextUtils.isEmpty(title_type_10)) {
                    // Each selected bean is stored under its config_n key and its title is put
                    // before the text so far, e.g. checking 天窗 then 真皮座椅 gives "真皮座椅,天窗,全部".
                    for (int i = 0; i < contentBeanList.size(); i++) {
                        if (contentBeanList.get(i).isSelect) {
                            System.out.println(contentBeanList.get(i).upName);
                            LevelItemisClick.upBeanMap.put(contentBeanList.get(i).upName, contentBeanList.get(i));
                            title_type_10 = contentBeanList.get(i).title + "," + title_type_10;
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("value", title_type_10);
                    LevelContent.this.setResult(1001, intent);
                    LevelContent.this.finish();

                } else {
                    ScreenUtils.showtoast_ERROR(LevelContent.this.getApplicationContext(), "亲,至少选一个吧~");
                }

            } else {

                // The bean stored is the same object this screen edited, keyed by the category's
                // upName.
                if (!TextUtils.isEmpty(contentBean.title)) {
                    LevelItemisClick.upBeanMap.put(contentBean.upName, contentBean);
                    Intent intent = new Intent();
                    intent.putExtra("value", contentBean.title);
                    LevelContent.this.setResult(1001, intent);
                    LevelContent.this.finish();
                } else {
                    ScreenUtils.showtoast_ERROR(LevelContent.this.getApplicationContext(), "亲,至少选一个吧~");
                }

            }

        }
    }

    @Override
    protected void onResume() {
        // Umeng session timing pairs this call with the one in onPause below.
        MobclickAgent.onResume(this); // 统计时长
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this); // 统计时长
        super.onPause();
    }
}
