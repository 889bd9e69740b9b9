/*
 * Wraps a single PetObject reference that is given at construction and can be replaced later;
 * because the field is public, callers can also read or write it directly.
 */
package com.velverio.fallinlove.Eventbus;

import com.velverio.fallinlove.Object.PetObject;

public class EventBusPetSelected {
    public EventBusPetSelected(PetObject petSelected) {
        this.petSelected = petSelected;
    }

    public PetObject getPetSelected() {
        return petSelected;
    }

    public void setPetSelected(PetObject petSelected) {
        this.petSelected = petSelected;
    }

    public PetObject petSelected;
}
