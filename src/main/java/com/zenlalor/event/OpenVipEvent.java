package com.zenlalor.event;

/**
 * 开通VIP
 */
public class OpenVipEvent {

}
