/*
 * Carries one nullable pet id, set at construction; there is no no-argument constructor.
 */
package com.velverio.fallinlove.Object;

public class PetRequest {
    private Integer pet_id;

    public PetRequest(Integer pet_id) {
        this.pet_id = pet_id;
    }

    public Integer getPet_id() {
        return pet_id;
    }

    public void setPet_id(Integer pet_id) {
        this.pet_id = pet_id;
    }
}
