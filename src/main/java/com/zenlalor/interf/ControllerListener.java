/*
 * Implementers get one notification per ad click, with no arguments passed and nothing returned.
 */
package com.zenlalor.interf;

/**
 * 广告点击回调
 */
public interface ControllerListener {

    void onAdClick();

}
