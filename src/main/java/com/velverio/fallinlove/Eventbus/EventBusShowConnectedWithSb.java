/*
 * Wraps one InvitationObject reference that is set by the constructor and can be replaced through
 * the setter; the field itself is package-private, so outside code goes through the accessors.
 */
package com.velverio.fallinlove.Eventbus;

import com.velverio.fallinlove.Object.InvitationObject;

public class EventBusShowConnectedWithSb {

    public EventBusShowConnectedWithSb(InvitationObject connection) {
        this.connection = connection;
    }

    public InvitationObject getConnection() {
        return connection;
    }

    public void setConnection(InvitationObject connection) {
        this.connection = connection;
    }

    InvitationObject connection;

}
