/*
 * Holds no data, so receivers react only to the event type being posted.
 */
package com.zenlalor.event;

public class RefreshVideoPageEvent {
}
