package com.zenlalor.selected.bean;

import com.zenlalor.model.CommonItemBean;

/**
 * Description:得到分析推荐的内容
 */
public class RecommendAnalysisBean extends CommonItemBean {
}
