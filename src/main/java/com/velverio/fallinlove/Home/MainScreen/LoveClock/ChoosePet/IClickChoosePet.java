/*
 * Callback contract for three actions on a pet: display, premium and buy, each given its
 * PetObject.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.ChoosePet;

import com.velverio.fallinlove.Object.PetObject;

public interface IClickChoosePet {
    void selectToDisplayPet(PetObject petObject);
    void updatePremium(PetObject petObject);
    void buyPet(PetObject petObject);
}
