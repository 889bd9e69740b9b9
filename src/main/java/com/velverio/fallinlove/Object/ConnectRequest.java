/*
 * Describes a connection request: either the receiver's user id, phone number and a nullable
 * status, or just a numeric connect id. Each constructor fills a different subset of fields, so
 * unset references stay null and connect_id stays 0.
 */
package com.velverio.fallinlove.Object;

public class ConnectRequest {
    private int connect_id;
    private String phone_receive;
    private Integer status;
    private String user_id_receiver;

    /**
     * The phone_number argument is stored in phone_receive, and connect_id is left at 0.
     */
    public ConnectRequest(String user_id_receiver, String phone_number, Integer status) {
        this.phone_receive = phone_number;
        this.status = status;
        this.user_id_receiver = user_id_receiver;
    }

    public String getPhone_receive() {
        return phone_receive;
    }

    public void setPhone_receive(String phone_receive) {
        this.phone_receive = phone_receive;
    }

    public String getUser_id_receiver() {
        return user_id_receiver;
    }

    public void setUser_id_receiver(String user_id_receiver) {
        this.user_id_receiver = user_id_receiver;
    }

    public ConnectRequest() {
    }

    public ConnectRequest(int connect_id) {
        this.connect_id = connect_id;
    }

    public int getConnect_id() {
        return connect_id;
    }

    public void setConnect_id(int connect_id) {
        this.connect_id = connect_id;
    }

    /**
     * Reads the same field as getPhone_receive; both accessor pairs read and write phone_receive,
     * so a value set through either name is seen by the other.
     */
    public String getPhoneReceive() {
        return phone_receive;
    }

    public void setPhoneReceive(String phone_receive) {
        this.phone_receive = phone_receive;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
