/*
 * Models a memory entry that can be read from JSON by Gson or built locally with image bytes.
 * Several Gson keys differ from the field names: image, created_at, updated_at, title, reaction_id
 * and reaction. Memories sort by their createdAt string, and MemoryAds pairs one with a native ad.
 */
package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.SQLite.Reaction;

import java.io.Serializable;

public class Memory implements Serializable, Comparable<Memory> {
    private Integer id;

    /**
     * Holds the reaction id apart from the full Reaction object; Gson fills each from its own key,
     * so either one can be present without the other.
     */
    @SerializedName("reaction_id")
    private Integer idReaction;
    @SerializedName("reaction")
    private Reaction reaction;


    private String owner;
    /**
     * Text from the JSON key image; the raw bytes are kept in imageByte, which getImage and
     * setImage use instead.
     */
    @SerializedName("image")
    private String imageUrl;
    /**
     * Has no SerializedName, so it maps to a JSON key of its own name; the constructors store the
     * array reference they are given rather than a copy.
     */
    private byte[] imageByte;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    /**
     * The JSON key title maps to comment, so getComment returns the title text.
     */
    @SerializedName("title")
    private String comment;
    private Integer status, type;
    private String memory_day;
    private Integer percent;

    public Reaction getReaction() {
        return reaction;
    }

    public void setReaction(Reaction reaction) {
        this.reaction = reaction;
    }

    public Integer getIdReaction() {
        return idReaction;
    }

    public void setIdReaction(Integer idReaction) {
        this.idReaction = idReaction;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getPercent() {
        return percent;
    }

    public void setPercent(Integer percent) {
        this.percent = percent;
    }

    public String getMemory_day() {
        return memory_day;
    }

    public void setMemory_day(String memory_day) {
        this.memory_day = memory_day;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * The fullest constructor: id and percent may be null, while memory_day, owner, imageUrl and
     * both reaction fields stay null.
     */
    public Memory(Integer id, byte[] image, String createdAt, String updatedAt, String comment, Integer percent,
                  Integer status, Integer type) {
        this.id = id;
        this.imageByte = image;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.comment = comment;
        this.percent = percent;
        this.status = status;
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Memory() {

    }


    /**
     * Omits id and percent, which stay null; the int type is boxed into the Integer field.
     */
    public Memory(byte[] image, String createdAt, String updatedAt, String comment, Integer status, int type) {
        this.imageByte = image;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.comment = comment;
        this.status = status;
        this.type = type;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public byte[] getImage() {
        return imageByte;
    }

    public void setImage(byte[] image) {
        this.imageByte = image;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Same as the eight-argument constructor but without type, which stays null.
     */
    public Memory(Integer id, byte[] image, String createdAt, String updatedAt, String comment, Integer percent, Integer status) {
        this.id = id;
        this.imageByte = image;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.comment = comment;
        this.percent = percent;
        this.status = status;
    }

    /**
     * imageByte is concatenated as an array, so it prints the array's type and hash rather than
     * its bytes; percent and type are left out.
     */
    @Override
    public String toString() {
        return "Memory{" +
                "id=" + id +
                ", image='" + imageByte + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", comment='" + comment + '\'' +
                ", status=" + status +
                '}';
    }

    @Override
    public int compareTo(Memory memory) {
        // Compares createdAt as plain strings, character by character, so the text 10 sorts before
        // 9; order follows time only when all values share one fixed-width format. A null
        // createdAt on either side throws NullPointerException.
        return getCreatedAt().compareTo(memory.getCreatedAt());
    }
}
