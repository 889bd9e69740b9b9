/*
 * Holds one message text with a nullable type and user id, plus an isInvisibleAvt flag; three
 * constructors fill successively fewer of these fields.
 */
package com.velverio.fallinlove.Object;

public class MessageObject {
    private String message;
    private Integer type;
    private Integer user;
    private boolean isInvisibleAvt;

    /**
     * Returns false unless the four-argument constructor or setInvisibleAvt set the flag.
     */
    public boolean isInvisibleAvt() {
        return isInvisibleAvt;
    }

    public MessageObject(String message, Integer type, Integer user, boolean isInvisibleAvt) {
        this.message = message;
        this.type = type;
        this.user = user;
        this.isInvisibleAvt = isInvisibleAvt;
    }

    public void setInvisibleAvt(boolean invisibleAvt) {
        isInvisibleAvt = invisibleAvt;
    }

    public Integer getUser() {
        return user;
    }

    public void setUser(Integer user) {
        this.user = user;
    }

    public MessageObject(String message, Integer type, Integer user) {
        this.message = message;
        this.type = type;
        this.user = user;
    }

    /**
     * Leaves user null and isInvisibleAvt false; the three-argument constructor also leaves the
     * flag false.
     */
    public MessageObject(String message, Integer type) {
        this.message = message;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
