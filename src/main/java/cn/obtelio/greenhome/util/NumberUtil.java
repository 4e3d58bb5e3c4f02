package cn.obtelio.greenhome.util;

import java.text.DecimalFormat;

public class NumberUtil {

    /** The number in a DecimalFormat pattern, e.g. 5 with "00" gives "05". */
    public static String formatNumber(long number, String pattern) {
        return new DecimalFormat(pattern).format(number);
    }
}
