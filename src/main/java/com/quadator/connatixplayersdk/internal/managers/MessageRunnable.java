/*
 * Defers one of two actions: handing two strings to a web player interface's message handler, or
 * wrapping a performance experiment in an event and sending it through an event tracker with
 * metadata. Kind comes from the caller, so target and arguments must match it or the casts in run
 * throw ClassCastException.
 */
package com.quadator.connatixplayersdk.internal.managers;

import events.EventTracker;

import proto.Event;
import proto.EventMetadata;
import proto.PerformanceExperiment;

public final class MessageRunnable implements Runnable {
  public final Object target;

  // 0: forward two strings to the web player interface, otherwise: send a performance experiment event
  public final int kind;

  /**
   * A String for kind 0 and a PerformanceExperiment otherwise.
   */
  public final Object first;

  /**
   * A String for kind 0 and EventMetadata otherwise.
   */
  public final Object second;

  public MessageRunnable(Object target, Object first, Object second, int kind) {
    super();
    this.kind = kind;
    this.target = target;
    this.first = first;
    this.second = second;
  }

  public final void run() {
    switch(this.kind) {
      case 0: {
        WebPlayerInterface.onMessage(((WebPlayerInterface)this.target), ((String)this.first), ((String)this.second));
        return;
      }
      default: {
        Event.Builder builder = Event.newBuilder();
        // Prepares the builder's instance for mutation before the setter writes into it directly.
        builder.copyOnWrite();
        Event.setPerformanceExperiment(builder.instance, ((PerformanceExperiment)this.first));
        ((EventTracker)this.target).send(builder, ((EventMetadata)this.second));
        return;
      }
    }
  }
}
