package com.zenlalor.model;

/**
 * The server's envelope: code 0 is success, message explains a refusal, data holds the result.
 */
public class CommonResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
