/*
 * Serializable response object that carries only a RewardBean reward.
 */
package com.zenlalor.login;

import java.io.Serializable;

public class RewordBeanResponse implements Serializable {

    public RewardBean reward;
}
