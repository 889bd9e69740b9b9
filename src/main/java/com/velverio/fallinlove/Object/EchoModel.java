/*
 * Pairs a nullable percent with a nullable pet id and implements Serializable, so an instance can
 * go through Java object serialization.
 */
package com.velverio.fallinlove.Object;

import java.io.Serializable;

public class EchoModel implements Serializable {
    private Integer percent;
    private Integer pet_id;


    public EchoModel(Integer percent, Integer pet_id) {
        this.percent = percent;
        this.pet_id = pet_id;
    }

    public EchoModel() {
    }

    public Integer getPercent() {
        return percent;
    }

    public void setPercent(Integer percent) {
        this.percent = percent;
    }

    public Integer getPet_id() {
        return pet_id;
    }

    public void setPet_id(Integer pet_id) {
        this.pet_id = pet_id;
    }

    /**
     * Prints both fields, showing null as the text null, e.g. EchoModel{percent=null, pet_id=3}.
     */
    @Override
    public String toString() {
        return "EchoModel{" +
                "percent=" + percent +
                ", pet_id=" + pet_id +
                '}';
    }
}
