/*
 * Holds a love-duration record: an id, a phone, a nullable percent, a start date kept as text and
 * two title strings. Every field is a boxed number or a reference, so any missing value stays
 * null, and the accessors only read or replace fields without checking them.
 */
package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;

public class Duration {
    private Integer id;
    private String phone;
    private Integer percent;
    /**
     * Bound to the JSON key start_date_love rather than the field name, so getDate_love returns
     * that key's value as an unparsed string.
     */
    @SerializedName("start_date_love")
    private String date_love;

    private String title_top;
    private String title_bottom;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getPercent() {
        return percent;
    }

    public void setPercent(Integer percent) {
        this.percent = percent;
    }

    public String getDate_love() {
        return date_love;
    }

    public void setDate_love(String date_love) {
        this.date_love = date_love;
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
