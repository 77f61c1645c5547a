/*
 * Gson response model reading "msg" and "success" as strings; getSuces returns the success value
 * unchanged, with no conversion to boolean.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RechargeResponce {
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("success")
    private String success;

    public final String getMsg() {
        return this.msg;
    }

    public final String getSuces() {
        return this.success;
    }
}
