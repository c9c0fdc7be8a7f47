package com.zenlalor.model;

import java.util.List;

/**
 * A page of a list: next is the cursor of the following page, null or 0 at the end.
 */
public class CommonListResponse<T> {
    private int code;
    private String message;
    private List<T> data;
    private Integer next;
    private int count;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }

    public Integer getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }
}
