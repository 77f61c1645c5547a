/*
 * Mutable list item holding text content, an isBannerAd flag and an originalPosition int; unset
 * fields default to null, false and 0.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.model;

public class Message {
    private String content;
    private boolean isBannerAd;
    private int originalPosition;

    public String getContent() {
        return this.content;
    }

    public int getOriginalPosition() {
        return this.originalPosition;
    }

    public boolean isBannerAd() {
        return this.isBannerAd;
    }

    public void setBannerAd(boolean isBannerAd) {
        this.isBannerAd = isBannerAd;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOriginalPosition(int originalPosition) {
        this.originalPosition = originalPosition;
    }
}
