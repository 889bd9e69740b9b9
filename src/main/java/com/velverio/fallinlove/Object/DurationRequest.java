/*
 * Builds the body for setting a love duration: a start date as text plus two optional titles.
 * isNull lets a caller tell an entirely empty request from one that carries any value.
 */
package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;

public class DurationRequest {
    /**
     * Serialized under start_date_love, the same key Duration reads, while the Java name stays
     * love_duration.
     */
    @SerializedName("start_date_love")
    private String love_duration;
    private String title_top;
    private String title_bottom;

    public DurationRequest() {
    }

    /**
     * True only when all three fields are null, as after the no-argument constructor; a request
     * built with just a date returns false.
     */
    public boolean isNull(){
        return love_duration == null && title_top == null && title_bottom == null;
    }
    public DurationRequest(String love_duration, String title_top, String title_bottom) {
        this.love_duration = love_duration;
        this.title_top = title_top;
        this.title_bottom = title_bottom;
    }

    /**
     * Sets only the date; both titles stay null.
     */
    public DurationRequest(String love_duration) {
        this.love_duration = love_duration;
    }

    public String getLove_duration() {
        return love_duration;
    }

    public void setLove_duration(String love_duration) {
        this.love_duration = love_duration;
    }

    public String getTitle_top() {
        return title_top;
    }

    public void setTitle_top(String title_top) {
        this.title_top = title_top;
    }

    public String getTitle_bottom() {
        return title_bottom;
    }

    public void setTitle_bottom(String title_bottom) {
        this.title_bottom = title_bottom;
    }
}
