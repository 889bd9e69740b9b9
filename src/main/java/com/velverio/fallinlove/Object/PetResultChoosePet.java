package com.velverio.fallinlove.Object;

/**
 * PetData.pet, the pet chosen by POST pet-owner; the app reads none of its fields.
 */
public class PetResultChoosePet {
}
