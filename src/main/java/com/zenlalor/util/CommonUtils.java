/*
 * Static Android helpers that dismiss the soft keyboard, read the app's version name, and shorten
 * large counts with the 万 (ten-thousand) unit.
 */
package com.zenlalor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;

public class CommonUtils {

    public static void hideInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 获取版本号
     */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // A null or blank version name becomes an empty string, so both return paths give a
            // non-null result.
            if (!StringUtils.isValid(versionName)) {
                versionName = "";
            }
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatNumber(int number) {
        // Counts below 10000, negatives included, are returned unchanged.
        if (number < 10000) {
            return String.valueOf(number);
        }
        DecimalFormat fnum = new DecimalFormat("##0.0");
        // Divides by 10000 and keeps one decimal: 12345 gives 1.2345, which formats as 1.2, so the
        // result is 1.2万.
        String res = fnum.format(number / 10000.0);
        return res + "万";
    }

}
