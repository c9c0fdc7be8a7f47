/*
 * Null, empty or whitespace-only strings are invalid; everything else is valid.
 */
package com.zenlalor.util;

public class StringUtils {
    public static boolean isValid(String string) {
        if ( string == null || string.trim().isEmpty() ) {
            return false;
        }
        return true;
    }
}
