/*
 * Serializable response object that carries only a RewardBean reward.
 */
package com.zenlalor.login;

import com.zenlalor.model.RewardBean;
import java.io.Serializable;

public class RewardBeanResponse implements Serializable {

    public RewardBean reward;
}
