/*
 * Groups a user's profile fields as public members that callers read and write directly, with no
 * accessors or validation.
 */
package com.zenlalor.model;

import java.io.Serializable;

public class ProfileBean implements Serializable{
    public String nickname;//昵称
    public String portrait;//头像
    public String realName;//真实姓名
    public int sex;//性别
    public int age;//年龄
    public String jobCategory;
    public String jobInfo;
    public String alipayId;//支付宝账号
    public String education;
    public String intro;
    public String wechatOpenId;//微信
    public String userId;
    /**
     * These bind flags are ints rather than booleans, so each reader decides which values count as
     * bound.
     */
    public int isWechatBind;
    public int isAlipayBind;
    public int apprenticeNum;
    public int bindStatus;
}
