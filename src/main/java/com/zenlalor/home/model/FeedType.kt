/*
 * Names the kinds of feed entry: one banner and five section title rows.
 */
package com.zenlalor.home.model

enum class FeedType{
    BANNER,
    ONGOING_TITLE,
    TODAY_HOTS_TITLE,
    TEACHERS_TITLE,
    TASTE_FREES_TITLE,
    VIDEO_ANALYSING_TITLE,
}
