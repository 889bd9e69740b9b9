package com.velverio.fallinlove.Connection.InvitedConnected;

/**
 * Called by BottomDialogCancelInvitation when the user confirms ending the connection.
 */
public interface ICancelInvitation {
    void onCancelInvitation();
}
