package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;

/**
 * One side of the couple: state 1 = host (left), 0 = partner (right); gender 0 = male, 1 = female;
 * date_of_birth as "yyyy-MM-dd'T'HH:mm:ss". Also stored by Paper under "accountLogin".
 */
public class AccountInfo {
    @SerializedName("name")
    private String name;
    @SerializedName("date_of_birth")
    private String date_of_birth;
    @SerializedName("gender")
    private Integer gender;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("state")
    private Integer state;

    public AccountInfo() {
    }

    /**
     * True when none of name, date_of_birth, gender and avatar is set; state is not looked at.
     */
    public boolean isNullObject() {
        return name == null && date_of_birth == null && gender == null && avatar == null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
