/*
 * Serializable login result holding the session token and a RewardBean reward.
 */
package com.zenlalor.login;

import com.zenlalor.model.RewardBean;
import java.io.Serializable;

public class LoginBean implements Serializable {

    public String token;
    public RewardBean reward;
}
