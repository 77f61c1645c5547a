/*
 * Gson response model holding a list of child entries read from "child" and a string from "ex";
 * each entry exposes its count, first name and username as read-only strings.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class GroupResponce {
    @Expose
    @SerializedName("child")
    private List<Childs> childs;
    @Expose
    @SerializedName("ex")
    private String ex;

    /**
     * Has no setters, so its fields are filled only when a response is parsed.
     */
    public final class Childs {
        @Expose
        @SerializedName("childCount")
        private String childCount;
        @Expose
        @SerializedName("firstName")
        private String firstName;
        @Expose
        @SerializedName("username")
        private String username;

        public final String getChildCount() {
            return this.childCount;
        }

        /**
         * Note the lower-case n in the getter name: it returns the firstName field.
         */
        public final String getFirstname() {
            return this.firstName;
        }

        public final String getUsername() {
            return this.username;
        }
    }

    public final List<Childs> getChilds() {
        return this.childs;
    }

    public final String getEx() {
        return this.ex;
    }

    public final void setChilds(List<Childs> list) {
        this.childs = list;
    }

    public final void setEx(String ex) {
        this.ex = ex;
    }
}
