/*
 * Gson request body with an amount string under "enamt" and a user id under "uid"; the amount is
 * sent as text with no numeric check.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RechargeRequest {
    @Expose
    @SerializedName("enamt")
    private String enamt;
    @Expose
    @SerializedName("uid")
    private String uid;

    public final void setEnamt(String enamt) {
        this.enamt = enamt;
    }

    public final void setuId(String uid) {
        this.uid = uid;
    }
}
