package com.zenlalor.model.pay;

import java.io.Serializable;

/**
 * Alipay part of a charge credential: the order string handed to the payment SDK.
 */
public class Alipay implements Serializable {

    private String orderInfo;
}
