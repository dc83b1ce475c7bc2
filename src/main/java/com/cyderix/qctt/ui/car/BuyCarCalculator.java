/*
 * Estimates the cost of buying one car model from its price, seats and engine size, plus the
 * labels and checkboxes the user chose. The constructor fills label and amount tables, and the
 * pricing methods find a chosen label by exact string match. getTotalCostPrice adds the car price,
 * the base cost (purchase tax, compulsory insurance, vehicle tax, plate fee), the checked
 * insurance items and, for a loan, interest; getFirstPay and getEachMonthPay split this into a
 * down payment and monthly amounts. The third-party premium reads the seat class stored by the
 * latest getTrafficInsurance call, so base cost must be computed before insurance cost, as the
 * combining methods do.
 */
package com.cyderix.qctt.ui.car;

import android.widget.CheckBox;

import com.cyderix.qctt.ui.car.entity.CarStyleListBean;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 买车费用计算器
 */
public class BuyCarCalculator {
    /**
     * Number of insurance checkboxes getInsuranceCostPrice requires, one per optional coverage in
     * a fixed index order.
     */
    private static final int CB_SUM = 10;
    /**
     * Each price field below holds the amount its getter last computed; the combining methods call
     * the getters again rather than reading these fields.
     */
    private int baseCostPrice = 0;//基础消费

    private int purchaseTaxPrice = 0;//购置税费  按不同汽车对应不同的购置费

    private int trafficInsurancePrice = 0;//交强险

    private int carUseTaxPrice = 0;//车船税
    private int carLicencePrice = 0;//上牌费

    private int insuranceCostPrice = 0;//不计免赔 险种消费
    private int thirdObligationInsurancePrice = 0;//三者
    private int carBreakInsurancePrice = 0;//车损险
    private int specialInsurancePrice = 0;//不计免赔特约
    private int robInsurancePrice = 0;//盗抢险
    private int glassBreakInsurancePrice = 0;//玻璃险

    private int ignitionInsurancePrice = 0;//自燃险
    private int motorInsurancePrice = 0;//发动机涉水险

    private int scratchInsurancePrice = 0;//划痕险

    private int driverInsurancePrice = 0;//司机险
    private int passengerInsurancePrice = 0;//乘客险


    /**
     * Captured once at construction, so the vehicle-tax proration uses the month this calculator
     * was created, not the month of the call.
     */
    private Calendar cal = Calendar.getInstance();

    /**
     * Each holds the last label passed to its getter; only trafficInsuranceCheckedName is read
     * again, by getThirdObligationInsurance to pick the seat-class rate table.
     */
    private String trafficInsuranceCheckedName, carUseTaxCheckedName, thirdObligationInsuranceCheckedName,
            glassBreakInsuranceCheckedName, scratchInsuranceCheckedName, driverInsuranceCheckedName,
            passengerInsuranceCheckedName;

    //计算费用的依据 交强险
    private ArrayList<String> trafficInsuranceName = new ArrayList<String>();
    /**
     * Parallel to trafficInsuranceName: index 0 is 950 for six seats or fewer, index 1 is 1100 for
     * more than six.
     */
    private ArrayList<Integer> trafficInsuranceValue = new ArrayList<Integer>();

    //计算车船税的依据
    private ArrayList<String> carUseTaxName = new ArrayList<String>();
    /**
     * Yearly vehicle-tax amounts parallel to the seven engine-size labels; getCarUseTaxPrice
     * prorates them by the months left in the year.
     */
    private ArrayList<Integer> carUseTaxValue = new ArrayList<Integer>();

    //计算三者险的依据
    private ArrayList<String> thirdObligationInsuranceName = new ArrayList<String>();
    /**
     * Third-party premiums for the four coverage labels; getThirdObligationInsurance uses Value1
     * for the six-seats-or-fewer class and Value2 for the larger class.
     */
    private ArrayList<Integer> thirdObligationInsuranceValue1 = new ArrayList<Integer>();
    private ArrayList<Integer> thirdObligationInsuranceValue2 = new ArrayList<Integer>();

    //计算玻璃险的依据
    private ArrayList<String> glassBreakInsuranceName = new ArrayList<String>();

    //计算划痕险的依据
    private ArrayList<String> scratchInsuranceName = new ArrayList<String>();
    /**
     * Scratch premiums per coverage label for three car price bands: up to 30000, above 30000 up
     * to 50000, and above 50000.
     */
    private ArrayList<Integer> scratchInsuranceValue1 = new ArrayList<Integer>();
    private ArrayList<Integer> scratchInsuranceValue2 = new ArrayList<Integer>();
    private ArrayList<Integer> scratchInsuranceValue3 = new ArrayList<Integer>();


    //计算司机险的依据
    private ArrayList<String> driverInsurancedName = new ArrayList<String>();
    /**
     * Driver coverage amounts parallel to driverInsurancedName, rising by 41 for each label from
     * 1万 to 5万.
     */
    private ArrayList<Integer> driverInsurancedValue = new ArrayList<Integer>();

    //计算乘客险的依据
    private ArrayList<String> passengerInsurancedName = new ArrayList<String>();


    /**
     * Shared reference: price, seetnumint and oilNum are read from it during calculations, and
     * setCarPrice writes the price back into this same object.
     */
    private CarStyleListBean.CarStyleInfo carModel;
    private Payment payment;

    /**
     * Only Loan makes getTotalCostPrice add interest; Full_Paymen returns the sum without it.
     */
    public enum Payment {
        Full_Paymen, Loan
    }

    /**
     * carModel must be non-null before any price-based getter runs, since those getters
     * dereference it directly.
     */
    public BuyCarCalculator(CarStyleListBean.CarStyleInfo carModel, Payment payment) {
        this.carModel = carModel;
        this.payment = payment;
        initData();
    }

    /**
     * Fills each name list and its value list in the same order, so a label's index in one selects
     * its amount in the other. The glass and passenger tables hold only labels because their
     * amounts are computed from price or seats.
     */
    private void initData() {
        trafficInsuranceName.add("6座及以下");
        trafficInsuranceName.add("6座以上");
        trafficInsuranceValue.add(950);
        trafficInsuranceValue.add(1100);


        carUseTaxName.add("1.0L(含)以下");
        carUseTaxName.add("1.0-1.6L(含)");
        carUseTaxName.add("1.6-2.0L(含)");
        carUseTaxName.add("2.0-2.5L(含)");
        carUseTaxName.add("2.5-3.0L(含)");
        carUseTaxName.add("3.0-4.0L(含)");
        carUseTaxName.add("4.0L以上)");
        carUseTaxValue.add(300)			;
        carUseTaxValue.add(420)			;
        carUseTaxValue.add(480)		;
        carUseTaxValue.add(900)		;
        carUseTaxValue.add(1920)		;
        carUseTaxValue.add(3480)		;
        carUseTaxValue.add(5280)		;


        // Indexes 0 to 3 line up with the labels 5万, 10万, 20万 and 50万 added just below.
        thirdObligationInsuranceValue1.add(710);
        thirdObligationInsuranceValue1.add(1026);
        thirdObligationInsuranceValue1.add(1169);
        thirdObligationInsuranceValue1.add(1270);
        thirdObligationInsuranceName.add("5万");
        thirdObligationInsuranceName.add("10万");
        thirdObligationInsuranceName.add("20万");
        thirdObligationInsuranceName.add("50万");

        thirdObligationInsuranceValue2.add(659);
        thirdObligationInsuranceValue2.add(928);
        thirdObligationInsuranceValue2.add(1048);
        thirdObligationInsuranceValue2.add(1131);

        glassBreakInsuranceName.add("国产玻璃");
        glassBreakInsuranceName.add("进口玻璃");

        scratchInsuranceName.add("2千");
        scratchInsuranceName.add("5千");
        scratchInsuranceName.add("1万");
        scratchInsuranceName.add("2万");

        scratchInsuranceValue1.add(400);
        scratchInsuranceValue1.add(570);
        scratchInsuranceValue1.add(760);
        scratchInsuranceValue1.add(1140);

        scratchInsuranceValue2.add(585);
        scratchInsuranceValue2.add(900);
        scratchInsuranceValue2.add(1170);
        scratchInsuranceValue2.add(1780);

        scratchInsuranceValue3.add(850);
        scratchInsuranceValue3.add(1100);
        scratchInsuranceValue3.add(1500);
        scratchInsuranceValue3.add(2250);

        driverInsurancedName.add("1万");
        driverInsurancedName.add("2万");
        driverInsurancedName.add("3万");
        driverInsurancedName.add("4万");
        driverInsurancedName.add("5万");


        // Math.round on a float returns an int, so these store 41, 82, 123, 164 and 205.
        driverInsurancedValue.add(Math.round(41f));
        driverInsurancedValue.add(Math.round(82f));
        driverInsurancedValue.add(Math.round(123f));
        driverInsurancedValue.add(Math.round(164f));
        driverInsurancedValue.add(Math.round(205f));

        passengerInsurancedName.add("1万");
        passengerInsurancedName.add("2万");
        passengerInsurancedName.add("3万");
        passengerInsurancedName.add("4万");
        passengerInsurancedName.add("5万");

    }


    /**
     * 交强险
     *
     * @param trafficInsuranceChecked
     * @return
     */
    public int getTrafficInsurance(String trafficInsuranceChecked) {
        // Stored before the lookup, so even an unknown label replaces the seat class that
        // getThirdObligationInsurance reads later.
        trafficInsuranceCheckedName = trafficInsuranceChecked;
        // An unknown or null label gives index -1 and returns 0 without touching
        // trafficInsurancePrice.
        int index = trafficInsuranceName.indexOf(trafficInsuranceChecked);
        if (index != -1) {
            trafficInsurancePrice = trafficInsuranceValue.get(index);
            return trafficInsurancePrice;
        }
        return 0;
    }

    /**
     * 第三者责任险
     *
     * @param thirdObligationInsuranceChecked
     * @return
     */
    public int getThirdObligationInsurance(String thirdObligationInsuranceChecked) {
        thirdObligationInsuranceCheckedName = thirdObligationInsuranceChecked;
        int index = thirdObligationInsuranceName.indexOf(thirdObligationInsuranceChecked);

        if (index != -1) {
            // Value1 is the default and stays when the stored seat class matches neither label,
            // such as before any getTrafficInsurance call. Example: 20万 with 6座以上 gives index 2
            // and 1048; with 6座及以下 it gives 1169.
            thirdObligationInsurancePrice = thirdObligationInsuranceValue1.get(index);
            if (trafficInsuranceName.get(0).equals(trafficInsuranceCheckedName)) {
                thirdObligationInsurancePrice = thirdObligationInsuranceValue1.get(index);
            } else if (trafficInsuranceName.get(1).equals(trafficInsuranceCheckedName)) {
                thirdObligationInsurancePrice = thirdObligationInsuranceValue2.get(index);
            }

            return thirdObligationInsurancePrice;
        }

        return 0;
    }

    /**
     * 划痕险
     *
     * @param scratcInsuranceChecked
     * @return
     */
    public int getScratchInsurance(String scratcInsuranceChecked) {
        scratchInsuranceCheckedName = scratcInsuranceChecked;
        int index = scratchInsuranceName.indexOf(scratcInsuranceChecked);
        if (index != -1) {
            scratchInsurancePrice = scratchInsuranceValue1.get(index);
            // The three bands cover every price. Example: 5千 on a car priced 40000 gives index 1
            // in Value2, which is 900.
            if (carModel.price <= 30000) {
                scratchInsurancePrice = scratchInsuranceValue1.get(index);
            } else if (carModel.price > 30000 && carModel.price <= 50000) {
                scratchInsurancePrice = scratchInsuranceValue2.get(index);
            } else if (carModel.price > 50000) {
                scratchInsurancePrice = scratchInsuranceValue3.get(index);
            }
            return scratchInsurancePrice;
        }
        return 0;
    }

    /**
     * 车损险
     *
     * @return
     */
    public int getCarBreakInsurancePrice() {
        // 1.2% of the car price, rounded; a 100000 car gives 1200.
        carBreakInsurancePrice = (int) Math.round(carModel.price * 0.012);
        return carBreakInsurancePrice;
    }

    /**
     * 盗抢险
     *
     * @return
     */
    public int getRobInsurancePrice() {
        // 1% of the price, rounded; a 100000 car gives 1000.
        robInsurancePrice =  (int) Math.round(carModel.price * 0.01);
        return robInsurancePrice;
    }

    public int getGlassBreakInsurancePrice(String glassBreakInsuranceChecked) {
        int index = glassBreakInsuranceName.indexOf(glassBreakInsuranceChecked);
        glassBreakInsuranceCheckedName = glassBreakInsuranceChecked;
        // Index 0 (domestic glass) charges 0.15% of price and index 1 (imported) 0.25%, so a
        // 100000 car gives 150 or 250. Any other label returns 0 but is still recorded as the last
        // choice.
        if (index == 0) {
            glassBreakInsurancePrice = (int) Math.round(carModel.price * 0.0015);
            return glassBreakInsurancePrice;
        } else if (index == 1) {
            glassBreakInsurancePrice =(int) Math.round(carModel.price * 0.0025);
            return glassBreakInsurancePrice;
        }
        return 0;
    }

    /**
     * 最后计费 已经计算完毕 不需要在乘12了
     * @return
     */
    public int getSpecialInsurancePrice(String thirdObligationInsuranceChecked) {
        // 20% of the car-damage premium plus the third-party premium; this also recomputes and
        // overwrites those two price fields. Example: a 100000 car with 10万 at six seats or fewer
        // gives round((1200 + 1026) * 0.2) = 445.
        specialInsurancePrice = (int) Math.round((getCarBreakInsurancePrice() + getThirdObligationInsurance(thirdObligationInsuranceChecked)) * 0.20);
        return specialInsurancePrice;
    }

    /**
     * 自燃损失险
     *
     * @return
     */
    public int getIgnitionInsurancePrice() {
        // 0.15% of price, the same rate as domestic glass; 100000 gives 150.
        ignitionInsurancePrice = (int) Math.round((carModel.price * 0.0015) );
        return ignitionInsurancePrice;
    }

    /**
     * 上牌费
     *
     * @return
     */
    public int getCarLicencePrice() {
        // Fixed plate fee of 500, independent of the car.
        carLicencePrice = 500;
        return carLicencePrice;
    }


    /**
     * 发动机涉水险
     *
     * @return
     */
    public int getMotorInsurancePrice() {
        // Always 0, so checking box 6 adds nothing to the insurance cost.
        motorInsurancePrice = 0;
        return motorInsurancePrice;
    }

    /**
     * 司机险
     *
     * @return 最后计费 已经计算完毕 不需要在乘12
     */
    public int getDriverInsurancePrice(String DriverInsurancedChecked) {
        driverInsuranceCheckedName = DriverInsurancedChecked;
        int index = driverInsurancedName.indexOf(DriverInsurancedChecked);
        // A matched label returns its table value, for example 3万 gives 123; an unmatched label
        // gives 0.
        if (index != -1) {
            return driverInsurancedValue.get(index);
        }
        driverInsurancePrice = 0;
        return 0;
    }


    /**
     * 乘客险
     *
     * @return 最后计费 已经计算完毕 不需要在乘12
     */
    public int getPassengerInsurancePrice(String PassengerInsurancedChecked) {

        passengerInsuranceCheckedName = PassengerInsurancedChecked;
        // Looks the label up in the driver list, whose five labels are identical to the passenger
        // list, so the index still lines up. The per-seat rate is 26 for each label step, times
        // seetnumint: 3万 with 5 seats gives 78 * 5 = 390.
        switch (driverInsurancedName.indexOf(PassengerInsurancedChecked)) {
            case 0:
                passengerInsurancePrice = Math.round(26) * carModel.seetnumint;
                break;
            case 1:
                passengerInsurancePrice = Math.round(52) * carModel.seetnumint;
                break;
            case 2:
                passengerInsurancePrice = Math.round(78) * carModel.seetnumint;
                break;
            case 3:
                passengerInsurancePrice = Math.round(104) * carModel.seetnumint;
                break;
            case 4:
                passengerInsurancePrice = Math.round(130) * carModel.seetnumint;
                break;
            // An unmatched label leaves passengerInsurancePrice as it was, so the call returns the
            // previous result, or 0 if none was computed.
            default:
                break;
        }


        return passengerInsurancePrice;
    }

    //车船税 按当年剩余月数计算
    public int getCarUseTaxPrice(String carUseTaxChecked, float carOilNum) {
        carUseTaxCheckedName = carUseTaxChecked;
        int index = carUseTaxName.indexOf(carUseTaxChecked);//自动查找方便
        if (index != -1) {
            // Calendar.MONTH counts from 0, so 12 - month is 12 in January and 1 in December.
            // Example: label 1.0-1.6L(含) has 420 a year; in March (month 2) it gives 420 / 12 * 10
            // = 350.
            return Math.round((carUseTaxValue.get(index)/ 12f) * (12 - cal.get(Calendar.MONTH)));
        } else {
            // Used when the label is not in the table: the engine size picks a monthly amount,
            // each equal to the matching yearly table value divided by 12 (25 = 300 / 12, 440 =
            // 5280 / 12), times the remaining months.
            if (carOilNum <= 1.0f) {//不足按照N/12计算
                return Math.round(25 * (12 - cal.get(Calendar.MONTH)));
            } else if (carOilNum > 1.0f && carOilNum <= 1.6f) {
                return Math.round(35 * (12 - cal.get(Calendar.MONTH)));
            } else if (carOilNum > 1.6f && carOilNum <= 2.0) {
                return Math.round(40 * (12 - cal.get(Calendar.MONTH)));
            } else if (carOilNum > 2.0f && carOilNum <= 2.5) {
                return Math.round(75 * (12 - cal.get(Calendar.MONTH)));
            } else if (carOilNum > 2.5f && carOilNum <= 3.0) {
                return Math.round(160 * (12 - cal.get(Calendar.MONTH)));
            } else if (carOilNum > 3.0f && carOilNum <= 4.0) {
                return Math.round(290 * (12 - cal.get(Calendar.MONTH)));
            } else if (carOilNum > 4.0f) {
                return Math.round(440 * (12 - cal.get(Calendar.MONTH)));
            }
            // The ranges above cover every float except NaN, so only a NaN engine size reaches
            // this point.
            carUseTaxPrice = 0;
            return 0;
        }
    }

    public int getPurchaseTaxPrice(String carUseTaxChecked, float carOilNum) {
        int index = carUseTaxName.indexOf(carUseTaxChecked);
        // The first two labels (up to 1.6L) pay 5% and the rest pay 10%, both of the price divided
        // by 1.17; a 117000 car gives 5000 or 10000.
        if (index != -1 & index < 2) {
            return (int) Math.round((carModel.price / 1.17) * 0.05);
        } else if (index != -1 & index >= 2) {
            return (int) Math.round((carModel.price / 1.17) * 0.1);
        } else {
            // For a label not in the table the engine size decides instead, with 1.6 and below at
            // 5%.
            if (carOilNum <= 1.6f) {
                return (int) Math.round((carModel.price / 1.17) * 0.05);
            } else {
                return (int) Math.round((carModel.price / 1.17) * 0.1);
            }
        }
    }


    //1）基础消费：含申报价格，交强险，购置税费，车船税费（以上费用由国家统一定价收取），上牌费用（按照各地区不同服务费标准收取）。//
//    交强险，车船税，申报价格的选择和输入框输入值有关    还有购置税费 也有关联
    public int getBaseCostPrice(String trafficInsuranceChecked, String carUseTaxChecked) {
        // Java evaluates the operands left to right, and getTrafficInsurance here stores the seat
        // class that a later getThirdObligationInsurance call needs. Example: a 117000 car with
        // 6座及以下 and 1.0-1.6L(含) in March gives 5000 + 950 + 350 + 500 = 6800.
        baseCostPrice =
                getPurchaseTaxPrice(carUseTaxChecked, carModel.oilNum) +
                        getTrafficInsurance(trafficInsuranceChecked) +
                        getCarUseTaxPrice(carUseTaxChecked, carModel.oilNum) +
                        getCarLicencePrice();
        ;
        return baseCostPrice;
    }

    //2）保险费用：主要包含车辆损失险、司机不计免赔险，三者不计免赔险。//
//    传入 选择的险种的选择项
    public int getInsuranceCostPrice(String thirdObligationInsuranceChecked,
                                     String glassBreakInsuranceChecked,
                                     String scratchInsuranceChecked,
                                     String driverInsuranceChecked,
                                     String passengerInsuranceChecked,
                                     CheckBox[] checkBoxes
                                     ) {
        // The array must have exactly ten entries, in this order: third-party, car damage,
        // special, theft, glass, self-ignition, engine water damage, scratch, driver, passenger.
        // Any other length throws IllegalArgumentException.
        if (checkBoxes.length != CB_SUM) {
            throw new IllegalArgumentException("参数个数错误");
        } else {
            // Reset first so repeated calls do not accumulate; null or unchecked boxes add
            // nothing.
            insuranceCostPrice = 0;
            if (checkBoxes[0] != null && checkBoxes[0].isChecked()) {
                insuranceCostPrice += getThirdObligationInsurance(thirdObligationInsuranceChecked);//getThirdObligationInsurance()得到的就是选择的三者险的险种的真实价格
            }

            if (checkBoxes[1] != null && checkBoxes[1].isChecked()) {
                insuranceCostPrice += getCarBreakInsurancePrice();
            }

            if (checkBoxes[2] != null && checkBoxes[2].isChecked()) {
                // Recomputes the third-party and car-damage premiums internally, so its amount
                // does not depend on boxes 0 or 1 being checked.
                insuranceCostPrice += getSpecialInsurancePrice(thirdObligationInsuranceChecked);
            }

            if (checkBoxes[3] != null && checkBoxes[3].isChecked()) {
                insuranceCostPrice += getRobInsurancePrice();
            }


            if (checkBoxes[4] != null && checkBoxes[4].isChecked()) {
                insuranceCostPrice += getGlassBreakInsurancePrice(glassBreakInsuranceChecked);
            }
            if (checkBoxes[5] != null && checkBoxes[5].isChecked()) {
                insuranceCostPrice += getIgnitionInsurancePrice();
            }
            if (checkBoxes[6] != null && checkBoxes[6].isChecked()) {
                insuranceCostPrice += getMotorInsurancePrice();
            }

            if (checkBoxes[7] != null && checkBoxes[7].isChecked()) {
                insuranceCostPrice += getScratchInsurance(scratchInsuranceChecked);
            }
            if (checkBoxes[8] != null && checkBoxes[8].isChecked()) {
                insuranceCostPrice+=getDriverInsurancePrice(driverInsuranceChecked);
            }

            if (checkBoxes[9] != null && checkBoxes[9].isChecked()) {
                insuranceCostPrice+=getPassengerInsurancePrice(passengerInsuranceChecked);
            }
        }


        return insuranceCostPrice;
    }


    /**
     * getTotalCostPrice= 车价 +初期费用baseCostPrice+保险价格instance+按揭贷款利息（贷款价格）
     * <p/>
     * getFirstPay+getEachMonthPay*(year*12)=getTotalCostPrice
     *
     * @param payment                         现金 贷款
     * @param trafficInsuranceChecked         交强险的选择项
     * @param carUseTaxChecked                车船税的选择项
     * @param thirdObligationInsuranceChecked 三者险 选择项
     * @param glassBreakInsuranceChecked      玻璃险
     * @param scratchInsuranceChecked         划痕
     * @param driverInsuranceChecked          司机险
     * @param passengerInsuranceChecked       乘客险
     * @param checkBoxes                      保险选项的选择
     * @param Year                            贷款年数 只有在贷款中使用  否则不会计算在内
     * @param minRate                         首付比例 只有在贷款中才有用
     * @return
     */
    public int getTotalCostPrice(Payment payment, String trafficInsuranceChecked, String carUseTaxChecked,
                                 String thirdObligationInsuranceChecked, String glassBreakInsuranceChecked,
                                 String scratchInsuranceChecked, String driverInsuranceChecked,
                                 String passengerInsuranceChecked, CheckBox[] checkBoxes, int Year, float minRate) {
        // Example: a 100000 car with base cost 6000 and insurance 3000 totals 109000 for full
        // payment; a loan adds the interest from getInterestCostPrice.
        int totalCost = 0;
        totalCost += getCarPrice();
        totalCost += getBaseCostPrice(trafficInsuranceChecked, carUseTaxChecked);
        totalCost += getInsuranceCostPrice(thirdObligationInsuranceChecked,
                glassBreakInsuranceChecked, scratchInsuranceChecked, driverInsuranceChecked,
                passengerInsuranceChecked, checkBoxes);
        // A null payment matches neither constant and returns from the final branch without
        // interest.
        if (payment == Payment.Full_Paymen) {
            return totalCost;
        } else if (payment == Payment.Loan) {
            totalCost += getInterestCostPrice(Year, minRate, trafficInsuranceChecked, carUseTaxChecked,
                    thirdObligationInsuranceChecked, glassBreakInsuranceChecked,
                    scratchInsuranceChecked, driverInsuranceChecked,
                    passengerInsuranceChecked, checkBoxes);

            return totalCost;
        } else {
            return totalCost;
        }
    }


    public int getEachMonthPay(Payment payment, String trafficInsuranceChecked, String carUseTaxChecked,
                               String thirdObligationInsuranceChecked, String glassBreakInsuranceChecked,
                               String scratchInsuranceChecked, String driverInsuranceChecked,
                               String passengerInsuranceChecked, CheckBox[] checkBoxes, int Year, float minRate) {
        double eachMonthPays = 0;
        double littleMoney = 0.0;
        littleMoney += carModel.price - carModel.price * minRate;
        littleMoney += getInterestCostPrice(Year, minRate, trafficInsuranceChecked, carUseTaxChecked,
                thirdObligationInsuranceChecked, glassBreakInsuranceChecked,
                scratchInsuranceChecked, driverInsuranceChecked,
                passengerInsuranceChecked, checkBoxes);
        eachMonthPays += Math.round(littleMoney / (Year * 12));
        // The monthly amount is total cost minus first pay, spread over the months. Both include
        // the same base and insurance costs, so for a loan the difference is the financed price
        // plus interest: 100000 at minRate 0.3 over 3 years gives about 70000 + 12663 = 82663, and
        // 82663 / 36 rounds to 2296. With Full_Paymen it is the financed price alone.
        eachMonthPays = (float) (getTotalCostPrice(payment, trafficInsuranceChecked, carUseTaxChecked,
                thirdObligationInsuranceChecked, glassBreakInsuranceChecked,
                scratchInsuranceChecked, driverInsuranceChecked,
                passengerInsuranceChecked, checkBoxes, Year, minRate)
                - getFirstPay(minRate, trafficInsuranceChecked, carUseTaxChecked,
                thirdObligationInsuranceChecked, glassBreakInsuranceChecked,
                scratchInsuranceChecked, driverInsuranceChecked, passengerInsuranceChecked, checkBoxes));


        // Year must be at least 1, since it sets the month count used as the divisor.
        eachMonthPays = eachMonthPays / (Year * 12);
        return (int) Math.round(eachMonthPays);
    }

//	2.3  分期付款给银行利息车价款*贷款月息*(贷款年限*12)

    /**
     * 显示的贷款利息包含贷款年限 其他年限无需显示
     *
     * @param Year    年限
     * @param minRate 首付比例
     * @return
     */
    public int getInterestCostPrice(int Year,
                                    float minRate,
                                    String trafficInsuranceChecked,
                                    String carUseTaxChecked,
                                    String thirdObligationInsuranceChecked,
                                    String glassBreakInsuranceChecked,
                                    String scratchInsuranceChecked,
                                    String driverInsuranceChecked,
                                    String passengerInsuranceChecked,
                                    CheckBox[] checkBoxes) {
        // Financed amount (price less the down-payment share) times the monthly rate times the
        // months; only Year, minRate and the price affect it. Example: 100000 at 0.3 for 3 years
        // gives 70000 * 0.005025 * 36 ≈ 12663.
        return (int) Math.round((double) (carModel.price - carModel.price * minRate) * getInterestMonthPercent(Year) * (Year * 12));
    }

    /**
     * @param minRate                         首付比例
     * @param trafficInsuranceChecked         交强险的选择项
     * @param carUseTaxChecked                车船税的选择项
     * @param thirdObligationInsuranceChecked 三者险 选择项
     * @param glassBreakInsuranceChecked      玻璃险
     * @param scratchInsuranceChecked         划痕
     * @param driverInsuranceChecked          司机险
     * @param passengerInsuranceChecked       乘客险
     * @param checkBoxes
     * @return
     */
    public int getFirstPay(float minRate, String trafficInsuranceChecked, String carUseTaxChecked,
                           String thirdObligationInsuranceChecked, String glassBreakInsuranceChecked,
                           String scratchInsuranceChecked, String driverInsuranceChecked,
                           String passengerInsuranceChecked, CheckBox[] checkBoxes) {
        // Down-payment share of the price plus base and insurance costs; base is evaluated first,
        // so the seat class is set before the third-party premium is priced.
        return Math.round(carModel.price  * minRate) +
                getBaseCostPrice(trafficInsuranceChecked, carUseTaxChecked) +
                getInsuranceCostPrice(thirdObligationInsuranceChecked,//车价 +初期费用baseCostPrice+保险价格instance
                        glassBreakInsuranceChecked, scratchInsuranceChecked, driverInsuranceChecked,
                        passengerInsuranceChecked, checkBoxes);
    }

    /**
     * Returns the internal list itself, so the UI can offer exactly the labels the lookups match;
     * changing the list changes the lookups.
     */
    public ArrayList<String> getTrafficInsuranceName() {
        return trafficInsuranceName;
    }

    public ArrayList<String> getThirdObligationInsuranceName() {
        return thirdObligationInsuranceName;
    }

    public ArrayList<String> getCarUseTaxName() {
        return carUseTaxName;
    }

    public ArrayList<String> getScratchInsuranceName() {
        return scratchInsuranceName;
    }

    public ArrayList<String> getGlassBreakInsuranceName() {
        return glassBreakInsuranceName;
    }


    /**
     * Writes into the shared carModel object, so any other holder of that object sees the new
     * price too.
     */
    public void setCarPrice(int carPrice) {
        this.carModel.price = carPrice  ;
    }

    public int getCarPrice() {
        return carModel.price  ;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public CarStyleListBean.CarStyleInfo getCarModel() {
        return carModel;
    }

    /**
     * Replaces the model that every later price, seat and engine-size read uses; the lookup tables
     * stay as they are.
     */
    public void setCarModel(CarStyleListBean.CarStyleInfo carModel) {
        this.carModel = carModel;
    }

    public ArrayList<String> getPassengerInsurancedName() {
        return passengerInsurancedName;
    }

    public ArrayList<String> getDriverInsurancedName() {
        return driverInsurancedName;
    }


    /**
     * 获取正确的 月贷息 4年及以下 0.005025 其他0.0051
     * @param Year
     * @return
     */
    public float getInterestMonthPercent(int Year){
        // A Year of 0 or below also gets the lower rate.
        if(Year<=4){
            return 0.005025f;
        }
        return 0.0051f;
    }

}
