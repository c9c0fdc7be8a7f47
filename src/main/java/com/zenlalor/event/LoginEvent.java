package com.zenlalor.event;

/**
 * 登陆成功
 */
public class LoginEvent {

}
