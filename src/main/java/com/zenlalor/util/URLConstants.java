/*
 * Agreement page addresses; both constants hold the same address.
 */
package com.zenlalor.util;

public class URLConstants {
    //注册协议
    public static final String NOVICE_MUST_SEE = "http://api.app.example/v1/page/protocal/user";
    public static final String PRIVACY_PROTOCOL = "http://api.app.example/v1/page/protocal/user";
}
