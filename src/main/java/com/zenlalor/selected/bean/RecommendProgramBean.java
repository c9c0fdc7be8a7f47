/*
 * Adds no members of its own; all state comes from CommonItemBean.
 */
package com.zenlalor.selected.bean;

import com.zenlalor.model.CommonItemBean;

public class RecommendProgramBean extends CommonItemBean {
}
