/*
 * Read-only Gson model of one invitation. Gson fills the six fields from the reply, and the
 * getters return them unchanged; there are no setters.
 */
package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;

/**
 * A connection request between two users; status is 1, 2, 4, 6 or 7 as HomeActivity reads it.
 */
public class InvitationObject {
    /**
     * Boxed Integer fields, so id and status stay null when the reply leaves them out, and
     * unboxing them would then throw.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("status")
    private Integer status;
    @SerializedName("phone_send")
    private String phone_send;
    @SerializedName("phone_receive")
    private String phone_receive;
    @SerializedName("user_id_send")
    private String user_id_send;
    @SerializedName("user_id_receiver")
    private String user_id_receiver;

    public Integer getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * These two getters drop the underscore of the field name but still return phone_send and
     * phone_receive.
     */
    public String getPhoneSend() {
        return phone_send;
    }

    public String getPhoneReceive() {
        return phone_receive;
    }

    public String getUser_id_send() {
        return user_id_send;
    }

    public String getUser_id_receiver() {
        return user_id_receiver;
    }
}
