/*
 * Gson target holding a chosen pet under the key pet and a list of pets under the key pets;
 * whichever key is absent leaves its field null.
 */
package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PetData {

    @SerializedName("pet")
    private PetResultChoosePet pet;

    @SerializedName("pets")
    private List<PetObject> lstPet;

    public PetResultChoosePet getPet() {
        return pet;
    }

    public void setPet(PetResultChoosePet pet) {
        this.pet = pet;
    }

    public PetData() {
    }

    /**
     * Sets only the list; pet stays null.
     */
    public PetData(List<PetObject> lstPet) {
        this.lstPet = lstPet;
    }

    public List<PetObject> getLstPet() {
        return lstPet;
    }

    public void setLstPet(List<PetObject> lstPet) {
        this.lstPet = lstPet;
    }
}
