/*
 * Pairs a reached or not-reached flag with two int values, imgGot and imgNotYet, so a caller can
 * pick one of them according to the flag.
 */
package com.velverio.fallinlove.Object;

public class EventObject {

    private boolean isGot;
    private int imgGot;
    private int imgNotYet;

    public EventObject() {
    }

    public EventObject(boolean isGot, int imgGot, int imgNotYet) {
        this.isGot = isGot;
        this.imgGot = imgGot;
        this.imgNotYet = imgNotYet;
    }

    public boolean isGot() {
        return isGot;
    }

    /**
     * Named setGot to pair with isGot(); it writes the isGot field. The no-argument constructor
     * leaves the flag false and both ints 0.
     */
    public void setGot(boolean got) {
        isGot = got;
    }

    public int getImgGot() {
        return imgGot;
    }

    public void setImgGot(int imgGot) {
        this.imgGot = imgGot;
    }

    public int getImgNotYet() {
        return imgNotYet;
    }

    public void setImgNotYet(int imgNotYet) {
        this.imgNotYet = imgNotYet;
    }
}
