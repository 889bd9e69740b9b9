package com.velverio.fallinlove.Home.MainScreen.LoveClock.SQLite;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A reaction icon: from GET reactions (image is a URL), from the bundled Reaction table (image is
 * Base64 PNG text), cached by Paper under "lstReaction", and held by a Serializable Memory.
 * selected is screen state only, so it is transient.
 */
public class Reaction implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("point")
    private int point;
    @SerializedName("image")
    private String image;
    @SerializedName("status")
    private int status;
    @SerializedName("create_date")
    private String createDate;
    private transient boolean selected;

    public Reaction() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
