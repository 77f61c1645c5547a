package com.zenlenia.eidphotoframe.eidphotoframe.model;

import com.zenlenia.eidphotoframe.annotations.Expose;
import com.zenlenia.eidphotoframe.annotations.SerializedName;

/**
 * Request body that carries only the user id, written under the key "uid".
 */
public final class HistoryRequest {
    @Expose
    @SerializedName("uid")
    private String uid;

    public final void setuid(String uid) {
        this.uid = uid;
    }
}
