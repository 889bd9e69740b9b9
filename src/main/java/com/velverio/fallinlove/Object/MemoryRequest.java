package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST/DELETE memory and item of SyncRequest.memories; also the row MyDatabaseHelper
 * reads and writes. Boxed fields, so unset ones are left out of the JSON. The keys are the ones
 * Memory reads back.
 */
public class MemoryRequest {
    @SerializedName("id")
    private Integer id;
    @SerializedName("title")
    private String title;
    @SerializedName("reaction_id")
    private Integer reaction_id;
    @SerializedName("memory_day")
    private String memory_day;
    @SerializedName("type")
    private Integer type;
    @SerializedName("image")
    private String image;
    @SerializedName("created_at")
    private String created_at;

    public MemoryRequest() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getReaction_id() {
        return reaction_id;
    }

    public void setReaction_id(Integer reaction_id) {
        this.reaction_id = reaction_id;
    }

    public String getMemory_day() {
        return memory_day;
    }

    public void setMemory_day(String memory_day) {
        this.memory_day = memory_day;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
