/*
 * Gives each feed group a string id, running from "0" for BANNER to "9" for MAY_LIKE.
 */
package com.zenlalor.home.model

enum class FeedGroupType(val id : String) {
    BANNER("0"),
    ONGOING_ANALYSING("1"),
    TODAY_HOTS("2"),
    TEACHERS("3"),
    TASTE_FREES("4"),
    VIDEO_ANALYSING("5"),
    VOICE_ANALYSING("6"),
    ACTIVITIES("7"),
    SUBJECTS("8"),
    MAY_LIKE("9"),
}
