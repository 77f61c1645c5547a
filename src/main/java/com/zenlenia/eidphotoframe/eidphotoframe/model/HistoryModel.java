/*
 * Plain mutable holder of thirteen string fields describing one task entry, with a getter and
 * setter for each and no validation or parsing. It carries no Gson annotations, unlike the request
 * and response models. Its names match the nine fields of GroupResponce1.TaskList plus appSize,
 * adType, isPerform and taskString.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.model;

public class HistoryModel {
    private String adType;
    private String adsTask;
    /**
     * In GroupResponce1 appSize sits on the whole list; here it is a field of each entry.
     */
    private String appSize;
    /**
     * isDone and isPerform are separate strings; setting one never changes the other.
     */
    private String isDone;
    private String isPerform;
    private String levelNo;
    private String point;
    private String seconds;
    private String taskName;
    private String taskOn;
    private String taskString;
    private String url;
    private String username;

    public String getAdType() {
        return this.adType;
    }

    public String getAdsTask() {
        return this.adsTask;
    }

    public String getAppSize() {
        return this.appSize;
    }

    public String getIsDone() {
        return this.isDone;
    }

    public String getIsPerform() {
        return this.isPerform;
    }

    public String getLevelNo() {
        return this.levelNo;
    }

    public String getPoint() {
        return this.point;
    }

    public String getSeconds() {
        return this.seconds;
    }

    public String getTaskName() {
        return this.taskName;
    }

    public String getTaskOn() {
        return this.taskOn;
    }

    public String getTaskString() {
        return this.taskString;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUsername() {
        return this.username;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdsTask(String adsTask) {
        this.adsTask = adsTask;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public void setIsDone(String isDone) {
        this.isDone = isDone;
    }

    public void setIsPerform(String isPerform) {
        this.isPerform = isPerform;
    }

    public void setLevelNo(String levelNo) {
        this.levelNo = levelNo;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setSeconds(String seconds) {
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
