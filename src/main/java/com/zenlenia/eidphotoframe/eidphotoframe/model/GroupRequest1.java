/*
 * Gson request body with two strings sent as "alterkey" and "uid"; each stays null until its
 * setter runs, and Gson leaves null fields out of the JSON unless configured to serialize nulls.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class GroupRequest1 {
    @Expose
    @SerializedName("alterkey")
    private String alterkey;
    @Expose
    @SerializedName("uid")
    private String uid;

    public final void setalterkey(String alterkey) {
        this.alterkey = alterkey;
    }

    public final void setuid(String uid) {
        this.uid = uid;
    }
}
