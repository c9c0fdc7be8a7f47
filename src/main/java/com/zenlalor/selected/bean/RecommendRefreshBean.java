/*
 * Empty type with no fields or methods; an instance carries only its class.
 */
package com.zenlalor.selected.bean;

public class RecommendRefreshBean {
}
