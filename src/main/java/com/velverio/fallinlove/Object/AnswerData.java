/*
 * Wraps a single nullable Integer count with a plain getter and setter; null means no value has
 * been set.
 */
package com.velverio.fallinlove.Object;

public class AnswerData {
    private Integer duplicate_number;

    public Integer getDuplicate_number() {
        return duplicate_number;
    }

    public void setDuplicate_number(Integer duplicate_number) {
        this.duplicate_number = duplicate_number;
    }
}
