package com.zenlalor.model.pay;

import java.io.Serializable;

/**
 * Refund list reference of a charge.
 */
public class Refunds implements Serializable {

    private String object;
    private String url;
    private boolean hasMore;
}
