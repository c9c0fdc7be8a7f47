/*
 * Holds a public list of ContentBean items, shaped like ContentListResponseBean and
 * LongVideoResponseBean.
 */
package com.zenlalor.model;

import java.io.Serializable;
import java.util.List;

public class MyFavoriteResponseBean implements Serializable{
    public List<ContentBean> list;
}
