/*
 * Holds an int amount and a rule URL string through a getter and setter for each. Until set,
 * amount reads as 0 and ruleUrl as null.
 */
package com.zenlalor.model;

public class RedPaperInfoBean {

    private int amount;
    private String ruleUrl;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }
}
