/*
 * Gson response model with four strings read from "ex", "msg", "success" and "totalEarn"; there
 * are no setters, so values come only from parsing.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RemunerationResponce {
    @Expose
    @SerializedName("ex")
    private String ex;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("success")
    private String success;
    @Expose
    @SerializedName("totalEarn")
    private String totalEarn;

    /**
     * Despite its name, this returns the value read from the "totalEarn" key.
     */
    public final String getEnCrnt() {
        return this.totalEarn;
    }

    public final String getEx() {
        return this.ex;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final String getSuces() {
        return this.success;
    }
}
