/*
 * Runs a car purchase cost calculator screen. It takes a car style from the "style_info" intent
 * extra, or a blank one priced 0, and hands it to a BuyCarCalculator. It then shows purchase tax,
 * fees, insurance, loan and total figures. initViewData must run before setListener, because it
 * binds every view and picks the default tier names that every later refresh reads. Each input
 * change (payment mode, down-payment share, loan years, checkboxes, wheel dialogs, price text, car
 * choice) updates shared fields and then calls a sync method. syncInsuranceCostPrice and
 * syncBaseCostPrice both end in syncLoanInfo, which ends in syncTotalCostPrice.
 */
package com.cyderix.qctt.ui.car.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.car.BuyCarCalculator;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.listener.OnSelectCarResultListener;
import com.cyderix.qctt.ui.car.view.CarSelectDrawerView;
import com.cyderix.qctt.ui.widget.FixedCheckBox;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购车计算器
 */

public class CarCalculatorActivity extends BaseCustomActivity implements
    CompoundButton.OnCheckedChangeListener {

    /**
     * Result labels for the summary and the cash and loan panels. The sync methods write formatted
     * integers from the calculator into them; none of them is read back as input.
     */
    private TextView buycarcal_cash_tv;
    private TextView buycarcal_loan_tv;
    private TextView buycarcal_fristPay_tv;
    private TextView buycarcal_monthPay_tv;
    private TextView buycarcal_monthSum_tv;
    private TextView buycarcal_interest_tv;
    private TextView buycarcal_totalPay_tv;
    private TextView buycarcal_carCost_tv;
    private TextView buycarcal_baseCost_tv;
    private TextView buycarcal_insuranceCost_tv;
    /**
     * Shows the chosen car's name. choiceCar sets it to "请选择" when the drawer returns no usable
     * car.
     */
    private TextView buycarcal_choosecar_tv;
    // 现金购车
    private TextView buycarcal_cash_totalPay_tv;
    // 分期购车
    private TextView buycarcal_firstPay3_tv;
    /**
     * Price label of the passenger seat line. Only the passenger dialog and afterTextChanged write
     * to it, even though it sits among the loan option fields.
     */
    private TextView buycarcal_passenger_tv;
    /**
     * The four down-payment options (30% to 60%). initViewData also gathers them into
     * FirstPayPercentTextViews so switchFirstPayPercent can restyle them as a group.
     */
    private TextView buycarcal_firstPay4_tv;
    private TextView buycarcal_firstPay5_tv;
    private TextView buycarcal_firstPay6_tv;
    /**
     * The four loan-term options (1 to 4 years). initViewData gathers them into PayYearTextViews
     * so switchPayYear can highlight the chosen one.
     */
    private TextView buycarcal_payYear1_tv;
    private TextView buycarcal_payYear2_tv;
    private TextView buycarcal_payYear3_tv;
    private TextView buycarcal_payYear4_tv;

    /**
     * Detail lines of the base-cost and commercial-insurance sections. afterTextChanged rewrites
     * all of them after a price change, and each wheel dialog rewrites only the lines for its own
     * option.
     */
    private TextView buycarcal_baseCostSum_tv;
    private TextView buycarcal_buycarTax_tv;
    private TextView buycarcal_trafficInsurance_tv;
    private TextView buycarcal_carUseTax_tv;
    private TextView buycarcal_licenceCost_tv;
    private TextView buycarcal_bussInsurance_tv;
    private TextView buycarcal_littleInsurance_tv;
    private TextView buycarcal_halfInsurance_tv;
    private TextView buycarcal_fullInsurance_tv;
    /**
     * Shows the chosen third-party cover as "赔付" plus the selected name. The third-party dialog
     * and afterTextChanged keep it in step with thirdObligationInsuranceCheckedName.
     */
    private TextView buycarcal_thridInsurancePay_tv;
    private TextView buycarcal_thridInsurance_tv;
    private TextView buycarcal_carBreakInsurance_tv;
    private TextView buycarcal_special_tv;
    private TextView buycarcal_rob_tv;
    private TextView buycarcal_glass_tv;
    /**
     * Shows the glass option name with no "赔付" prefix. The scratch, driver and passenger type
     * labels do carry that prefix.
     */
    private TextView buycarcal_glass_type_tv;
    private TextView buycarcal_ignition_tv;
    private TextView buycarcal_water_tv;
    private TextView buycarcal_scratch_type_tv;
    private TextView buycarcal_scratch_tv;
    private TextView buycarcal_driver_type_tv;
    private TextView buycarcal_driver_tv;
    private TextView buycarcal_passenger_type_tv;

    /**
     * Row arrows. In this class only buycarcal_baseCostSum_iv and buycarcal_bussInsurance_iv
     * change their image, switching between the collapsed and expanded icons when their section
     * toggles.
     */
    private ImageView buycarcal_choosecar_iv;
    private ImageView buycarcal_carCost_iv;
    private ImageView buycarcal_baseCostSum_iv;
    private ImageView buycarcal_trafficInsurance_iv;
    private ImageView buycarcal_carUseTax_iv;
    private ImageView buycarcal_bussInsurance_iv;
    private ImageView buycarcal_thridInsurance_iv;
    private ImageView buycarcal_glass_label_iv;
    private ImageView buycarcal_scratch_label_iv;
    private ImageView buycarcal_driver_iv;
    private ImageView buycarcal_passenger_iv;


    /**
     * The ten optional insurance boxes. Their checked states reach the calculator only through the
     * cbs array, so a box left out of cbs would not affect any total.
     */
    private FixedCheckBox buycarcal_thridInsurance_fcb;
    private FixedCheckBox buycarcal_carBreakInsurance_fcb;
    private FixedCheckBox buycarcal_special_fcb;
    private FixedCheckBox buycarcal_rob_fcb;
    private FixedCheckBox buycarcal_glass_fcb;
    private FixedCheckBox buycarcal_ignition_fcb;
    private FixedCheckBox buycarcal_water_fcb;
    private FixedCheckBox buycarcal_scratch_fcb;
    private FixedCheckBox buycarcal_driver_fcb;
    private FixedCheckBox buycarcal_passenger_fcb;

    /**
     * Editable car price. Its TextWatcher, OnTextChangeListenerImpl, is the single path that
     * pushes a new price into the calculator and then refreshes every figure.
     */
    private EditText buycarcal_carCost_et;


    /**
     * Clickable rows. onClickEvent opens a wheel dialog for a tier row, toggles a section for a
     * section header, or opens the car drawer for the choose-car row.
     */
    private RelativeLayout buycarcal_carCost_rl;
    private RelativeLayout buycarcal_baseCostSum_rl;
    private RelativeLayout buycarcal_trafficInsurance_rl;
    private RelativeLayout buycarcal_carUseTax_rl;
    private RelativeLayout buycarcal_bussInsurance_root_rl;
    private RelativeLayout buycarcal_thridInsurance_rl;
    private RelativeLayout buycarcal_glass_rl;
    private RelativeLayout buycarcal_scratch_rl;
    private RelativeLayout buycarcal_driver_rl;
    private RelativeLayout buycarcal_passenger_rl;
    private RelativeLayout buycarcal_choosecar_rl;

    /**
     * The cash and loan result panels. The cash and loan tabs in onClickEvent show exactly one of
     * them at a time.
     */
    private LinearLayout buycarcal_cash_ll;
    private LinearLayout buycarcal_loan_ll;

    /**
     * Down-payment and loan-term selectors. They are visible only while payment is Loan.
     */
    private LinearLayout buycarcal_loan_firstPay_ll;
    /**
     * Collapsible bodies of the base-cost and commercial-insurance sections. Clicking the matching
     * header in onClickEvent flips them between VISIBLE and GONE.
     */
    private LinearLayout buycarcal_baseCost_child_ll;
    private LinearLayout buycarcal_bussInsurance_child_ll;

    /**
     * Host for the car selection view. choiceCar empties it and adds a new CarSelectDrawerView
     * each time it runs.
     */
    private FrameLayout buycar_right_drawer_fl;
    private DrawerLayout mDrawerLayout;


    //======================================数据==================================================


    private List<TextView> FirstPayPercentTextViews = new ArrayList<>();
    /**
     * Same role as FirstPayPercentTextViews, for the loan-term buttons. Only the view whose id
     * matches the clicked one gets the highlight colours.
     */
    private List<TextView> PayYearTextViews = new ArrayList<>();

    /**
     * Single calculator instance for the screen. It is built once in initViewData and later
     * updated in place through setCarModel and setCarPrice rather than replaced.
     */
    private BuyCarCalculator calculate;
    /**
     * Current car. afterTextChanged overwrites its price on every edit, choiceCar replaces the
     * whole object, and its oilNum feeds the car use tax and purchase tax lookups.
     */
    private CarStyleListBean.CarStyleInfo carStyleInfo;
    /**
     * Payment mode passed to getEachMonthPay and getTotalCostPrice. Only the cash and loan tab
     * clicks change it.
     */
    private BuyCarCalculator.Payment payment;
    /**
     * Loan term in years and down-payment fraction. Both are sent with every loan and total
     * calculation. These defaults match the buttons that setListener clicks at start-up (3 years
     * and 0.3), so the highlighted buttons and the values agree.
     */
    int payYears = 3;
    float firstPayPercent = 0.3f;

    //汽车使用税
    private String carUseTaxCheckedName;
    /**
     * Overwritten in initViewData from carStyleInfo.oilNum. For example, an oilNum of 1.5 falls in
     * the range above 1.0 and up to 1.6 and gives position 1.
     */
    private int carUseTaxCheckedPosition = 0;
    //交强险
    private String trafficInsuranceCheckedName;
    private int trafficInsuranceCheckedPosition = 0;
    //第三者责任险
    private String thirdObligationInsuranceCheckedName;
    /**
     * Starts at the third entry (index 2) of getThirdObligationInsuranceName. The list must have
     * at least three entries when it is not empty.
     */
    private int thirdObligationInsuranceCheckedPosition = 2;
    //玻璃破碎险
    private String glassBreakInsuranceCheckedName;
    private int glassBreakInsuranceCheckedPosition = 0;
    //刮痕险
    private String scratchInsuranceCheckedName;
    /**
     * The scratch, driver and passenger tiers start at their second entry (index 1). Glass,
     * traffic and car use tax start at index 0.
     */
    private int scratchInsuranceCheckedPosition = 1;
    //司机座位险
    private String driverInsuranceCheckedName;
    private int driverInsuranceCheckedPosition = 1;
    //乘客座位险
    private String passengerInsuranceCheckedName;
    private int passengerInsuranceCheckedPosition = 1;

    /**
     * Fixed order of the ten insurance boxes as handed to the calculator. initViewData fills it,
     * and changing the order changes which box each array slot represents to the calculator.
     */
    private CheckBox[] cbs = new CheckBox[10];


    /**
     * The layout must be in place before initViewData looks up views. Without it findViewById
     * returns null, and the first setText or listener call would throw.
     */
    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_calculator);

    }

    /**
     * Binds views and builds the lookup lists and the cbs array. It then decodes the car passed
     * in, creates the calculator, and derives each tier's default name. Nothing is displayed as a
     * price here; setListener triggers the first full calculation.
     */
    @Override
    protected void initViewData(Bundle savedInstanceState) {

        // Each cast assumes the layout declares that id with a compatible widget class. A mismatch
        // throws ClassCastException at this point.
        buycarcal_cash_tv = (TextView) findViewById(R.id.buycarcal_cash_tv);
        buycarcal_loan_tv = (TextView) findViewById(R.id.buycarcal_loan_tv);
        buycarcal_fristPay_tv = (TextView) findViewById(R.id.buycarcal_fristPay_tv);
        buycarcal_monthPay_tv = (TextView) findViewById(R.id.buycarcal_monthPay_tv);
        buycarcal_monthSum_tv = (TextView) findViewById(R.id.buycarcal_monthSum_tv);
        buycarcal_interest_tv = (TextView) findViewById(R.id.buycarcal_interest_tv);
        buycarcal_totalPay_tv = (TextView) findViewById(R.id.buycarcal_totalPay_tv);
        buycarcal_carCost_tv = (TextView) findViewById(R.id.buycarcal_carCost_tv);
        buycarcal_baseCost_tv = (TextView) findViewById(R.id.buycarcal_baseCost_tv);
        buycarcal_insuranceCost_tv = (TextView) findViewById(R.id.buycarcal_insuranceCost_tv);
        buycarcal_choosecar_tv = (TextView) findViewById(R.id.buycarcal_choosecar_tv);
        buycarcal_cash_totalPay_tv = (TextView) findViewById(R.id.buycarcal_cash_totalPay_tv);

        buycarcal_firstPay3_tv = (TextView) findViewById(R.id.buycarcal_firstPay3_tv);
        buycarcal_passenger_tv = (TextView) findViewById(R.id.buycarcal_passenger_tv);
        buycarcal_firstPay4_tv = (TextView) findViewById(R.id.buycarcal_firstPay4_tv);
        buycarcal_firstPay5_tv = (TextView) findViewById(R.id.buycarcal_firstPay5_tv);
        buycarcal_firstPay6_tv = (TextView) findViewById(R.id.buycarcal_firstPay6_tv);
        buycarcal_payYear1_tv = (TextView) findViewById(R.id.buycarcal_payYear1_tv);
        buycarcal_payYear2_tv = (TextView) findViewById(R.id.buycarcal_payYear2_tv);
        buycarcal_payYear3_tv = (TextView) findViewById(R.id.buycarcal_payYear3_tv);
        buycarcal_payYear4_tv = (TextView) findViewById(R.id.buycarcal_payYear4_tv);

        buycarcal_baseCostSum_tv = (TextView) findViewById(R.id.buycarcal_baseCostSum_tv);
        buycarcal_buycarTax_tv = (TextView) findViewById(R.id.buycarcal_buycarTax_tv);
        buycarcal_trafficInsurance_tv = (TextView) findViewById(R.id.buycarcal_trafficInsurance_tv);
        buycarcal_carUseTax_tv = (TextView) findViewById(R.id.buycarcal_carUseTax_tv);
        buycarcal_licenceCost_tv = (TextView) findViewById(R.id.buycarcal_licenceCost_tv);
        buycarcal_bussInsurance_tv = (TextView) findViewById(R.id.buycarcal_bussInsurance_tv);
        buycarcal_littleInsurance_tv = (TextView) findViewById(R.id.buycarcal_littleInsurance_tv);
        buycarcal_halfInsurance_tv = (TextView) findViewById(R.id.buycarcal_halfInsurance_tv);
        buycarcal_fullInsurance_tv = (TextView) findViewById(R.id.buycarcal_fullInsurance_tv);
        buycarcal_thridInsurancePay_tv = (TextView) findViewById(R.id.buycarcal_thridInsurancePay_tv);
        buycarcal_thridInsurance_tv = (TextView) findViewById(R.id.buycarcal_thridInsurance_tv);
        buycarcal_carBreakInsurance_tv = (TextView) findViewById(R.id.buycarcal_carBreakInsurance_tv);
        buycarcal_special_tv = (TextView) findViewById(R.id.buycarcal_special_tv);
        buycarcal_rob_tv = (TextView) findViewById(R.id.buycarcal_rob_tv);
        buycarcal_glass_tv = (TextView) findViewById(R.id.buycarcal_glass_tv);
        buycarcal_glass_type_tv = (TextView) findViewById(R.id.buycarcal_glass_type_tv);
        buycarcal_ignition_tv = (TextView) findViewById(R.id.buycarcal_ignition_tv);
        buycarcal_water_tv = (TextView) findViewById(R.id.buycarcal_water_tv);
        buycarcal_scratch_type_tv = (TextView) findViewById(R.id.buycarcal_scratch_type_tv);
        buycarcal_scratch_tv = (TextView) findViewById(R.id.buycarcal_scratch_tv);
        buycarcal_driver_type_tv = (TextView) findViewById(R.id.buycarcal_driver_type_tv);
        buycarcal_driver_tv = (TextView) findViewById(R.id.buycarcal_driver_tv);
        buycarcal_passenger_type_tv = (TextView) findViewById(R.id.buycarcal_passenger_type_tv);


        buycarcal_choosecar_iv = (ImageView) findViewById(R.id.buycarcal_choosecar_iv);
        buycarcal_carCost_iv = (ImageView) findViewById(R.id.buycarcal_carCost_iv);
        buycarcal_baseCostSum_iv = (ImageView) findViewById(R.id.buycarcal_baseCostSum_iv);
        buycarcal_trafficInsurance_iv = (ImageView) findViewById(R.id.buycarcal_trafficInsurance_iv);
        buycarcal_carUseTax_iv = (ImageView) findViewById(R.id.buycarcal_carUseTax_iv);
        buycarcal_bussInsurance_iv = (ImageView) findViewById(R.id.buycarcal_bussInsurance_iv);
        buycarcal_thridInsurance_iv = (ImageView) findViewById(R.id.buycarcal_thridInsurance_iv);
        buycarcal_glass_label_iv = (ImageView) findViewById(R.id.buycarcal_glass_label_iv);
        buycarcal_scratch_label_iv = (ImageView) findViewById(R.id.buycarcal_scratch_label_iv);
        buycarcal_driver_iv = (ImageView) findViewById(R.id.buycarcal_driver_iv);
        buycarcal_passenger_iv = (ImageView) findViewById(R.id.buycarcal_passenger_iv);


        buycarcal_thridInsurance_fcb = (FixedCheckBox) findViewById(R.id.buycarcal_thridInsurance_fcb);
        buycarcal_carBreakInsurance_fcb = (FixedCheckBox) findViewById(R.id.buycarcal_carBreakInsurance_fcb);
        buycarcal_special_fcb = (FixedCheckBox) findViewById(R.id.buycarcal_special_fcb);
        buycarcal_rob_fcb = (FixedCheckBox) findViewById(R.id.buycarcal_rob_fcb);
        buycarcal_glass_fcb = (FixedCheckBox) findViewById(R.id.buycarcal_glass_fcb);
        buycarcal_ignition_fcb = (FixedCheckBox) findViewById(R.id.buycarcal_ignition_fcb);
        buycarcal_water_fcb = (FixedCheckBox) findViewById(R.id.buycarcal_water_fcb);
        buycarcal_scratch_fcb = (FixedCheckBox) findViewById(R.id.buycarcal_scratch_fcb);
        buycarcal_driver_fcb = (FixedCheckBox) findViewById(R.id.buycarcal_driver_fcb);
        buycarcal_passenger_fcb = (FixedCheckBox) findViewById(R.id.buycarcal_passenger_fcb);

        buycarcal_carCost_et = (EditText) findViewById(R.id.buycarcal_carCost_et);

        buycarcal_carCost_rl = (RelativeLayout) findViewById(R.id.buycarcal_carCost_rl);
        buycarcal_baseCostSum_rl = (RelativeLayout) findViewById(R.id.buycarcal_baseCostSum_rl);
        buycarcal_trafficInsurance_rl = (RelativeLayout) findViewById(R.id.buycarcal_trafficInsurance_rl);
        buycarcal_carUseTax_rl = (RelativeLayout) findViewById(R.id.buycarcal_carUseTax_rl);
        buycarcal_bussInsurance_root_rl = (RelativeLayout) findViewById(R.id.buycarcal_bussInsurance_root_rl);
        buycarcal_thridInsurance_rl = (RelativeLayout) findViewById(R.id.buycarcal_thridInsurance_rl);
        buycarcal_glass_rl = (RelativeLayout) findViewById(R.id.buycarcal_glass_rl);
        buycarcal_scratch_rl = (RelativeLayout) findViewById(R.id.buycarcal_scratch_rl);
        buycarcal_driver_rl = (RelativeLayout) findViewById(R.id.buycarcal_driver_rl);
        buycarcal_passenger_rl = (RelativeLayout) findViewById(R.id.buycarcal_passenger_rl);
        buycarcal_choosecar_rl = (RelativeLayout) findViewById(R.id.buycarcal_choosecar_rl);

        buycarcal_cash_ll = (LinearLayout) findViewById(R.id.buycarcal_cash_ll);
        buycarcal_loan_ll = (LinearLayout) findViewById(R.id.buycarcal_loan_ll);
        buycarcal_loan_firstPay_ll = (LinearLayout) findViewById(R.id.buycarcal_loan_firstPay_ll);
        buycarcal_baseCost_child_ll = (LinearLayout) findViewById(R.id.buycarcal_baseCost_child_ll);
        buycarcal_bussInsurance_child_ll = (LinearLayout) findViewById(R.id.buycarcal_bussInsurance_child_ll);

        buycar_right_drawer_fl = (FrameLayout) findViewById(R.id.buycar_right_drawer_fl);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);


        // titleBar comes from BaseCustomActivity.
        titleBar.setTitle("购车计算器");

        // List order follows the button order on screen. The switch methods only compare ids, so
        // the order matters just for readability.
        FirstPayPercentTextViews.add(buycarcal_firstPay3_tv);
        FirstPayPercentTextViews.add(buycarcal_firstPay4_tv);
        FirstPayPercentTextViews.add(buycarcal_firstPay5_tv);
        FirstPayPercentTextViews.add(buycarcal_firstPay6_tv);

        PayYearTextViews.add(buycarcal_payYear1_tv);
        PayYearTextViews.add(buycarcal_payYear2_tv);
        PayYearTextViews.add(buycarcal_payYear3_tv);
        PayYearTextViews.add(buycarcal_payYear4_tv);

        // The index of each box here is the index the calculator receives through cbs. Index 0 is
        // third-party and index 9 is passenger.
        cbs[0] = buycarcal_thridInsurance_fcb;
        cbs[1] = buycarcal_carBreakInsurance_fcb;
        cbs[2] = buycarcal_special_fcb;
        cbs[3] = buycarcal_rob_fcb;
        cbs[4] = buycarcal_glass_fcb;
        cbs[5] = buycarcal_ignition_fcb;
        cbs[6] = buycarcal_water_fcb;
        cbs[7] = buycarcal_scratch_fcb;
        cbs[8] = buycarcal_driver_fcb;
        cbs[9] = buycarcal_passenger_fcb;


        {
            // Without a "style_info" extra, or with an empty one, a blank CarStyleInfo with price
            // 0 and empty name stands in. That keeps every later calculation working on numbers
            // rather than on a null car.
            final String carDetail = getIntent().getStringExtra("style_info");
            if (!TextUtils.isEmpty(carDetail))
                carStyleInfo = JsonUtils.json2Object(carDetail, CarStyleListBean.CarStyleInfo.class);
            else {
                carStyleInfo = new CarStyleListBean.CarStyleInfo();
                carStyleInfo.price = 0;
                carStyleInfo.name = "";
                carStyleInfo.official_price = "0";
            }
            // The calculator starts in cash mode. This matches the cash tab click that setListener
            // performs.
            payment = BuyCarCalculator.Payment.Full_Paymen;
            calculate = new BuyCarCalculator(carStyleInfo, payment);

            //汽车使用税
            if (carStyleInfo.oilNum <= 1.0) {
                carUseTaxCheckedPosition = 0;
            }
            if (carStyleInfo.oilNum > 1.0 && carStyleInfo.oilNum <= 1.6f) {
                carUseTaxCheckedPosition = 1;
            }
            if (carStyleInfo.oilNum > 1.6f && carStyleInfo.oilNum <= 2.0) {
                carUseTaxCheckedPosition = 2;
            }
            if (carStyleInfo.oilNum > 2.0 && carStyleInfo.oilNum <= 2.5) {
                carUseTaxCheckedPosition = 3;
            }
            if (carStyleInfo.oilNum > 2.5 && carStyleInfo.oilNum <= 3.0) {
                carUseTaxCheckedPosition = 4;
            }
            if (carStyleInfo.oilNum > 3.0 && carStyleInfo.oilNum <= 4.0) {
                carUseTaxCheckedPosition = 5;
            }
            if (carStyleInfo.oilNum > 4.0) {
                carUseTaxCheckedPosition = 6;
            }

            //汽车使用税
            if (calculate.getCarUseTaxName().isEmpty())
                carUseTaxCheckedName = "";
            else
                carUseTaxCheckedName = calculate.getCarUseTaxName().get(carUseTaxCheckedPosition);


            //第三责任险
            if (calculate.getThirdObligationInsuranceName().isEmpty())
                thirdObligationInsuranceCheckedName = "";
            else
                thirdObligationInsuranceCheckedName = calculate.getThirdObligationInsuranceName().get(thirdObligationInsuranceCheckedPosition);

            // Same empty-list guard for glass, scratch, driver, passenger and traffic. Each picks
            // its default position from the fields above.
            if (calculate.getGlassBreakInsuranceName().isEmpty())
                glassBreakInsuranceCheckedName = "";
            else
                glassBreakInsuranceCheckedName = calculate.getGlassBreakInsuranceName().get(glassBreakInsuranceCheckedPosition);

            if (calculate.getScratchInsuranceName().isEmpty())
                scratchInsuranceCheckedName = "";
            else
                scratchInsuranceCheckedName = calculate.getScratchInsuranceName().get(scratchInsuranceCheckedPosition);

            if (calculate.getDriverInsurancedName().isEmpty())
                driverInsuranceCheckedName = "";
            else
                driverInsuranceCheckedName = calculate.getDriverInsurancedName().get(driverInsuranceCheckedPosition);

            if (calculate.getPassengerInsurancedName().isEmpty())
                passengerInsuranceCheckedName = "";
            else
                passengerInsuranceCheckedName = calculate.getPassengerInsurancedName().get(passengerInsuranceCheckedPosition);

            if (calculate.getTrafficInsuranceName().isEmpty())
                trafficInsuranceCheckedName = "";
            else
                trafficInsuranceCheckedName = calculate.getTrafficInsuranceName().get(trafficInsuranceCheckedPosition);

        }

        // Shows the car name straight away, before any price is calculated. The empty-string
        // prefix turns the value into a String, so a null name would show as "null".
        buycarcal_choosecar_tv.setText("" + carStyleInfo.name);


    }

    /**
     * Wires every control to this activity and then drives the initial state with synthetic
     * clicks. The calls rely on the fields bound in initViewData.
     */
    @Override
    protected void setListener() {
        // The activity, through BaseCustomActivity, is the click listener, so all these views are
        // dispatched by id in onClickEvent.
        buycarcal_cash_tv.setOnClickListener(this);
        buycarcal_loan_tv.setOnClickListener(this);
        buycarcal_firstPay3_tv.setOnClickListener(this);
        buycarcal_firstPay4_tv.setOnClickListener(this);
        buycarcal_firstPay5_tv.setOnClickListener(this);
        buycarcal_firstPay6_tv.setOnClickListener(this);
        buycarcal_payYear1_tv.setOnClickListener(this);
        buycarcal_payYear2_tv.setOnClickListener(this);
        buycarcal_payYear3_tv.setOnClickListener(this);
        buycarcal_payYear4_tv.setOnClickListener(this);

        buycarcal_baseCostSum_rl.setOnClickListener(this);
        buycarcal_bussInsurance_root_rl.setOnClickListener(this);

        buycarcal_littleInsurance_tv.setOnClickListener(this);
        buycarcal_halfInsurance_tv.setOnClickListener(this);
        buycarcal_fullInsurance_tv.setOnClickListener(this);

        buycarcal_thridInsurance_rl.setOnClickListener(this);
        buycarcal_trafficInsurance_rl.setOnClickListener(this);

        buycarcal_choosecar_rl.setOnClickListener(this);
        buycarcal_glass_rl.setOnClickListener(this);
        buycarcal_scratch_rl.setOnClickListener(this);
        buycarcal_driver_rl.setOnClickListener(this);
        buycarcal_passenger_rl.setOnClickListener(this);
        buycarcal_carUseTax_rl.setOnClickListener(this);


        // Any box changing state runs onCheckedChanged, which recomputes the insurance total and
        // everything after it.
        buycarcal_thridInsurance_fcb.setOnCheckedChangeListener(this);
        buycarcal_carBreakInsurance_fcb.setOnCheckedChangeListener(this);
        buycarcal_special_fcb.setOnCheckedChangeListener(this);
        buycarcal_rob_fcb.setOnCheckedChangeListener(this);
        buycarcal_glass_fcb.setOnCheckedChangeListener(this);
        buycarcal_ignition_fcb.setOnCheckedChangeListener(this);
        buycarcal_water_fcb.setOnCheckedChangeListener(this);
        buycarcal_scratch_fcb.setOnCheckedChangeListener(this);
        buycarcal_driver_fcb.setOnCheckedChangeListener(this);
        buycarcal_passenger_fcb.setOnCheckedChangeListener(this);

        // Price edits go through OnTextChangeListenerImpl, which parses, reformats and
        // recalculates.
        buycarcal_carCost_et.addTextChangedListener(new OnTextChangeListenerImpl());

        // performClick runs the click handler synchronously, so these calls set the cash mode,
        // down-payment and term in order. The two section toggles run only when a section is open,
        // so both sections start collapsed with the collapsed icon.
        buycarcal_cash_tv.performClick();
        if(buycarcal_baseCost_child_ll.getVisibility() == View.VISIBLE)
            buycarcal_baseCostSum_rl.performClick();
        if(buycarcal_bussInsurance_child_ll.getVisibility() == View.VISIBLE)
            buycarcal_bussInsurance_root_rl.performClick();
        // The full-cover preset checks all ten boxes before the first insurance total is computed.
        buycarcal_fullInsurance_tv.performClick();
        buycarcal_firstPay3_tv.performClick();
        buycarcal_payYear3_tv.performClick();
        // Setting the formatted price fires afterTextChanged. That fills every detail line and
        // runs the base, insurance, loan and total refreshes, so it must come after the listener
        // is attached.
        buycarcal_carCost_et.setText(StringUtils.formatNumber(carStyleInfo.price));

    }


    /**
     * Dispatches clicks by view id. Selector buttons update a shared field and then refresh,
     * section headers toggle, presets set boxes, and tier rows open wheel dialogs whose callbacks
     * store the choice and refresh.
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            // Cash mode hides both loan areas. syncLoanInfo still runs, because it also updates
            // the car cost and calls syncTotalCostPrice with the new payment value.
            case R.id.buycarcal_cash_tv:
                payment = BuyCarCalculator.Payment.Full_Paymen;
                buycarcal_cash_tv.setTextColor(0xff17abc1);
                buycarcal_loan_tv.setTextColor(0xff999999);
                buycarcal_cash_ll.setVisibility(View.VISIBLE);
                buycarcal_loan_ll.setVisibility(View.GONE);
                buycarcal_loan_firstPay_ll.setVisibility(View.GONE);
                syncLoanInfo();
                break;
            // Loan mode shows the loan panel and the down-payment and term selectors, then
            // recomputes with payment set to Loan.
            case R.id.buycarcal_loan_tv:
                payment = BuyCarCalculator.Payment.Loan;
                buycarcal_cash_tv.setTextColor(0xff999999);
                buycarcal_loan_tv.setTextColor(0xff17abc1);
                buycarcal_cash_ll.setVisibility(View.GONE);
                buycarcal_loan_ll.setVisibility(View.VISIBLE);
                buycarcal_loan_firstPay_ll.setVisibility(View.VISIBLE);
                syncLoanInfo();
                break;
            // The field must be set before switchFirstPayPercent, because that method ends in
            // syncLoanInfo, which reads firstPayPercent.
            case R.id.buycarcal_firstPay3_tv:
                firstPayPercent = 0.3f;
                switchFirstPayPercent(buycarcal_firstPay3_tv);
                break;
            case R.id.buycarcal_firstPay4_tv:
                firstPayPercent = 0.4f;
                switchFirstPayPercent(buycarcal_firstPay4_tv);
                break;
            case R.id.buycarcal_firstPay5_tv:
                firstPayPercent = 0.5f;
                switchFirstPayPercent(buycarcal_firstPay5_tv);
                break;
            case R.id.buycarcal_firstPay6_tv:
                firstPayPercent = 0.6f;
                switchFirstPayPercent(buycarcal_firstPay6_tv);
                break;
            // The month label equals payYears times 12, for example 1 year gives "(12个月)".
            // payYears is set before switchPayYear so its syncLoanInfo call uses the new term.
            case R.id.buycarcal_payYear1_tv:
                buycarcal_monthSum_tv.setText("(12个月)");
                payYears = 1;
                switchPayYear(buycarcal_payYear1_tv);
                break;
            case R.id.buycarcal_payYear2_tv:
                buycarcal_monthSum_tv.setText("(24个月)");
                payYears = 2;
                switchPayYear(buycarcal_payYear2_tv);
                break;
            case R.id.buycarcal_payYear3_tv:
                buycarcal_monthSum_tv.setText("(36个月)");
                payYears = 3;
                switchPayYear(buycarcal_payYear3_tv);
                break;
            case R.id.buycarcal_payYear4_tv:
                buycarcal_monthSum_tv.setText("(48个月)");
                payYears = 4;
                switchPayYear(buycarcal_payYear4_tv);
                break;

            // Toggles the base-cost body and swaps the arrow: jinru_3x when collapsed, ttzhankai
            // when expanded. Nothing is recalculated.
            case R.id.buycarcal_baseCostSum_rl:
                if (buycarcal_baseCost_child_ll.getVisibility() == View.VISIBLE) {
                    buycarcal_baseCost_child_ll.setVisibility(View.GONE);
                    buycarcal_baseCostSum_iv.setImageResource(R.mipmap.jinru_3x);
                } else {
                    buycarcal_baseCost_child_ll.setVisibility(View.VISIBLE);
                    buycarcal_baseCostSum_iv.setImageResource(R.mipmap.ttzhankai);
                }
                break;
            // Same toggle for the commercial-insurance body.
            case R.id.buycarcal_bussInsurance_root_rl:
                if (buycarcal_bussInsurance_child_ll.getVisibility() == View.VISIBLE) {
                    buycarcal_bussInsurance_child_ll.setVisibility(View.GONE);
                    buycarcal_bussInsurance_iv.setImageResource(R.mipmap.jinru_3x);
                } else {
                    buycarcal_bussInsurance_child_ll.setVisibility(View.VISIBLE);
                    buycarcal_bussInsurance_iv.setImageResource(R.mipmap.ttzhankai);
                }
                break;
            // Minimal preset: third-party, vehicle damage and special are on; the other seven
            // boxes are off. The explicit syncInsuranceCostPrice at the end refreshes the totals
            // after the whole batch of changes.
            case R.id.buycarcal_littleInsurance_tv:
                buycarcal_thridInsurance_fcb.setChecked(true,true);
                buycarcal_carBreakInsurance_fcb.setChecked(true,true);
                buycarcal_special_fcb.setChecked(true,true);
                buycarcal_rob_fcb.setChecked(false,true);
                buycarcal_glass_fcb.setChecked(false,true);
                buycarcal_ignition_fcb.setChecked(false,true);
                buycarcal_water_fcb.setChecked(false,true);
                buycarcal_scratch_fcb.setChecked(false,true);
                buycarcal_driver_fcb.setChecked(false,true);
                buycarcal_passenger_fcb.setChecked(false,true);
                syncInsuranceCostPrice();
                break;
            // Middle preset: the minimal set plus driver and passenger seats.
            case R.id.buycarcal_halfInsurance_tv:
                buycarcal_thridInsurance_fcb.setChecked(true,true);
                buycarcal_carBreakInsurance_fcb.setChecked(true,true);
                buycarcal_special_fcb.setChecked(true,true);
                buycarcal_rob_fcb.setChecked(false,true);
                buycarcal_glass_fcb.setChecked(false,true);
                buycarcal_ignition_fcb.setChecked(false,true);
                buycarcal_water_fcb.setChecked(false,true);
                buycarcal_scratch_fcb.setChecked(false,true);
                buycarcal_driver_fcb.setChecked(true,true);
                buycarcal_passenger_fcb.setChecked(true,true);
                syncInsuranceCostPrice();
                break;
            // Full preset: all ten boxes are on.
            case R.id.buycarcal_fullInsurance_tv://全选
                buycarcal_thridInsurance_fcb.setChecked(true,true);
                buycarcal_carBreakInsurance_fcb.setChecked(true,true);
                buycarcal_special_fcb.setChecked(true,true);
                buycarcal_rob_fcb.setChecked(true,true);
                buycarcal_glass_fcb.setChecked(true,true);
                buycarcal_ignition_fcb.setChecked(true,true);
                buycarcal_water_fcb.setChecked(true,true);
                buycarcal_scratch_fcb.setChecked(true,true);
                buycarcal_driver_fcb.setChecked(true,true);
                buycarcal_passenger_fcb.setChecked(true,true);
                syncInsuranceCostPrice();
                break;
            // Wheel dialog over the third-party names, preselected at the stored position. On
            // confirm the choice is stored and the price is looked up by the name at that
            // position. The special insurance price is refreshed as well, because
            // getSpecialInsurancePrice takes the third-party name.
            case R.id.buycarcal_thridInsurance_rl:
                DialogHelper.showTextWheelBottomDialog(this, "取消", "确定", calculate.getThirdObligationInsuranceName(), thirdObligationInsuranceCheckedPosition, new DialogHelper.WheelTextDialogFinishListener() {
                    @Override
                    public void onFinish(List<String> items, String selectValue, int position) {
                        thirdObligationInsuranceCheckedName = selectValue;
                        thirdObligationInsuranceCheckedPosition = position;
                        int price = calculate.getThirdObligationInsurance(calculate.getThirdObligationInsuranceName().get(position));
                        buycarcal_thridInsurance_tv.setText("" + StringUtils.formatNumber(price));
                        buycarcal_thridInsurancePay_tv.setText("赔付" + selectValue);
                        int specialPrice = calculate.getSpecialInsurancePrice(thirdObligationInsuranceCheckedName);
                        buycarcal_special_tv.setText(StringUtils.formatNumber(specialPrice));

                        syncInsuranceCostPrice();
                    }
                });
                break;
            // Glass choice: stores name and position, shows the bare name and its price, then
            // recomputes the insurance total.
            case R.id.buycarcal_glass_rl:
                DialogHelper.showTextWheelBottomDialog(this, "取消", "确定", calculate.getGlassBreakInsuranceName(), glassBreakInsuranceCheckedPosition, new DialogHelper.WheelTextDialogFinishListener() {
                    @Override
                    public void onFinish(List<String> items, String selectValue, int position) {
                        glassBreakInsuranceCheckedName = selectValue;
                        glassBreakInsuranceCheckedPosition = position;
                        buycarcal_glass_type_tv.setText("" + selectValue);
                        int price = calculate.getGlassBreakInsurancePrice(calculate.getGlassBreakInsuranceName().get(position));
                        buycarcal_glass_tv.setText("" + StringUtils.formatNumber(price));
                        syncInsuranceCostPrice();
                    }
                });
                break;
            // Scratch choice: the label gets the "赔付" prefix, and the price is looked up by the
            // name at the chosen position.
            case R.id.buycarcal_scratch_rl:
                DialogHelper.showTextWheelBottomDialog(this, "取消", "确定", calculate.getScratchInsuranceName(), scratchInsuranceCheckedPosition, new DialogHelper.WheelTextDialogFinishListener() {
                    @Override
                    public void onFinish(List<String> items, String selectValue, int position) {
                        scratchInsuranceCheckedPosition = position;
                        scratchInsuranceCheckedName = selectValue;
                        buycarcal_scratch_type_tv.setText("赔付" + selectValue);
                        int price = calculate.getScratchInsurance(calculate.getScratchInsuranceName().get(position));
                        buycarcal_scratch_tv.setText("" + StringUtils.formatNumber(price));
                        syncInsuranceCostPrice();
                    }
                });
                break;
            // Driver seat choice, handled the same way as scratch.
            case R.id.buycarcal_driver_rl:
                DialogHelper.showTextWheelBottomDialog(this, "取消", "确定", calculate.getDriverInsurancedName(), driverInsuranceCheckedPosition, new DialogHelper.WheelTextDialogFinishListener() {
                    @Override
                    public void onFinish(List<String> items, String selectValue, int position) {
                        driverInsuranceCheckedPosition = position;
                        driverInsuranceCheckedName = selectValue;
                        buycarcal_driver_type_tv.setText("赔付" + selectValue);
                        int price = calculate.getDriverInsurancePrice(calculate.getDriverInsurancedName().get(position));
                        buycarcal_driver_tv.setText("" + StringUtils.formatNumber(price));
                        syncInsuranceCostPrice();
                    }
                });
                break;
            // Passenger seat choice, handled the same way as scratch.
            case R.id.buycarcal_passenger_rl:
                DialogHelper.showTextWheelBottomDialog(this, "取消", "确定", calculate.getPassengerInsurancedName(), passengerInsuranceCheckedPosition, new DialogHelper.WheelTextDialogFinishListener() {
                    @Override
                    public void onFinish(List<String> items, String selectValue, int position) {
                        passengerInsuranceCheckedPosition = position;
                        passengerInsuranceCheckedName = selectValue;
                        buycarcal_passenger_type_tv.setText("赔付" + selectValue);
                        int price = calculate.getPassengerInsurancePrice(calculate.getPassengerInsurancedName().get(position));
                        buycarcal_passenger_tv.setText("" + StringUtils.formatNumber(price));
                        syncInsuranceCostPrice();
                    }
                });
                break;
            // Traffic choice updates the base-cost section, so it calls syncBaseCostPrice rather
            // than the insurance refresh. The third-party price text is also redrawn from the
            // stored third-party name.
            case R.id.buycarcal_trafficInsurance_rl:
                DialogHelper.showTextWheelBottomDialog(this, "取消", "确定", calculate.getTrafficInsuranceName(), trafficInsuranceCheckedPosition, new DialogHelper.WheelTextDialogFinishListener() {
                    @Override
                    public void onFinish(List<String> items, String selectValue, int position) {
                        trafficInsuranceCheckedPosition = position;
                        trafficInsuranceCheckedName = selectValue;

                        int price = calculate.getTrafficInsurance(calculate.getTrafficInsuranceName().get(position));
                        buycarcal_trafficInsurance_tv.setText("" + StringUtils.formatNumber(price));
                        int first = calculate.getThirdObligationInsurance(thirdObligationInsuranceCheckedName);
                        buycarcal_thridInsurance_tv.setText("" + StringUtils.formatNumber(first));
                        syncBaseCostPrice();
                    }
                });
                break;
            // The car use tax choice drives two figures. Car use tax and purchase tax are both
            // recomputed from the selected name together with the car's oilNum, and then the base
            // cost is refreshed.
            case R.id.buycarcal_carUseTax_rl:
                DialogHelper.showTextWheelBottomDialog(this, "取消", "确定", calculate.getCarUseTaxName(), carUseTaxCheckedPosition, new DialogHelper.WheelTextDialogFinishListener() {
                    @Override
                    public void onFinish(List<String> items, String selectValue, int position) {
                        carUseTaxCheckedPosition = position;
                        carUseTaxCheckedName = selectValue;

                        int carUseTax = calculate.getCarUseTaxPrice(selectValue, carStyleInfo.oilNum);
                        buycarcal_carUseTax_tv.setText("" + StringUtils.formatNumber(carUseTax));
                        int buyCarTax = calculate.getPurchaseTaxPrice(selectValue, carStyleInfo.oilNum);
                        buycarcal_buycarTax_tv.setText("" + StringUtils.formatNumber(buyCarTax));
                        syncBaseCostPrice();

                    }
                });
                break;
            // Opens the right-hand car selection drawer.
            case R.id.buycarcal_choosecar_rl:
                choiceCar();
                break;
            default:
                break;
        }
    }

    /**
     * Restyles the down-payment buttons by id: the chosen one gets the accent fill and white text,
     * the others gray text and the gray stroke drawable. It then recomputes the loan figures with
     * the already updated firstPayPercent.
     */
    private void switchFirstPayPercent(TextView textView) {
        for (TextView t : FirstPayPercentTextViews) {
            if (t.getId() == textView.getId()) {
                t.setBackgroundColor(0xff17abc1);
                t.setTextColor(Color.WHITE);
            } else {
                t.setBackgroundColor(Color.WHITE);
                t.setTextColor(0xff999999);
                t.setBackgroundResource(R.drawable.bg_text_stroke_gray);
            }
        }
        syncLoanInfo();
    }

    /**
     * Same restyling for the loan-term buttons, followed by a loan recalculation with the new
     * payYears.
     */
    private void switchPayYear(TextView textView) {
        for (TextView t : PayYearTextViews) {
            if (t.getId() == textView.getId()) {
                t.setBackgroundColor(0xff17abc1);
                t.setTextColor(Color.WHITE);
            } else {
                t.setBackgroundColor(Color.WHITE);
                t.setTextColor(0xff999999);
                t.setBackgroundResource(R.drawable.bg_text_stroke_gray);
            }
        }
        syncLoanInfo();
    }

    /**
     * Puts a new CarSelectDrawerView into the drawer on each call, so no earlier selection view or
     * listener stays attached. It then opens and unlocks the right drawer.
     */
    private void choiceCar(){
        buycar_right_drawer_fl.removeAllViews();
        CarSelectDrawerView view = new CarSelectDrawerView(this);
        buycar_right_drawer_fl.addView(view);
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        view.setInfo(getSupportFragmentManager());
        view.setNeedCheck(false);
        // A usable result replaces carStyleInfo and updates the calculator's model. Setting the
        // price text then fires afterTextChanged, which recalculates everything. The tier
        // positions chosen in initViewData are kept, and the tax lookups reuse
        // carUseTaxCheckedName with the new oilNum.
        view.setListener(new OnSelectCarResultListener() {
            @Override
            public void onSelectInfo(CarStyleListBean.CarStyleInfo data) {
                if (data != null && data.name != null) {
                    buycarcal_choosecar_tv.setText(""+ data.name);
                    carStyleInfo = data;
                    calculate.setCarModel(carStyleInfo);
                    buycarcal_carCost_et.setText(StringUtils.formatNumber(data.price));
                } else {
                    buycarcal_choosecar_tv.setText("请选择");
                }
                closeDrawerLayout();
            }

            // Model-level selections are not used on this screen.
            @Override
            public void onSelectModel(CarModelEntity data) {}

            @Override
            public void onCloseDrawer() {
                closeDrawerLayout();
            }
        });
    }

    /**
     * Closes the right drawer only if it is open. Both drawer callbacks use it.
     */
    public void closeDrawerLayout() {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }


    /**
     * 保险
     */
    private void syncInsuranceCostPrice() {
        int insuranceCostPrice = calculate.getInsuranceCostPrice(thirdObligationInsuranceCheckedName, glassBreakInsuranceCheckedName, scratchInsuranceCheckedName, driverInsuranceCheckedName, passengerInsuranceCheckedName, cbs);
        buycarcal_bussInsurance_tv.setText(StringUtils.formatNumber(insuranceCostPrice));
        buycarcal_insuranceCost_tv.setText(StringUtils.formatNumber(insuranceCostPrice));
        syncLoanInfo();
    }

    /**
     * 基础成本
     */
    private void syncBaseCostPrice() {
        int baseCostPrice = calculate.getBaseCostPrice(trafficInsuranceCheckedName, carUseTaxCheckedName);
        buycarcal_baseCostSum_tv.setText(StringUtils.formatNumber(baseCostPrice));
        buycarcal_baseCost_tv.setText(StringUtils.formatNumber(baseCostPrice));
        syncLoanInfo();
    }

    /**
     * 一次性总成本
     */
    private void syncTotalCostPrice() {
        int sum = calculate.getTotalCostPrice(payment, trafficInsuranceCheckedName, carUseTaxCheckedName, thirdObligationInsuranceCheckedName, glassBreakInsuranceCheckedName, scratchInsuranceCheckedName, driverInsuranceCheckedName, passengerInsuranceCheckedName, cbs, payYears, firstPayPercent);

        buycarcal_cash_totalPay_tv.setText(StringUtils.formatNumber(sum));
        buycarcal_totalPay_tv.setText(StringUtils.formatNumber(sum));
    }
    /**
     * 按揭情况下，相关金额计算与显示（每月还款，首付，利息，一次性支付总额，车辆总价）
     */

    private void syncLoanInfo() {
        int payMoney = calculate.getEachMonthPay(payment, trafficInsuranceCheckedName, carUseTaxCheckedName, thirdObligationInsuranceCheckedName, glassBreakInsuranceCheckedName, scratchInsuranceCheckedName, driverInsuranceCheckedName, passengerInsuranceCheckedName, cbs, payYears, firstPayPercent);
        int sumInterest = calculate.getInterestCostPrice(payYears, firstPayPercent, trafficInsuranceCheckedName, carUseTaxCheckedName, thirdObligationInsuranceCheckedName, glassBreakInsuranceCheckedName, scratchInsuranceCheckedName, driverInsuranceCheckedName, passengerInsuranceCheckedName, cbs);
        int firstPay = calculate.getFirstPay(firstPayPercent, trafficInsuranceCheckedName, carUseTaxCheckedName, thirdObligationInsuranceCheckedName, glassBreakInsuranceCheckedName, scratchInsuranceCheckedName, driverInsuranceCheckedName, passengerInsuranceCheckedName, cbs);

        buycarcal_monthPay_tv.setText(StringUtils.formatNumber(payMoney));
        buycarcal_fristPay_tv.setText(StringUtils.formatNumber(firstPay));
        buycarcal_interest_tv.setText(StringUtils.formatNumber(sumInterest));

        buycarcal_carCost_tv.setText(StringUtils.formatNumber(calculate.getCarPrice()));

        syncTotalCostPrice();
    }

    /**
     * Fires for any of the ten boxes, including changes caused by the presets.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        syncInsuranceCostPrice();
    }

    /**
     * 切换车价之后，刷新各价格
     */
    class OnTextChangeListenerImpl extends OnTextChangeListener {

        @Override
        public void afterTextChanged(Editable s) {

            // Commas are stripped so formatted text parses. For example, "123,456" becomes 123456
            // and is stored both on carStyleInfo and in the calculator.
            if (!TextUtils.isEmpty(s.toString())) {
                try {
                    int price = Integer.parseInt(s.toString().replaceAll(",", ""));
                    carStyleInfo.price = price;
                    calculate.setCarPrice(price);
                } catch (Exception e) {
                    buycarcal_carCost_et.removeTextChangedListener(this);
                    buycarcal_carCost_et.setText(StringUtils.formatNumber(calculate.getCarPrice()));
                    buycarcal_carCost_et.addTextChangedListener(this);
                    buycarcal_carCost_et.requestFocus();
                    buycarcal_carCost_et.setSelection(buycarcal_carCost_et.getText().toString().length());
                    return;
                }
            } else {
                buycarcal_carCost_et.removeTextChangedListener(this);
                carStyleInfo.price = 0;
                calculate.setCarPrice(0);
                buycarcal_carCost_et.setText(StringUtils.formatNumber(calculate.getCarPrice()));
                buycarcal_carCost_et.addTextChangedListener(this);
                buycarcal_carCost_et.requestFocus();
                buycarcal_carCost_et.setSelection(buycarcal_carCost_et.getText().toString().length());
            }

            // Rewrites the field in formatted form. setText resets the cursor, so it is moved to
            // the end again at the end of the method.
            buycarcal_carCost_et.removeTextChangedListener(this);
            buycarcal_carCost_et.setText(StringUtils.formatNumber(calculate.getCarPrice()));
            buycarcal_carCost_et.addTextChangedListener(this);

            // Tier labels are redrawn from the stored names. After a car change they still show
            // the names chosen before.
            buycarcal_thridInsurancePay_tv.setText("赔付" + thirdObligationInsuranceCheckedName);
            buycarcal_glass_type_tv.setText(glassBreakInsuranceCheckedName);
            buycarcal_scratch_type_tv.setText("赔付"+ scratchInsuranceCheckedName);
            buycarcal_driver_type_tv.setText("赔付" + driverInsuranceCheckedName);
            buycarcal_passenger_type_tv.setText("赔付" + passengerInsuranceCheckedName);

            int carUseTaxPrice = calculate.getCarUseTaxPrice(carUseTaxCheckedName, carStyleInfo.oilNum);
            buycarcal_carUseTax_tv.setText(""+StringUtils.formatNumber(carUseTaxPrice));
            int buyCarTaxPrice = calculate.getPurchaseTaxPrice(carUseTaxCheckedName, carStyleInfo.oilNum);
            buycarcal_buycarTax_tv.setText("" + StringUtils.formatNumber(buyCarTaxPrice));

            // The no-argument getters take no tier name and read the calculator's state after
            // setCarPrice.
            int carBreakInsurancePrice = calculate.getCarBreakInsurancePrice();
            buycarcal_carBreakInsurance_tv.setText(StringUtils.formatNumber(carBreakInsurancePrice));
            int robInsurancePrice = calculate.getRobInsurancePrice();
            buycarcal_rob_tv.setText(StringUtils.formatNumber(robInsurancePrice));
            int ignitionInsurancePrice = calculate.getIgnitionInsurancePrice();
            buycarcal_ignition_tv.setText(StringUtils.formatNumber(ignitionInsurancePrice));
            int specialInsurancePrice = calculate.getSpecialInsurancePrice(thirdObligationInsuranceCheckedName);
            buycarcal_special_tv.setText(StringUtils.formatNumber(specialInsurancePrice));

            int glassBreakInsurancePrice = calculate.getGlassBreakInsurancePrice(glassBreakInsuranceCheckedName);
            buycarcal_glass_tv.setText(""+StringUtils.formatNumber(glassBreakInsurancePrice));

            int buyTax = calculate.getPurchaseTaxPrice(carUseTaxCheckedName, carStyleInfo.oilNum);
            buycarcal_buycarTax_tv.setText("" + StringUtils.formatNumber(buyTax));

            int trafficInsurance = calculate.getTrafficInsurance(trafficInsuranceCheckedName);
            buycarcal_trafficInsurance_tv.setText(""+ StringUtils.formatNumber(trafficInsurance));

            int carUseTaxTax = calculate.getCarUseTaxPrice(carUseTaxCheckedName, carStyleInfo.oilNum);
            buycarcal_carUseTax_tv.setText("" + StringUtils.formatNumber(carUseTaxTax));

            int licencePrice = calculate.getCarLicencePrice();
            buycarcal_licenceCost_tv.setText("" + StringUtils.formatNumber(licencePrice));

            int scratchInsurance = calculate.getScratchInsurance(scratchInsuranceCheckedName);
            buycarcal_scratch_tv.setText(""+ StringUtils.formatNumber(scratchInsurance));

            int driverInsurancePrice = calculate.getDriverInsurancePrice(driverInsuranceCheckedName);
            buycarcal_driver_tv.setText(""+ StringUtils.formatNumber(driverInsurancePrice));

            int passengerInsurancePrice = calculate.getPassengerInsurancePrice(passengerInsuranceCheckedName);
            buycarcal_passenger_tv.setText(""+ StringUtils.formatNumber(passengerInsurancePrice));

            buycarcal_carCost_tv.setText("" + StringUtils.formatNumber(calculate.getCarPrice()));

            // The third-party price is recomputed last among the detail lines, from the stored
            // third-party name.
            int thridInsurance = calculate.getThirdObligationInsurance(thirdObligationInsuranceCheckedName);
            buycarcal_thridInsurance_tv.setText(""+ StringUtils.formatNumber(thridInsurance));

            // Refreshes the two section totals. Each of them also runs syncLoanInfo, so the loan
            // and total figures follow the new price.
            syncBaseCostPrice();
            syncInsuranceCostPrice();
            syncLoanInfo();

            // Returns focus to the price field and moves the cursor to the end, so typing
            // continues after the reformatted text.
            buycarcal_carCost_et.requestFocus();
            buycarcal_carCost_et.setSelection(buycarcal_carCost_et.getText().toString().length());
        }
    }
}
