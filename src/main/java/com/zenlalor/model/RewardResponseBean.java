/*
 * Wraps a single RewardBean; getReward returns null until setReward has been called.
 */
package com.zenlalor.model;

import java.io.Serializable;

public class RewardResponseBean implements Serializable {

    private RewardBean reward;

    public RewardBean getReward() {
        return reward;
    }

    public void setReward(RewardBean reward) {
        this.reward = reward;
    }

}
