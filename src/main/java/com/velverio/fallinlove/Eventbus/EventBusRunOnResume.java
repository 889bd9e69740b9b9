/*
 * Declares an empty class with no fields, so only its type distinguishes instances.
 */
package com.velverio.fallinlove.Eventbus;

public class EventBusRunOnResume {
}
