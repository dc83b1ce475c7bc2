/*
 * Pins down rules on the car screens' models and views rather than whole journeys. One test parses
 * the server's condition tree and checks which codes a root sends for its chosen groups and
 * children. Another lists the brand view's rows to check one letter header per letter, and another
 * sets and re-measures the price slider. A fourth binds the colour adapter to check a chip's
 * enabled state. The last two open and close the test-drive and publish drawers three times, then
 * count the fragments left behind.
 */
package com.cyderix.qctt.car;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.ui.car.activity.CarCommentPublishActivity;
import com.cyderix.qctt.ui.car.activity.CarTestDriveActivity;
import com.cyderix.qctt.ui.car.activity.PublishScoreActivity;
import com.cyderix.qctt.ui.car.adapter.CarColorSelectAdapter;
import com.cyderix.qctt.ui.car.entity.CarColorInfo;
import com.cyderix.qctt.ui.car.entity.CarConditionGroupEntity;
import com.cyderix.qctt.ui.car.entity.CarConditionRootEntity;
import com.cyderix.qctt.ui.car.entity.CarConditionSuperEntity;
import com.cyderix.qctt.ui.car.fragment.CarSelectBrandFragment;
import com.cyderix.qctt.ui.car.fragment.CarSelectStyleTabFragment;
import com.cyderix.qctt.ui.car.view.CarBrandTabListView;
import com.cyderix.qctt.ui.car.view.CustomRule;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the car jobs rest on: condition codes sent for a filter, brands grouped by letter, the
 * price slider's range, the colour chips' clickable state.
 */
@RunWith(RobolectricTestRunner.class)
public class CarRulesTest {

    /** The condition tree as the server sends it (NewappCar/getConditions). */
    private static List<CarConditionSuperEntity> conditions() {
        // Serialises the store's carConditions records into one JSON array and parses it with Gson
        // into the app's entity types, giving the tree the tests select in.
        String json = Json.array(Screens.server().store().all("carConditions")).toString();
        return new Gson().fromJson(json, new TypeToken<List<CarConditionSuperEntity>>() { }.getType());
    }

    /**
     * Walks every block's roots in order and returns the first whose name matches; a missing name
     * fails the test with that name instead of returning null.
     */
    private static CarConditionRootEntity root(List<CarConditionSuperEntity> tree, String name) {
        for (CarConditionSuperEntity block : tree) {
            for (CarConditionRootEntity r : block.getList()) {
                if (name.equals(r.getName())) {
                    return r;
                }
            }
        }
        throw new AssertionError(name);
    }

    /**
     * The same lookup one level down, among a root's groups.
     */
    private static CarConditionGroupEntity group(CarConditionRootEntity root, String name) {
        for (CarConditionGroupEntity g : root.getList()) {
            if (name.equals(g.getName())) {
                return g;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void filterSendsChosenChildCodesOrTheLeafGroupsOwn() {
        Screens.server();
        List<CarConditionSuperEntity> tree = conditions();
        CarConditionRootEntity level = root(tree, "级别");
        // Nothing is chosen yet, so the root sends an empty list.
        assertTrue(level.getSelectTypeList().isEmpty());

        // a group with children sends its chosen children, a leaf group its own code
        CarConditionGroupEntity suv = group(level, "SUV");
        suv.getList().get(2).setSelect(true);   // 紧凑型SUV
        suv.getList().get(3).setSelect(true);   // 中型SUV
        group(level, "MPV").setSelect(true);
        assertTrue(suv.hasSelect());
        // Three codes: two for the chosen SUV children and one for MPV itself; the exact order of
        // the list is checked too.
        assertEquals(Arrays.asList("65", "66", "69"), level.getSelectTypeList());

        // a group marked selected sends nothing of its own while it has children
        CarConditionGroupEntity car = group(level, "轿车");
        car.setSelect(true);
        // hasSelect is false although 轿车 itself was set, since none of its children is chosen, and
        // the list stays at three codes.
        assertFalse(car.hasSelect());
        assertEquals(Arrays.asList("65", "66", "69"), level.getSelectTypeList());

        CarConditionRootEntity energy = root(tree, "能源");
        group(energy, "纯电动").setSelect(true);
        // Each root keeps its own list: 能源 sends only 303, untouched by the 级别 picks.
        assertEquals(Arrays.asList("303"), energy.getSelectTypeList());
    }

    @Test
    public void brandsAreGroupedByLetterWithOneHeaderPerLetter() {
        Screens.server();
        // Built on the application context outside any activity; initData("1") starts the brand
        // load that the idle below waits for.
        CarBrandTabListView view = new CarBrandTabListView(RuntimeEnvironment.getApplication());
        view.initData("1");
        Screens.idle(1500);
        ListView list = view.findViewById(R.id.listView);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // Header and footer views are skipped, so only the adapter's data rows are read.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView letter = row.findViewById(R.id.tv_car_index);
            TextView name = row.findViewById(R.id.tv_car_style_name);
            // A row shows its letter only when it opens a letter group, so only those rows get the
            // prefix, giving B:宝马 followed by plain 本田.
            rows.add((letter.getVisibility() == View.VISIBLE ? letter.getText() + ":" : "") + name.getText());
        }
        // B: 比亚迪, 宝马, 本田 under one header; then D, F, L, T, W
        assertEquals(Arrays.asList("B:宝马", "本田", "比亚迪", "D:大众", "F:丰田", "L:理想", "T:特斯拉", "W:五菱"), rows);
    }

    @Test
    public void priceSliderReportsTheSetRangeAndKeepsItOnALaterLayout() {
        CustomRule rule = new CustomRule(RuntimeEnvironment.getApplication());
        // An exact 1000px width and height give the slider a fixed size to place its cursors on.
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        rule.measure(spec, spec);
        // Set after a first measure, so the second measure below checks that a new layout keeps
        // the range.
        rule.setLeftCursorValue(20);
        rule.setRightCursorValue(50);
        assertEquals(20, rule.getLeftCursorIntValue());
        assertEquals(50, rule.getRightCursorIntValue());
        // the filter screen lays the rule out again: 20～50万 stays chosen
        rule.requestLayout();
        rule.measure(spec, spec);
        assertEquals(20, rule.getLeftCursorIntValue());
        assertEquals(50, rule.getRightCursorIntValue());
    }

    @Test
    public void allColoursChipStaysClickableOnAChipThatWasGreyedOut() {
        // Gson's fromJson reads leniently, so the unquoted names and single quotes in this JSON
        // are accepted.
        CarColorInfo red = new Gson().fromJson("{colorId:'1',colorName:'红',colorValue:['#FF0000']}", CarColorInfo.class);
        CarColorSelectAdapter adapter = new CarColorSelectAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(red));
        // the chosen style comes in no red
        adapter.setIsChooseStyle(true);
        // Empty list: the chosen style offers none of the colours, so red's chip should be
        // disabled.
        adapter.setColorIdList(new ArrayList<>());
        RecyclerViewHolder chip = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Position 1 is red, because position 0 is the 全部颜色 chip ahead of the one colour.
        adapter.onBindViewHolder(chip, 1);
        assertFalse(chip.getConvertView().isEnabled());
        // the list hands that chip to 全部颜色
        adapter.onBindViewHolder(chip, 0);
        // Rebinding the same holder at 0 must enable it again, since a reused holder otherwise
        // keeps the disabled state from its last bind.
        assertTrue(chip.getConvertView().isEnabled());
    }

    /**
     * Counts fragments that are instances of cls, subclasses included, in the activity's support
     * fragment manager's current list.
     */
    private static int fragments(FragmentActivity a, Class<?> cls) {
        int n = 0;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            n += cls.isInstance(f) ? 1 : 0;
        }
        return n;
    }

    /** The test-drive page's style drawer, opened and closed three times, holds one style list. */
    @Test
    public void testDriveDrawerHoldsOneStyleListAfterReopening() {
        Screens.server();
        CarTestDriveActivity drive = CarScreens.start(CarScreens.intent(CarTestDriveActivity.class, "id", "307"));
        // Each round opens the drawer for series 1001; if a reopen added a fresh style fragment,
        // three rounds would leave more than one.
        for (int i = 0; i < 3; i++) {
            drive.openDrawer("1001");
            Screens.idle(500);
            drive.closeDrawer();
            Screens.idle(500);
        }
        assertEquals(1, fragments(drive, CarSelectStyleTabFragment.class));
    }

    /** The review and score forms' car drawers, opened and closed three times, hold one brand list each. */
    @Test
    public void carDrawersHoldOneBrandListAfterReopening() {
        Screens.server();
        // Both forms are opened by a logged-in user, 100009, for series 1012.
        CarScreens.login("100009");
        CarCommentPublishActivity review = CarScreens.start(CarScreens.intent(CarCommentPublishActivity.class, "model_id", "1012"));
        PublishScoreActivity score = CarScreens.start(CarScreens.intent(PublishScoreActivity.class, "model_id", "1012"));
        for (int i = 0; i < 3; i++) {
            // These clicks open each form's car drawer; both forms go through the same three
            // rounds in one loop.
            review.findViewById(R.id.tv_car_style).performClick();
            score.findViewById(R.id.tv_car_model_select).performClick();
            // Idling lets the brand lists attach before the drawers are closed again.
            Screens.idle(500);
            review.closeDrawerLayout();
            score.closeDrawerLayout();
        }
        // Each form's own fragment manager is counted, so one brand list per form must remain.
        assertEquals(1, fragments(review, CarSelectBrandFragment.class));
        assertEquals(1, fragments(score, CarSelectBrandFragment.class));
    }
}
