/*
 * Gson request body holding only the user id, sent under "uid" and null until setuid is called.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class HistoryRequest {
    @Expose
    @SerializedName("uid")
    private String uid;

    public final void setuid(String uid) {
        this.uid = uid;
    }
}
