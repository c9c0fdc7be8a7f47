package com.alibaba.verificationsdk.utils;

import android.text.TextUtils;

public class VersionUtil {
    public static boolean isVersionUpdate(String myVersion, String otherVersion) {
        // True when myVersion is newer than or equal to otherVersion; only a strictly older
        // myVersion gives false.
        return -1 != compareVersion(myVersion, otherVersion);
    }

    /**
     * Returns 1, 0 or -1 by comparing the weighted values.
     */
    private static int compareVersion(String oldVersionName, String versionName) {
        int result = 0;
        int myVersionValue = parseVersionValue(oldVersionName);
        int otherVersionValue = parseVersionValue(versionName);
        if (myVersionValue > otherVersionValue) {
            result = 1;
        } else if (myVersionValue < otherVersionValue) {
            result = -1;
        }
        return result;
    }

    // Weights dot-separated parts by 1000000, 10000, 100, 1, ...; unparsable input yields 0.
    private static int parseVersionValue(String version) {
        int myVersionInt = 0;
        try {
            // A null version throws here and is caught, giving 0.
            String[] strVersion = version.split("\\.");
            if (strVersion.length > 0) {
                int[] myVersion = new int[strVersion.length];
                for (int i = 0; i < strVersion.length; i++) {
                    // Empty parts such as the middle of "1..2" count as 0.
                    if (!TextUtils.isEmpty(strVersion[i])) {
                        myVersion[i] = Integer.parseInt(strVersion[i]);
                    } else {
                        myVersion[i] = 0;
                    }
                }
                // "1.2.3" gives 1*1000000 + 2*10000 + 3*100 = 1020300.
                int beishu = 1000000;
                for (int i2 = 0; i2 < myVersion.length; i2++) {
                    myVersionInt += myVersion[i2] * beishu;
                    beishu /= 100;
                }
            }
        } catch (Exception e) {
        }
        return myVersionInt;
    }
}
