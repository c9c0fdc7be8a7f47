/*
 * Formats server timestamps given in seconds, either as a relative Chinese update label or in
 * fixed date patterns, using the device's default time zone.
 */
package com.zenlalor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    private static final int seconds_of_1minute = 60;
    private static final int seconds_of_1hour = 60 * 60;
    private static final int seconds_of_1day = 24 * 60 * 60;
    /**
     * Months are taken as 30 days, so a year here is 360 days, not 365.
     */
    private static final int seconds_of_30days = seconds_of_1day * 30;
    private static final int seconds_of_1year = seconds_of_30days * 12;

    private static final String patten_short_date = "yy.MM.dd";
    private static final String patten_minute = "yyyy-MM-dd HH:mm";
    private static final String patten_date = "yyyy.MM.dd";
    private static final String patten_dash_date = "yyyy-MM-dd";

    /**
     * 输入服务器返回的时间戳，返回与当前时间滞后多久的中文字符串描述
     *
     * @param mTime 服务器时间戳
     */
    public static String getTimeRange(long mTime) {
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // Server timestamps are in seconds, so the current milliseconds are divided by 1000 before
        // subtracting.
        long between = (curDate.getTime() / 1000) - mTime;
        int elapsedTime = (int) between; //除以1000是为了转换成秒

        // Example: 150 seconds ago gives 150/60 = 2, so the label is 2分钟前更新; a future timestamp
        // gives a negative gap that also lands here.
        if (elapsedTime < seconds_of_1hour) {
            return elapsedTime / seconds_of_1minute + "分钟前更新";
        } else if (elapsedTime < seconds_of_1day) {
            return elapsedTime / seconds_of_1hour + "小时前更新";
        } else if (elapsedTime < seconds_of_1year) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
            // Multiplies back by 1000 because SimpleDateFormat expects milliseconds.
            return sdf.format(mTime * 1000l);
        } else if (elapsedTime >= seconds_of_1year) {
            SimpleDateFormat sdf = new SimpleDateFormat("yy.MM.dd");
            return sdf.format(mTime * 1000l);
        }
        return "";
    }

    /**
     * Current time in whole seconds, the same unit the formatters below take.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis()/1000;
    }

    //format: 2019-11-05 21:17
    public static String getFormatedTime(long seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat(patten_minute);
        return sdf.format(seconds * 1000l);
    }

    //format: 2019.11.05
    public static String getFormatedDate(long seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat(patten_date);
        return sdf.format(seconds * 1000l);
    }

    //format: 19.11.05
    public static String getShortFormatedDate(long seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat(patten_short_date);
        return sdf.format(seconds * 1000l);
    }

    //format: 2019-11-05
    public static String getDashFormatedDate(long seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat(patten_dash_date);
        return sdf.format(seconds * 1000l);
    }
}
