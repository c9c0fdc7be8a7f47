/*
 * Describes one subscription: an id, a type string, an int expiry value, and nested DiscountBean
 * and PriceBean objects, each with a setter and getter. toString embeds the nested objects through
 * their own toString, so PriceBean's quoted fields appear inline. Nested objects stay null until
 * set, and toString then prints null for them.
 */
package com.zenlalor.model;

import java.io.Serializable;

public class SubscribeInfo implements Serializable{

    private DiscountBean discount;
    private int expiredAt;
    private int id;
    private PriceBean price;
    private String type;

    public void setDiscount(DiscountBean discount) {
        this.discount = discount;
    }

    public void setExpiredAt(int expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrice(PriceBean price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DiscountBean getDiscount() {
        return discount;
    }

    public int getExpiredAt() {
        return expiredAt;
    }

    public int getId() {
        return id;
    }

    public PriceBean getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "SubscribeInfo{" +
                "discount=" + discount +
                ", expiredAt=" + expiredAt +
                ", id=" + id +
                ", price=" + price +
                ", type='" + type + '\'' +
                '}';
    }
}
