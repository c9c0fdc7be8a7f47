package com.zenlalor.model;

import java.io.Serializable;

/**
 * Discount of a subscription offer; SubscribeInfo holds it, nothing reads its fields.
 */
public class DiscountBean implements Serializable {

}
