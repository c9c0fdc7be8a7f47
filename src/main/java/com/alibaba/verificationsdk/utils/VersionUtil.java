/*
 * Decides whether one dotted version string is at least as new as another by turning each into a
 * single weighted integer and comparing the two numbers.
 */
package com.alibaba.verificationsdk.utils;

import android.text.TextUtils;

public class VersionUtil {
    /**
     * True when myVersion is equal to or newer than otherVersion; for "1.2" against "1.10",
     * 1020000 versus 1100000 gives -1 and so false.
     */
    public static boolean isVersionUpdate(String myVersion, String otherVersion) {
        return -1 != compareVersion(myVersion, otherVersion);
    }

    private static int compareVersion(String myVersion, String otherVersion) {
        int result = 0;
        int myVersionValue = parseVersionValue(myVersion);
        int otherVersionValue = parseVersionValue(otherVersion);
        if (myVersionValue > otherVersionValue) {
            result = 1;
        } else if (myVersionValue < otherVersionValue) {
            result = -1;
        }
        return result;
    }

    // Weights dot-separated parts by 1000000, 10000, 100, 1, ...; unparsable input yields 0.
    private static int parseVersionValue(String version) {
        int value = 0;
        try {
            String[] strVersion = version.split("\\.");
            if (strVersion.length > 0) {
                int[] numbers = new int[strVersion.length];
                for (int i = 0; i < strVersion.length; i++) {
                    // Empty parts, as in "1..2", count as zero rather than failing the parse.
                    if (!TextUtils.isEmpty(strVersion[i])) {
                        numbers[i] = Integer.parseInt(strVersion[i]);
                    } else {
                        numbers[i] = 0;
                    }
                }
                int weight = 1000000;
                for (int i = 0; i < numbers.length; i++) {
                    value += numbers[i] * weight;
                    weight /= 100;
                }
            }
        } catch (Exception e) {
        }
        return value;
    }
}
