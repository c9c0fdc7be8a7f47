/*
 * Reads the device IMEI through TelephonyManager, and returns an empty string when the phone-state
 * permission is denied or the lookup throws.
 */
package com.zenlalor.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

public class MobileInfoUtil {
    /**
     * 设备IMEI码
     * 数据类型String
     */
    public static final String getIMEI(Context context) {
        try {
            //实例化TelephonyManager对象
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            @SuppressLint("MissingPermission")
            //获取IMEI号
           String imei = "";
            // Reads only when READ_PHONE_STATE is not denied, since getDeviceId needs that
            // permission and throws SecurityException without it.
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED){
                imei = telephonyManager.getDeviceId();
            }
            return imei;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
