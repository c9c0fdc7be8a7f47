package com.zenlalor.model;

/**
 * One "all look at" entry: the article it opens and its title.
 */
public class AllLookAtBean {

    private String title;
    private int articleId;

    public String getTitle() {
        return title;
    }

    public int getArticleId() {
        return articleId;
    }
}
