/*
 * Formats numbers as text with a limited number of decimals and no trailing zeros, plus an
 * overload that returns a fallback for null.
 */
package com.welrovio.wanderreadevaluating.tool;

import java.text.NumberFormat;

public class StringUtils {

    /**
     * double转string，去掉末尾多余的0
     */
    public static String double2String(double d, int digits) {
        // Uses the default locale and rounds to the given number of decimals; where the locale's
        // decimal mark is not a dot, the trimming below is skipped and the formatted text is
        // returned as is.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(digits);
        //不使用分组分隔符
        nf.setGroupingUsed(false);
        String strResult = nf.format(d);
        if (strResult.contains(".")) {
            String strInt = strResult.split("\\.")[0];
            String strFloat = strResult.split("\\.")[1];
            int length = strFloat.length();
            // Scans from the end for the last non-zero digit, e.g. 12.50 keeps 12.5; an all-zero
            // fraction returns only the integer part.
            for (int j = length; j > 0; j--) {
                if (!strFloat.substring(j - 1, j).equals("0")) {
                    return strInt + "." + strFloat.substring(0, j);
                }
            }
            return strInt;
        } else {
            return strResult;
        }
    }

    public static String double2String(Double d, int decimal, String nullValue) {
        if (d == null) {
            return nullValue;
        }
        return double2String(d.doubleValue(), decimal);
    }


}
