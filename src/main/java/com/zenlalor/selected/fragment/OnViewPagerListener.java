package com.zenlalor.selected.fragment;

public interface OnViewPagerListener {
    /**
     * 初始化完成
     */
    void onInitComplete();
    /**
     * 释放页面
     * @param isNext 下一页
     * @param position 位置
     */
    void onPageRelease(boolean isNext, int position);
    /**
     * 选择页面
     * @param position 位置
     * @param isBottom 是否到底部
     */
    void onPageSelected(int position, boolean isBottom);
}
