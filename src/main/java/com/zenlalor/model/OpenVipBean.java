package com.zenlalor.model;

/**
 * The answer to opening VIP: code 0 is success, message explains a refusal.
 */
public class OpenVipBean {

    private int code;
    private String message;

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
