/*
 * Mutable holder for a category row: a name, a video count and a flag for showing a button, each
 * read and written through plain getters and setters.
 */
package com.zenlalor.selected.bean;

public class RecommendCategoryBean {
    private String categoryName;
    private int videoNum;
    private boolean isShowBtn;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public boolean isShowBtn() {
        return isShowBtn;
    }

    public void setShowBtn(boolean showBtn) {
        isShowBtn = showBtn;
    }
}
