/*
 * Holds ten read-only, non-null string settings. As a data class it gets generated equals,
 * hashCode, toString and copy.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.model

data class SettingResponse(
        val fbBanner: String,
        val fbInterstial: String,
        val banner: String,

        val interstial: String,
        val joinTelegram: String,
        val native: String,
        val privacy: String,
        val subscribe: String,
        val version: String
)
