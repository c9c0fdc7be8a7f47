package com.zenlalor.util;

/**
 * Makes typed text fit to send: emoji outside the Basic Multilingual Plane (four bytes in UTF-8,
 * which a plain utf8 text column cannot store) are dropped, all other text is kept.
 */
public class EmojiUtils {

    public static String getString(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (!Character.isSupplementaryCodePoint(codePoint)) {
                sb.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return sb.toString();
    }
}
