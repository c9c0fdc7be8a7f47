/*
 * Holds a push tag together with its token as two public mutable fields.
 */
package com.zenlalor.pushbean;

/**
 * 推送标签实体类
 */
public class TagTokenPair {

    public String tag;
    public String token;

    public TagTokenPair(String tag, String token) {
        this.tag = tag;
        this.token = token;
    }
}
