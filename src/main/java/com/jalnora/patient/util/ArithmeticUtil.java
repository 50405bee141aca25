package com.jalnora.patient.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for money. Amounts arrive as strings in fen (cents), so
 * div("1500", "100", 2) gives 15.00 yuan.
 */
public class ArithmeticUtil {

    /** v1 / v2, rounded half up to scale decimal places. */
    public static BigDecimal div(String v1, String v2, int scale) {
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, RoundingMode.HALF_UP);
    }
}
