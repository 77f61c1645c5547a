/*
 * Gson response model for a task list: an app size string plus a list of TaskList entries, each
 * describing one task by level, points, seconds, name, url and related flags. Every value, even
 * numeric-looking ones such as point or seconds, is kept as a string and never parsed here.
 * TaskList lets callers overwrite isDone, seconds, taskName and url after parsing, so a parsed
 * list can be edited in place.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class GroupResponce1 {
    @Expose
    @SerializedName("appSize")
    private String appSize;
    @Expose
    @SerializedName("taskList")
    private ArrayList<TaskList> taskList;

    public final class TaskList {
        @Expose
        @SerializedName("adsTask")
        private String adsTask;
        @Expose
        @SerializedName("isDone")
        private String isDone;
        @Expose
        @SerializedName("levelNo")
        private String levelNo;
        @Expose
        @SerializedName("point")
        private String point;
        @Expose
        @SerializedName("seconds")
        private String seconds;
        @Expose
        @SerializedName("taskName")
        private String taskName;
        @Expose
        @SerializedName("taskOn")
        private String taskOn;
        @Expose
        @SerializedName("url")
        private String url;
        @Expose
        @SerializedName("username")
        private String username;

        /**
         * Returns the adsTask field despite the different capitalization in the getter name.
         */
        public final String getAdstask() {
            return this.adsTask;
        }

        /**
         * getIsDone and isDone read the same isDone field, so setDone changes what both return.
         */
        public final String getIsDone() {
            return this.isDone;
        }

        public final String getLevelNo() {
            return this.levelNo;
        }

        public final String getPoint() {
            return this.point;
        }

        public final String getSeconds() {
            return this.seconds;
        }

        public final String getTaskName() {
            return this.taskName;
        }

        public final String getTaskOn() {
            return this.taskOn;
        }

        public final String getUrl() {
            return this.url;
        }

        /**
         * Reads the username field, taken from the JSON key "username".
         */
        public final String getUserName() {
            return this.username;
        }

        public final String isDone() {
            return this.isDone;
        }

        /**
         * Replaces the parsed value with any string given; no format is checked.
         */
        public final void setDone(String isDone) {
            this.isDone = isDone;
        }

        public final void setSeconds(String seconds) {
            this.seconds = seconds;
        }

        public final void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public final void setUrl(String url) {
            this.url = url;
        }
    }

    public final String getAppSize() {
        return this.appSize;
    }

    public final ArrayList<TaskList> getTaskList() {
        return this.taskList;
    }

    public final void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public final void setTaskList(ArrayList<TaskList> taskList) {
        this.taskList = taskList;
    }
}
