/*
 * Holds string constants for tracking: six key names as static fields and, in the nested
 * interface, the event type values. Each interface member's value is its own name as text, e.g.
 * TRACK_APP_START is "TRACK_APP_START".
 */
package com.velverio.fallinlove.Object;

public class TrackingData {
    public static final String EVENT_TYPE = "event_type";
    public static final String OBJECT_TYPE = "object_type";
    public static final String OBJECT_NAME = "object_name";
    public static final String EVENT_TIME = "event_time";
    public static final String PURCHASE_SUCCESS = "purchase_success";
    public static final String API_CALL_SUCCESS = "api_success";

    /**
     * Shares the name EVENT_TYPE with the String constant above; where a value is expected,
     * TrackingData.EVENT_TYPE refers to that string, "event_type".
     */
    public interface EVENT_TYPE {
        String TRACK_APP_INSTALL = "TRACK_APP_INSTALL";
        String TRACK_APP_UNINSTALL = "TRACK_APP_UNINSTALL";
        String TRACK_APP_START = "TRACK_APP_START";
        String TRACK_APP_CRASH = "TRACK_APP_CRASH";
        String TRACK_APP_CLOSE = "TRACK_APP_CLOSE";
        String TRACK_LOCATION = "TRACK_LOCATION";
        String TRACK_EVENT_BUTTON_CLICK = "TRACK_EVENT_BUTTON_CLICK";
        String TRACK_EVENT_WINDOW_OPEN = "TRACK_EVENT_WINDOW_OPEN";
        String TRACK_EVENT_WINDOW_CLOSE = "TRACK_EVENT_WINDOW_CLOSE";
        /**
         * Not the same value as the outer PURCHASE_SUCCESS: this one is upper case, while that one
         * is "purchase_success".
         */
        String PURCHASE_SUCCESS = "PURCHASE_SUCCESS";
        String TRACK_PERSONAL_INFO = "TRACK_PERSONAL_INFO";
        String TRACK_PURCHASE_GG_SUCCESS = "TRACK_PURCHASE_GG_SUCCESS";
    }


}
