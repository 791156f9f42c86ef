/*
 * Truncates a float toward negative infinity to a given number of decimals, working from its
 * decimal string.
 */
package com.pritavan.ballscorelibrary.utils;

import java.math.BigDecimal;

public class DecimalHelper {
    public static BigDecimal round(float number, int numberOfDigits) {
        BigDecimal bigDecimal = new BigDecimal(Float.toString(number));
        return bigDecimal.setScale(numberOfDigits, BigDecimal.ROUND_FLOOR);
    }
}
