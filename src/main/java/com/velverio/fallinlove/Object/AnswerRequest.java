/*
 * Holds the values of one answer check so Gson can write them as a JSON body. The constructor sets
 * all six fields once, and nothing reads them back.
 */
package com.velverio.fallinlove.Object;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST answers: type 1 = free check (id_facebook), 2 = premium check (id_number).
 */
public class AnswerRequest {
    @SerializedName("name")
    private String name;
    @SerializedName("age")
    private String age;
    @SerializedName("phone")
    private String phone;
    @SerializedName("type")
    private int type;
    @SerializedName("id_number")
    private String id_number;
    @SerializedName("id_facebook")
    private String id_facebook;

    /**
     * Both ids are stored exactly as passed, with no check against type. The caller decides which
     * id to fill and which to leave null.
     */
    public AnswerRequest(String name, String age, String phone, int type, String idNumber, String idFacebook) {
        this.name = name;
        this.age = age;
        this.phone = phone;
        this.type = type;
        this.id_number = idNumber;
        this.id_facebook = idFacebook;
    }
}
