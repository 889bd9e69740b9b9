package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A pet: code is its Play product id; status 0 = for sale, 1 = owned, 2 = free until
 * expire_date ("yyyy-MM-dd'T'HH:mm:ss"); pet_image_entities holds the five growth stages.
 */
public class PetObject {
    @SerializedName("id")
    private Integer id;
    @SerializedName("code")
    private String code;
    @SerializedName("status")
    private Integer status;
    @SerializedName("expire_date")
    private String expireDate;
    @SerializedName("pet_image_entities")
    private List<PetImageEntity> petImageEntities;

    public PetObject() {
    }

    public Integer getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public Integer getStatus() {
        return status;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public List<PetImageEntity> getPetImageEntities() {
        return petImageEntities;
    }
}
