/*
 * Pairs an int amount and a note title and body with a list of WithdrawRuleBean entries.
 */
package com.zenlalor.model;

import java.io.Serializable;
import java.util.List;

public class WithdrawRuleResponseBean implements Serializable{
    public int amount;
    public String noteTitle;
    public String noteBody;
    public List<WithdrawRuleBean> ruleList;
}
