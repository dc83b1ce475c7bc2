/*
 * Holds no data, so subscribers can react to its type alone.
 */
package com.cyderix.qctt.bus.event;

public class ShortVideoChannelEvent {
}
