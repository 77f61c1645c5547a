/*
 * Holds the Gson-mapped form of a JSON object with an "appSize" string and a "taskList" array.
 * Each array element becomes a TaskList whose fields take the JSON keys named in @SerializedName.
 * @Expose only matters when the Gson instance is set to exclude fields lacking it. TaskList is a
 * non-static inner class, so code that builds one with new needs an enclosing task_data1 instance.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class task_data1 {

    /**
     * Kept as text, so a caller needing a numeric size must parse it.
     */
    @SerializedName("appSize")
    @Expose
    private String appSize;
    @SerializedName("taskList")
    @Expose
    private ArrayList<TaskList> taskList = null;

    public String getAppSize() {
        return appSize;
    }

    public ArrayList<TaskList> getTaskList() {
        return taskList;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    /**
     * Stores the passed reference itself, so later changes to that list show through getTaskList.
     */
    public void setTaskList(ArrayList<TaskList> taskList) {
        this.taskList = taskList;
    }

    public class TaskList {

        @SerializedName("adsTask")
        @Expose
        private String adsTask;
        /**
         * These flags arrive as strings rather than booleans, so callers compare their text.
         */
        @SerializedName("isDone")
        @Expose
        private String isDone;
        @SerializedName("isPerform")
        @Expose
        private String isPerform;
        @SerializedName("levelNo")
        @Expose
        private Integer levelNo;
        @SerializedName("point")
        @Expose
        private Double point;
        @SerializedName("seconds")
        @Expose
        private Integer seconds;
        @SerializedName("taskName")
        @Expose
        private String taskName;
        @SerializedName("taskOn")
        @Expose
        private String taskOn;
        @SerializedName("taskString")
        @Expose
        private String taskString;
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("username")
        @Expose
        private String username;

        public String getAdsTask() {
            return adsTask;
        }

        /**
         * getDone and getIsDone read the same isDone field, so either name gives the same value.
         */
        public String getDone() {
            return isDone;
        }

        public String getIsDone() {
            return isDone;
        }

        public String getIsPerform() {
            return isPerform;
        }

        public Integer getLevelNo() {
            return levelNo;
        }

        public Double getPoint() {
            return point;
        }

        public Integer getSeconds() {
            return seconds;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskOn() {
            return taskOn;
        }

        public String getTaskString() {
            return taskString;
        }

        public String getUrl() {
            return url;
        }

        public String getUsername() {
            return username;
        }

        public void setAdsTask(String adsTask) {
            this.adsTask = adsTask;
        }

        /**
         * setDone and setIsDone both write isDone, so whichever is called last wins.
         */
        public void setDone(String done) {
            isDone = done;
        }

        public void setIsDone(String isDone) {
            this.isDone = isDone;
        }

        public void setLevelNo(Integer levelNo) {
            this.levelNo = levelNo;
        }

        public void setPoint(Double point) {
            this.point = point;
        }

        public void setSeconds(Integer seconds) {
            this.seconds = seconds;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public void setTaskOn(String taskOn) {
            this.taskOn = taskOn;
        }

        public void setTaskString(String taskString) {
            this.taskString = taskString;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
