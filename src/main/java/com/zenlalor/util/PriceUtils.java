/*
 * Turns a numeric price string into whole-number text or the free label, and tells whether a price
 * counts as free.
 */
package com.zenlalor.util;

import java.text.DecimalFormat;

public class PriceUtils {

    public static String formatPrice(String price) {
        if ( price == null ) {
            return "免费";
        }
        Double d = Double.parseDouble(price);
        if (d > 0) {
            // The pattern 0 rounds half-even to a whole number: 12.5 gives 12 and 12.6 gives 13.
            DecimalFormat df = new DecimalFormat("0");
            return df.format(d);
        }
        return "免费";
    }

    public static boolean isFree(String price) {
        if (StringUtils.isValid(price)) {
            Double d = Double.parseDouble(price);
            return !(d > 0);
        }
        return true;
    }
}
