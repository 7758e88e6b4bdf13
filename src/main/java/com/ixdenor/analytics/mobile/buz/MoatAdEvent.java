package com.ixdenor.analytics.mobile.buz;

/**
 * One video ad event handed to a tracker's dispatchEvent: its type and the playhead position (ms)
 * when it happened. The two volume values are what setPlayerVolume takes for muted and unmuted.
 */
public class MoatAdEvent {
    public static final Double VOLUME_MUTED = 0.0;
    public static final Double VOLUME_UNMUTED = 1.0;

    public final MoatAdEventType eventType;
    public final Integer adPlayhead;

    public MoatAdEvent(MoatAdEventType eventType, Integer adPlayhead) {
        this.eventType = eventType;
        this.adPlayhead = adPlayhead;
    }
}
