package com.zenlalor.model.pay;

import java.io.Serializable;

/**
 * WeChat Pay part of a charge credential: the fields of a WeChat pay request.
 */
public class WX implements Serializable {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String packageValue;
    private String sign;
}
