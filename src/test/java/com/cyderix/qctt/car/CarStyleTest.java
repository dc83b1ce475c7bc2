package com.cyderix.qctt.car;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.ui.car.activity.CarCalculatorActivity;
import com.cyderix.qctt.ui.car.activity.CarDetailActivity;
import com.cyderix.qctt.ui.car.activity.CarStyleDetailActivity;
import com.cyderix.qctt.ui.car.adapter.CarDetailModelListSubAdapter;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A style (车款) of a series: its prices and dealers, and the car calculator's sums. */
@RunWith(RobolectricTestRunner.class)
public class CarStyleTest {

    @Test
    public void styleRowShowsTheStyleWithItsDealersAndOpensTheCalculator() {
        Screens.server();
        // the user allowed location and picked 北京 as city (as SelectCityActivity keeps it)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        CitySpHelper.saveSelectProvince("北京");
        CitySpHelper.setSelectedProvince();
        // as car lists start the series detail
        CarDetailActivity car = CarScreens.start(CarScreens.intent(CarDetailActivity.class, "model_id", "1001", "model_name", "朗逸"));
        CarScreens.tap(car.getWindow().getDecorView(), "2024款 1.5L 自动风尚版");
        Intent in = CarScreens.next(car, CarStyleDetailActivity.class);
        assertEquals("20011", in.getStringExtra("model_style_id"));

        Activity style = CarScreens.start(in);
        Screens.until(() -> CarScreens.shown(style).contains("北京西郊汽车销售有限公司"));
        String shown = CarScreens.shown(style);
        // guide price, the lowest price in 北京, its parameters; 北京's dealers of the style cheapest first
        assertTrue(shown, shown.contains("2024款 1.5L 自动风尚版") && shown.contains("官方价：11.99万")
                && shown.contains("10.69万起") && shown.contains("5.7L") && shown.contains("汽油"));
        assertTrue(shown, shown.indexOf("北京东环汽车销售服务有限公司") >= 0
                && shown.indexOf("北京东环汽车销售服务有限公司") < shown.indexOf("北京西郊汽车销售有限公司")
                && shown.contains("10.99万"));
        assertFalse(shown, shown.contains("上海浦东汽车销售服务有限公司"));

        style.findViewById(R.id.iv_calc).performClick();
        Activity calc = CarScreens.start(CarScreens.next(style, CarCalculatorActivity.class));
        assertEquals("2024款 1.5L 自动风尚版", text(calc, R.id.buycarcal_choosecar_tv));
        assertEquals("119,900", text(calc, R.id.buycarcal_carCost_et));
        assertEquals(num(calc, R.id.buycarcal_carCost_tv) + num(calc, R.id.buycarcal_baseCost_tv)
                + num(calc, R.id.buycarcal_insuranceCost_tv), num(calc, R.id.buycarcal_cash_totalPay_tv));
    }

    @Test
    public void styleWithoutADealerPriceStillShowsItsRow() {
        // a style of the series' list that no dealer quotes yet: no guidance_price
        CarStyleListBean.CarStyleInfo car = new CarStyleListBean.CarStyleInfo();
        car.sid = "20011";
        car.name = "2024款 1.5L 自动风尚版";
        car.refer_price = "11.99万";
        CarStyleListBean.CarStyleTypeGroup group = new CarStyleListBean.CarStyleTypeGroup();
        group.name = "1.5L";
        group.value = Collections.singletonList(car);
        CarDetailModelListSubAdapter adapter = new CarDetailModelListSubAdapter(RuntimeEnvironment.getApplication(), group, null);
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("2024款 1.5L 自动风尚版", ((TextView) row.findViewById(R.id.tv_car_style)).getText().toString());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int num(Activity a, int id) {
        return Integer.parseInt(text(a, id).replace(",", ""));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The calculator as the style list's calculator icon starts it: a 1.5L five-seater at 119,900. */
    private static Activity calculator() {
        CarStyleListBean.CarStyleInfo car = new CarStyleListBean.CarStyleInfo();
        car.sid = "20011";
        car.name = "2024款 1.5L 自动风尚版";
        car.price = 119900;
        car.oilNum = 1.5f;
        car.seetnumint = 5;
        return CarScreens.start(CarScreens.intent(CarCalculatorActivity.class, "style_info", JsonUtils.object2Json(car)));
    }

    @Test
    public void fullPaymentAndLoanSums() {
        Activity calc = calculator();
        // full payment: car + necessary costs + insurance; necessary costs are their items
        assertEquals(View.VISIBLE, calc.findViewById(R.id.buycarcal_cash_ll).getVisibility());
        assertEquals(View.GONE, calc.findViewById(R.id.buycarcal_loan_ll).getVisibility());
        assertEquals(5124, num(calc, R.id.buycarcal_buycarTax_tv));       // 119900 / 1.17 * 5% (up to 1.6L)
        assertEquals(950, num(calc, R.id.buycarcal_trafficInsurance_tv)); // 6 seats or fewer
        assertEquals(500, num(calc, R.id.buycarcal_licenceCost_tv));
        int base = num(calc, R.id.buycarcal_baseCost_tv);
        assertEquals(5124 + 950 + num(calc, R.id.buycarcal_carUseTax_tv) + 500, base);
        // full cover: every item ticked
        assertEquals(6131, num(calc, R.id.buycarcal_insuranceCost_tv));
        assertEquals(119900 + base + 6131, num(calc, R.id.buycarcal_cash_totalPay_tv));

        // loan, 30% down over 3 years: interest 83930 * 0.5025% * 36; the rest in 36 months
        click(calc, R.id.buycarcal_loan_tv);
        assertEquals(View.VISIBLE, calc.findViewById(R.id.buycarcal_loan_ll).getVisibility());
        assertEquals(View.GONE, calc.findViewById(R.id.buycarcal_cash_ll).getVisibility());
        assertEquals("(36个月)", text(calc, R.id.buycarcal_monthSum_tv));
        assertEquals(15183, num(calc, R.id.buycarcal_interest_tv));
        assertEquals(35970 + base + 6131, num(calc, R.id.buycarcal_fristPay_tv));
        assertEquals(2753, num(calc, R.id.buycarcal_monthPay_tv));
        assertEquals(119900 + base + 6131 + 15183, num(calc, R.id.buycarcal_totalPay_tv));

        // 50% down over 2 years
        click(calc, R.id.buycarcal_firstPay5_tv);
        click(calc, R.id.buycarcal_payYear2_tv);
        assertEquals("(24个月)", text(calc, R.id.buycarcal_monthSum_tv));
        assertEquals(7230, num(calc, R.id.buycarcal_interest_tv));
        assertEquals(59950 + base + 6131, num(calc, R.id.buycarcal_fristPay_tv));
        assertEquals(2799, num(calc, R.id.buycarcal_monthPay_tv));
    }

    @Test
    public void insuranceChoicesAndPriceEditsChangeTheSums() {
        Activity calc = calculator();
        // base cover: third party (200k, 1169), car damage (1.2%, 1439), no-excess (20% of both, 522)
        click(calc, R.id.buycarcal_littleInsurance_tv);
        assertEquals(1169 + 1439 + 522, num(calc, R.id.buycarcal_insuranceCost_tv));
        // economy cover adds the driver's seat (20k, 82) and the passengers' (52 a seat, 5 seats)
        click(calc, R.id.buycarcal_halfInsurance_tv);
        assertEquals(3130 + 82 + 260, num(calc, R.id.buycarcal_insuranceCost_tv));
        // unticking one item takes it out
        click(calc, R.id.buycarcal_passenger_fcb);
        assertEquals(3130 + 82, num(calc, R.id.buycarcal_insuranceCost_tv));
        assertEquals(num(calc, R.id.buycarcal_carCost_tv) + num(calc, R.id.buycarcal_baseCost_tv) + 3212,
                num(calc, R.id.buycarcal_cash_totalPay_tv));

        // a new price: taxes and price-based cover follow it
        EditText price = calc.findViewById(R.id.buycarcal_carCost_et);
        price.setText("150000");
        assertEquals("150,000", price.getText().toString());
        assertEquals(150000, num(calc, R.id.buycarcal_carCost_tv));
        assertEquals(6410, num(calc, R.id.buycarcal_buycarTax_tv));
        assertEquals(1800, num(calc, R.id.buycarcal_carBreakInsurance_tv));
        assertEquals(1169 + 1800 + 594 + 82, num(calc, R.id.buycarcal_insuranceCost_tv));
        // what is not a whole number is refused: the last price stays
        price.setText("12.5");
        assertEquals("150,000", price.getText().toString());
        assertEquals(150000, num(calc, R.id.buycarcal_carCost_tv));
    }
}
