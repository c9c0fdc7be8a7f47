/*
 * Holds two TaskBean lists, one named newHand and one named daily.
 */
package com.zenlalor.model;

import java.io.Serializable;
import java.util.List;

public class TaskResponseBean implements Serializable{
    public List<TaskBean> newHand;
    public List<TaskBean> daily;
}
