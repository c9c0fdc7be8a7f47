/*
 * Holds one charge record as plain mutable fields, each with a matching getter and setter and no
 * validation, nests Credential, Refunds, Metadata and Extra objects, and lists every field in
 * toString. Java serialization of an instance writes the nested objects too, so each non-null one
 * must itself be serializable.
 */
package com.zenlalor.model.pay;

import java.io.Serializable;

public class OrderBean implements Serializable {
    private String id;
    private String object;

    /**
     * created is a long while timePaid, timeExpire and timeSettle are strings, so only created has
     * a numeric form, and it reads 0 until set.
     */
    private long created;

    /**
     * The four flags default to false, so an unset record reads as not live, unpaid, unrefunded
     * and not reversed.
     */
    private boolean livemode;

    private boolean paid;

    private boolean refunded;

    private boolean reversed;

    private String app;

    private String channel;

    private String orderNo;

    private String clientIp;

    /**
     * amount is a primitive int, so it defaults to 0 and can never be null, whereas amountSettle
     * and amountRefunded are strings that stay null until set; an int also caps the value at
     * 2147483647.
     */
    private int amount;

    private String amountSettle;

    private String currency;

    private String subject;

    private String body;

    /**
     * The time fields are kept as text exactly as set; nothing here parses or checks their format.
     */
    private String timePaid;

    private String timeExpire;

    private String timeSettle;

    private String transactionNo;

    /**
     * refunds, metadata, credential and extra are references stored as given by their setters;
     * getters return the same instance, so changes made through it show up in this record.
     */
    private Refunds refunds;

    private String amountRefunded;

    /**
     * failureCode and failureMsg are independent strings; nothing here keeps them consistent with
     * the paid flag.
     */
    private String failureCode;

    private String failureMsg;

    private Metadata metadata;

    private Credential credential;

    private Extra extra;

    private String description;

    /**
     * Setters assign directly with no checks, so null, empty or duplicate values are stored as
     * given.
     */
    public void setId(String id){
        this.id = id;
    }

    public String getId(){
        return this.id;
    }

    public void setObject(String object){
        this.object = object;
    }

    public String getObject(){
        return this.object;
    }

    public void setCreated(long created){
        this.created = created;
    }

    public long getCreated(){
        return this.created;
    }

    public void setLivemode(boolean livemode){
        this.livemode = livemode;
    }

    /**
     * Boolean accessors use the get prefix instead of is; JavaBeans introspection accepts either
     * for a boolean property.
     */
    public boolean getLivemode(){
        return this.livemode;
    }

    public void setPaid(boolean paid){
        this.paid = paid;
    }

    public boolean getPaid(){
        return this.paid;
    }

    public void setRefunded(boolean refunded){
        this.refunded = refunded;
    }

    public boolean getRefunded(){
        return this.refunded;
    }

    public void setReversed(boolean reversed){
        this.reversed = reversed;
    }

    public boolean getReversed(){
        return this.reversed;
    }

    public void setApp(String app){
        this.app = app;
    }

    public String getApp(){
        return this.app;
    }

    public void setChannel(String channel){
        this.channel = channel;
    }

    public String getChannel(){
        return this.channel;
    }

    public void setOrderNo(String orderNo){
        this.orderNo = orderNo;
    }

    public String getOrderNo(){
        return this.orderNo;
    }

    public void setClientIp(String clientIp){
        this.clientIp = clientIp;
    }

    public String getClientIp(){
        return this.clientIp;
    }

    public void setAmount(int amount){
        this.amount = amount;
    }

    public int getAmount(){
        return this.amount;
    }

    public void setAmountSettle(String amountSettle){
        this.amountSettle = amountSettle;
    }

    public String getAmountSettle(){
        return this.amountSettle;
    }

    public void setCurrency(String currency){
        this.currency = currency;
    }

    public String getCurrency(){
        return this.currency;
    }

    public void setSubject(String subject){
        this.subject = subject;
    }

    public String getSubject(){
        return this.subject;
    }

    public void setBody(String body){
        this.body = body;
    }

    public String getBody(){
        return this.body;
    }

    public void setTimePaid(String timePaid){
        this.timePaid = timePaid;
    }

    public String getTimePaid(){
        return this.timePaid;
    }

    public void setTimeExpire(String timeExpire){
        this.timeExpire = timeExpire;
    }

    public String getTimeExpire(){
        return this.timeExpire;
    }

    public void setTimeSettle(String timeSettle){
        this.timeSettle = timeSettle;
    }

    public String getTimeSettle(){
        return this.timeSettle;
    }

    public void setTransactionNo(String transactionNo){
        this.transactionNo = transactionNo;
    }

    public String getTransactionNo(){
        return this.transactionNo;
    }

    public void setRefunds(Refunds refunds){
        this.refunds = refunds;
    }

    public Refunds getRefunds(){
        return this.refunds;
    }

    public void setAmountRefunded(String amountRefunded){
        this.amountRefunded = amountRefunded;
    }

    public String getAmountRefunded(){
        return this.amountRefunded;
    }

    public void setFailureCode(String failureCode){
        this.failureCode = failureCode;
    }

    public String getFailureCode(){
        return this.failureCode;
    }

    public void setFailureMsg(String failureMsg){
        this.failureMsg = failureMsg;
    }

    public String getFailureMsg(){
        return this.failureMsg;
    }

    public void setMetadata(Metadata metadata){
        this.metadata = metadata;
    }

    public Metadata getMetadata(){
        return this.metadata;
    }

    public void setCredential(Credential credential){
        this.credential = credential;
    }

    public Credential getCredential(){
        return this.credential;
    }

    public void setExtra(Extra extra){
        this.extra = extra;
    }

    public Extra getExtra(){
        return this.extra;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public String getDescription(){
        return this.description;
    }

    /**
     * Strings are wrapped in single quotes while numbers, booleans and nested objects are not, so
     * a null id prints as id:'null' but a null credential prints as credential:null. Nested
     * objects print through their own toString; Metadata, Extra and Credential declare none, so a
     * set one prints as its class name, @ and a hex hash code. Example: id "ch_1" and amount 100
     * give OrderBean{id:'ch_1', ... amount:100, ...}.
     */
    @Override
    public String toString() {
        return "OrderBean{" +
                "id:'" + id + '\'' +
                ", object:'" + object + '\'' +
                ", created:" + created +
                ", livemode:" + livemode +
                ", paid:" + paid +
                ", refunded:" + refunded +
                ", reversed:" + reversed +
                ", app:'" + app + '\'' +
                ", channel:'" + channel + '\'' +
                ", orderNo:'" + orderNo + '\'' +
                ", clientIp:'" + clientIp + '\'' +
                ", amount:" + amount +
                ", amountSettle:'" + amountSettle + '\'' +
                ", currency:'" + currency + '\'' +
                ", subject:'" + subject + '\'' +
                ", body:'" + body + '\'' +
                ", timePaid:'" + timePaid + '\'' +
                ", timeExpire:'" + timeExpire + '\'' +
                ", timeSettle:'" + timeSettle + '\'' +
                ", transactionNo:'" + transactionNo + '\'' +
                ", refunds:" + refunds +
                ", amountRefunded:'" + amountRefunded + '\'' +
                ", failureCode:'" + failureCode + '\'' +
                ", failureMsg:'" + failureMsg + '\'' +
                ", metadata:" + metadata +
                ", credential:" + credential +
                ", extra:" + extra +
                ", description:'" + description + '\'' +
                '}';
    }
}
