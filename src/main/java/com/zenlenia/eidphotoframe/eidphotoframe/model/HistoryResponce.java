/*
 * Gson response model pairing an "ex" string with a list of withdrawal records read from "wlist";
 * each record exposes date, status, number and amount strings read-only. Unlike the other list
 * getters in these models, getWdAppealLists never returns null.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class HistoryResponce {
    @Expose
    @SerializedName("ex")
    private String ex;
    @Expose
    @SerializedName("wlist")
    private List<WdAppealList> wdAppealLists;

    /**
     * The Java field names differ from the JSON keys: date reads "requestDate", isGiven reads
     * "isWithdraw", no reads "mobileNumber" and reqstAmt reads "withDrawAmt".
     */
    public final class WdAppealList {
        @Expose
        @SerializedName("requestDate")
        private String date;
        @Expose
        @SerializedName("isWithdraw")
        private String isGiven;
        @Expose
        @SerializedName("mobileNumber")
        private String no;
        @Expose
        @SerializedName("withDrawAmt")
        private String reqstAmt;

        public final String getDate() {
            return this.date;
        }

        public final String getIsGiven() {
            return this.isGiven;
        }

        public final String getNo() {
            return this.no;
        }

        public final String getReqstAmt() {
            return this.reqstAmt;
        }
    }

    public final String getEx() {
        return this.ex;
    }

    public final List<WdAppealList> getWdAppealLists() {
        List<WdAppealList> list = this.wdAppealLists;
        // When "wlist" was absent or the list was never set, callers get a NullPointerException
        // here instead of a null list.
        if (list != null) {
            return list;
        }
        throw new NullPointerException();
    }

    public final void setWdAppealLists(List<WdAppealList> list) {
        this.wdAppealLists = list;
    }
}
