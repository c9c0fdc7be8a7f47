package com.zenlalor.event;

/**
 * 支付成功
 */
public class PaySuccessEvent {
}
