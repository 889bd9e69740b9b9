/*
 * Gson target for an invitation response: one connection, one single invitation and three lists
 * read from the keys invitations, pending and invitation_receiver. Any key missing from the JSON
 * leaves its field null, so callers must check before iterating a list.
 */
package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvitationResult {

    @SerializedName("connection")
    private InvitationObject connection;

    /**
     * The three list fields are public as well as having accessors, so other code can change them
     * directly without going through the setters.
     */
    @SerializedName("invitations")
    public List<InvitationObject> lstInvitation;

    @SerializedName("pending")
    public List<InvitationObject> lstPending;

    @SerializedName("invitation_receiver")
    public List<InvitationObject> invitation_receiver;


    /**
     * The singular key invitation is distinct from the list key invitations above.
     */
    @SerializedName("invitation")
    private InvitationObject invitation;

    public InvitationObject getInvitation() {
        return invitation;
    }

    public List<InvitationObject> getInvitation_receiver() {
        return invitation_receiver;
    }

    public void setInvitation_receiver(List<InvitationObject> invitation_receiver) {
        this.invitation_receiver = invitation_receiver;
    }

    public void setInvitation(InvitationObject invitation) {
        this.invitation = invitation;
    }

    public List<InvitationObject> getLstPending() {
        return lstPending;
    }

    public void setLstPending(List<InvitationObject> lstPending) {
        this.lstPending = lstPending;
    }

    public InvitationObject getConnection() {
        return connection;
    }

    public void setConnection(InvitationObject connection) {
        this.connection = connection;
    }

    public List<InvitationObject> getLstInvitation() {
        return lstInvitation;
    }

    public void setLstInvitation(List<InvitationObject> lstInvitation) {
        this.lstInvitation = lstInvitation;
    }
}
