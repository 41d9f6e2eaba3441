/*
 * Maps TitlePageIndicator.IndicatorStyle ordinals to case numbers, with Triangle as 1 and
 * Underline as 2. Any other constant reads 0.
 */
package com.telmelia.android.swipefragmentview;

public final class IndicatorStyleSwitchMap {
    public static final int[] indicatorStyleMap = new int[TitlePageIndicator.IndicatorStyle.values().length];

    static {
        indicatorStyleMap[TitlePageIndicator.IndicatorStyle.Triangle.ordinal()] = 1;
        indicatorStyleMap[TitlePageIndicator.IndicatorStyle.Underline.ordinal()] = 2;
    }
}
