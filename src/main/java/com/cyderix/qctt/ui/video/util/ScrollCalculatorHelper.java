package com.cyderix.qctt.ui.video.util;

public class ScrollCalculatorHelper {
    public ScrollCalculatorHelper(int playId, int rangeTop, int rangeBottom) {}
}
