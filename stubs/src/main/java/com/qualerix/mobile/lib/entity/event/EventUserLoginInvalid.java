/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): posted on the
 * default EventBus when the cloud refuses the SDK's session.
 */
package com.qualerix.mobile.lib.entity.event;

public class EventUserLoginInvalid {
}
