/*
 * Holds one public list of RankingBean items in a serializable wrapper.
 */
package com.zenlalor.model;

import java.io.Serializable;
import java.util.List;

public class RankingResponseBean implements Serializable{
    public List<RankingBean> list;
}
