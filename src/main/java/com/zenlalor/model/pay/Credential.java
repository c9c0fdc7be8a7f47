/*
 * Holds the credential part of an OrderBean: an object string plus Alipay and WX sub-objects, each
 * with a plain getter and setter, all null until set and stored as given.
 */
package com.zenlalor.model.pay;

import java.io.Serializable;

public class Credential implements Serializable {
    private String object;
    private Alipay alipay;

    private WX wx;

    public void setObject(String object){
        this.object = object;
    }

    public String getObject(){
        return this.object;
    }

    public void setAlipay(Alipay alipay){
        this.alipay = alipay;
    }

    public Alipay getAlipay(){
        return this.alipay;
    }

    public WX getWx() {
        return wx;
    }

    public void setWx(WX wx) {
        this.wx = wx;
    }

}
