// Stand-in for cosmocalendar (com.applikeysolutions.cosmocalendar), which is not served.
package com.applikeysolutions.cosmocalendar.utils;

/** How taps on days select: one day, or a range from the first tap to the second. */
public final class SelectionType {
    public static final int SINGLE = 0;
    public static final int RANGE = 2;

    private SelectionType() {
    }
}
