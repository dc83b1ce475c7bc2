/*
 * Shows the car brands as a list grouped by the first letter of each brand's AZ value, with a "my
 * collection" header row and a letter side bar for jumping to a group. On start it shows any
 * cached brands at once and always asks the server for a fresh list. Each result goes through
 * dealBrandInfo, which rebuilds the flat brand list, the per-letter group counts and the
 * letter-to-position map, then refreshes the adapter and the side bar. Clicks on a brand, on the
 * collection header and on the back button go to the OnSelectCarBrandListener set through
 * setClickListener.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.object.CarCacheHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomFragment;
import com.cyderix.qctt.ui.car.adapter.CarSelectBrandAdapter;
import com.cyderix.qctt.ui.car.entity.CarBrandEntity;
import com.cyderix.qctt.ui.car.entity.LetterGroupInfo;
import com.cyderix.qctt.ui.car.listener.OnSelectCarBrandListener;
import com.cyderix.qctt.ui.widget.pinnedheader.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 选择车品牌列表界面
 */
public class CarSelectBrandFragment extends BaseCustomFragment {

    /**
     * Brands in display order; onItemClickBrandListener turns a clicked row into an index into
     * this list.
     */
    private List<CarBrandEntity> brandList;
    /**
     * One entry per letter section, holding the letter and how many brands follow its header, in
     * the same order as brandList.
     */
    private List<LetterGroupInfo> eachGroupNumList;
    private PinnedHeaderListView brandListView;
    private CarSelectBrandAdapter sectionedAdapter;
    /**
     * Maps a first letter to the adapter position of that letter's section header, counting one
     * row for each earlier header plus each earlier brand; null until the first dealBrandInfo
     * call.
     */
    private HashMap<String, Integer> alphaIndexer;
    private OnSelectCarBrandListener listener;
    //列表的字母快速定位
    private WaveSideBar mWaveSideBar;
    private ImageView iv_brand_hint;
    /**
     * 我的收藏布局
     */
    private LinearLayout layout_my_collection;
    /**
     * 头部收藏布局
     */
    private View headView;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_select_brand, null);
    }

    /**
     * 初始化Views and Events
     */
    @Override
    public void initViewData() {
        // The argument defaults to true when absent, and the title bar receives its inverse.
        boolean showStatusBar = getArguments().getBoolean("show_status_bar", true);
        titleBar.isCloseImmersionBar(showStatusBar ? false : true);
        titleBar.setTitle("选择品牌");
        //车品牌
        brandListView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
        mWaveSideBar = (WaveSideBar) findViewById(R.id.side_bar);
        iv_brand_hint = (ImageView) findViewById(R.id.iv_brand_hint);
        // The header sits above the first section, so list positions are offset by
        // getHeaderViewsCount() wherever they are converted.
        headView = View.inflate(context, R.layout.header_car_select_my_collection, null);
        //收藏布局
        layout_my_collection = (LinearLayout) headView.findViewById(R.id.layout_my_collection);
        brandListView.addHeaderView(headView);
        mWaveSideBar.setVisibility(View.VISIBLE);
        brandList = new ArrayList<>();
        eachGroupNumList = new ArrayList<>();
        // On a cache hit the cached brands are shown immediately and the request below only
        // refreshes them; on a miss the screen waits for the request.
        List<CarBrandEntity> brandsFromCache = CarCacheHelper.getBrandData();
        if (brandsFromCache == null || brandsFromCache.size() == 0)
            requestBrandListTask();
        else {
            dealBrandInfo(brandsFromCache);
            requestBrandListTask();//背景更新
        }
    }

    @Override
    protected void onClickEvent(View v) {
        int id = v.getId();
        //收藏车型
        if (id == R.id.layout_my_collection) {
            if (listener != null)
                listener.openMyCollection();
        }
    }

    @Override
    protected void setListener() {
        brandListView.setOnItemClickListener(onItemClickBrandListener);
        layout_my_collection.setOnClickListener(this);
        mWaveSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Ignores touches before any data has been grouped, letters that have no brands,
                // and touches while the list has no laid-out rows.
                if (alphaIndexer == null || alphaIndexer.get(index) == null || brandListView.getChildCount() <= 0)
                    return;
                // Example: with one header view and the map holding B → 3, the selection goes to
                // row 4, which is B's section header.
                int position = alphaIndexer.get(index) + brandListView.getHeaderViewsCount();
                brandListView.requestFocus();
                brandListView.setSelection(position);
                // Sends the sorted letters to the side bar again after each jump.
                setWaveSideBarData();
            }
        });
    }

    /**
     * Gives the side bar only the letters that have brands, in String sort order, so it never
     * offers an empty group.
     */
    private void setWaveSideBarData() {
        if (alphaIndexer == null)
            return;
        Set<String> key = alphaIndexer.keySet();
        ArrayList<String> keys = new ArrayList<String>(key);
        Collections.sort(keys);
        String[] values = new String[keys.size()];
        keys.toArray(values);
        mWaveSideBar.setIndexItems(values);
    }

    public void setClickListener(OnSelectCarBrandListener listener) {
        this.listener = listener;
    }

    private PinnedHeaderListView.OnItemClickListener onItemClickBrandListener =
            new PinnedHeaderListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int section, int sectionCount,
                                        int position, long id) {
                    // Removes the header view and every section header up to and including the
                    // clicked item's own. Example: with one header view and three A brands at rows
                    // 2–4, B's header is row 5 and B's first brand is row 6, giving 6 − 2 − 1 = 3,
                    // the fourth entry of brandList.
                    int pos = position - (section + 1) - brandListView.getHeaderViewsCount();
                    // A negative result means the row is not a brand, such as the collection
                    // header, and the click is ignored.
                    if (pos >= 0) {
                        String bid = brandList.get(pos).getBid();
                        if (listener != null)
                            listener.onOpenNext(bid);
                    }
                }

                @Override
                public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
                }
            };

    /**
     * The adapter is built once over brandList and eachGroupNumList, and later refills only notify
     * it. This is why dealBrandInfo clears and refills those same lists instead of assigning new
     * ones.
     */
    private void setBrandList() {
        if (sectionedAdapter == null) {
            sectionedAdapter = new CarSelectBrandAdapter(context, brandList, eachGroupNumList);
            brandListView.setAdapter(sectionedAdapter);
        } else {
            sectionedAdapter.notifyDataSetChanged();
        }
    }

    private void requestBrandListTask() {
        // The brand list request sends no parameters.
        HashMap<String, String> params = new HashMap<>(16);
        ApiClient.request(this, ApiFactory.create(CarApi.class).getBrandList(params),
                new RxModelSubscriber<List<CarBrandEntity>>() {
                    @Override
                    protected void onSuccess(List<CarBrandEntity> brandlist) {
                        dealBrandInfo(brandlist);
                        // Saved after display so the next start can show this list before the
                        // network answers.
                        CarCacheHelper.saveBrandData(brandlist);//缓存一份
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // A failure shows the hint image only when nothing is on screen, so cached
                        // brands stay visible.
                        if (brandList == null || brandList.isEmpty()) {
                            layout_my_collection.setVisibility(View.GONE);
                            iv_brand_hint.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Groups brands by comparing each one's first AZ character with its neighbours. The input must
     * already be ordered by AZ, since a letter that reappears later would start a second section,
     * and every AZ must be non-empty. A non-empty list shows the collection header and hides the
     * hint; an empty list clears the sections.
     */
    private void dealBrandInfo(List<CarBrandEntity> brandlist) {
        if (brandlist != null) {
            //数据不为空
            iv_brand_hint.setVisibility(View.GONE);
            layout_my_collection.setVisibility(View.VISIBLE);
            brandList.clear();
            eachGroupNumList.clear();
            if (alphaIndexer == null)
                alphaIndexer = new HashMap<>(16);
            else
                alphaIndexer.clear();
            // Number of brands in the current letter run so far; it is reset to 1 whenever the
            // letter changes.
            int count = 1;
            final int size = brandlist.size();
            for (int i = 0; i < size; i++) {
                String currentStr = brandlist.get(i).getAZ().substring(0, 1);
                // previewStr is empty for the first brand and nextAZStr is empty for the last. The
                // empty next letter is what marks the end of the list below.
                String previewStr = (i - 1) >= 0 ? brandlist.get(i - 1).getAZ().substring(0, 1) : "";
                String nextAZStr = (i + 1) < size ? brandlist.get(i + 1).getAZ().substring(0, 1) : "";
                if (i == 0) {
                    // The first brand always opens a section at position 0. If it is also the last
                    // brand, its one-item group is closed right here.
                    alphaIndexer.put(currentStr.substring(0, 1), eachGroupNumList.size() + i);
                    if (TextUtils.isEmpty(nextAZStr)) {
                        LetterGroupInfo groupInfo = new LetterGroupInfo();
                        groupInfo.setBrand_AZ(currentStr);
                        groupInfo.setCount(count);
                        eachGroupNumList.add(groupInfo);
                    }
                } else {
                    if (currentStr.equals(previewStr)) {
                        count++;
                    } else {
                        // A new letter closes the previous run, so its letter and count are stored
                        // before the new header's position is recorded.
                        LetterGroupInfo groupInfo = new LetterGroupInfo();
                        groupInfo.setBrand_AZ(previewStr);
                        groupInfo.setCount(count);
                        eachGroupNumList.add(groupInfo);
                        // After the closed group is added, the group count equals the number of
                        // headers before this one, so the header's position is that count plus the
                        // brands before it. Example: for brands A, A, B, the B brand arrives at i
                        // = 2 with one group stored, giving 1 + 2 = 3 (A header 0, A rows 1 and 2,
                        // B header 3).
                        alphaIndexer.put(currentStr.substring(0, 1), eachGroupNumList.size() + i);
                        count = 1;
                    }
                    //最后一个条目，补上当前字母分组
                    if (TextUtils.isEmpty(nextAZStr)) {
                        // The last brand closes its own run, because no later letter change will
                        // do it.
                        LetterGroupInfo groupInfo = new LetterGroupInfo();
                        groupInfo.setBrand_AZ(currentStr);
                        groupInfo.setCount(count);
                        eachGroupNumList.add(groupInfo);
                    }
                }
                brandList.add(brandlist.get(i));
            }
            setBrandList();
        } else {
            // A null list keeps whatever is already shown and switches to the hint only when
            // nothing is.
            if (brandList == null || brandList.isEmpty()) {
                iv_brand_hint.setVisibility(View.VISIBLE);
                layout_my_collection.setVisibility(View.GONE);
            }
        }
        // This runs for a null result too, so the side bar keeps the letters from the last
        // successful grouping.
        setWaveSideBarData();
    }

    @Override
    protected void onLeftClick() {
        // The back button is left entirely to the listener, and with no listener set it does
        // nothing.
        if (listener != null)
            listener.onCloseSelf();
    }
}
