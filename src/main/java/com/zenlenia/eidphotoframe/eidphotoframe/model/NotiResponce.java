/*
 * Gson response model with an "ex" string and a list of notes read from "noteList", each entry
 * holding a single "note" string.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class NotiResponce {
    @Expose
    @SerializedName("ex")
    private String ex;
    @Expose
    @SerializedName("noteList")
    private List<Notificationlist> notificationlists;

    public final class Notificationlist {
        @Expose
        @SerializedName("note")
        private String note;

        public final String getNote() {
            return this.note;
        }
    }

    public final String getEx() {
        return this.ex;
    }

    public final List<Notificationlist> getNotificationlists() {
        return this.notificationlists;
    }

    public final void setNotificationlists(List<Notificationlist> list) {
        this.notificationlists = list;
    }
}
