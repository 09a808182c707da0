/*
 * Sends ad events for one ad, at most once per type unless a send fails. sendEvent notifies
 * listeners, then checks and marks the type in the EventSentChecker. dispatchEvent then builds the
 * payload from the AdEvent and AdContext and runs an AdEventRequest asynchronously, with the
 * checkers listening for its result. Marking the type before the request runs means a repeat call
 * made in the meantime is dropped, and a failure can clear the mark through the checker. For event
 * type 1, a start time, when one is set, adds the elapsed milliseconds to the payload.
 */
package com.samsung.android.mas.internal.adevent;

import android.content.Context;
import android.os.SystemClock;

import com.samsung.android.mas.internal.constant.EventNames;
import com.samsung.android.mas.internal.model.AdContext;
import com.samsung.android.mas.internal.model.AdRequest2;
import com.samsung.android.mas.ssp.TaskExecutor;
import com.samsung.android.mas.testhelper.TestStubs;
import com.samsung.android.mas.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {


   protected final AdEvent event;
   protected final AdContext params;
   protected final EventSentChecker sentChecker;
   private final List<AdEventListener> listeners = new ArrayList<>();

   /**
    * Expected in SystemClock.elapsedRealtime milliseconds, since getElapsedTime subtracts it from
    * that clock; 0 means no start time is set.
    */
   private long startTime;

   public void addListeners(List<AdEventListener> listeners) {
      this.listeners.addAll(listeners);
   }

   public AdContext getParams() {
      return params;
   }

   public boolean isSent(int eventType) {
      // Event type 19 may be sent repeatedly
      if (eventType == 19)
         return false;
      // A dispatcher without a checker treats every type except 19 as already sent, so it never
      // dispatches them.
      return sentChecker == null || sentChecker.isSent(eventType);
   }


   public void notifyListeners(final int eventType) {
      for (AdEventListener listener : listeners) {
         listener.onEvent(eventType);
      }
   }

   public void recordEvent(int eventType) {
      TestStubs.reportUnsupported(EventNames.getEventName(eventType));
   }

   public void markSent(final int eventType) {
      if (sentChecker != null) {
         sentChecker.markTypeSent(eventType);
      }
   }

   public AdEvent getEvent() {
      return event;
   }

   public void sendEvent(Context ctx, final int eventType) {
      Logger.logDebug("EventMgr", "Registering AdEvent for eventType : " + eventType);

      // Listeners hear every call, including duplicates that are then dropped.
      notifyListeners(eventType);

      if (isSent(eventType)) {
         Logger.logDebug("EventMgr", "Null EventSentChecker or Duplicate " + eventType + " Event call");
         return;
      }

      // Marking before dispatch stops a second call from sending again while the first request is
      // still in flight.
      markSent(eventType);

      List<EventSentChecker> checkers = new ArrayList<>();
      checkers.add(sentChecker);
      dispatchEvent(ctx, eventType, checkers);
   }

   public void dispatchEvent(Context ctx, final int eventType, List<EventSentChecker> checkers) {

      final AdRequest2 request = event.buildEventModel(ctx, eventType, params);
      stampElapsed(eventType, request);

      final AdEventRequest apiRequest = new AdEventRequest(request);

      for (EventSentChecker checker : checkers) {
         apiRequest.getCallback().addListener(checker);
      }
      TaskExecutor.getInstance().runAsyncJob(ctx, apiRequest);
      // Runs right after the job is handed off, whatever the request's outcome.
      recordEvent(eventType);
   }

   private void stampElapsed(int eventType, AdRequest2 request) {
      // Event type 1 reports the time elapsed since the start time was set
      if (eventType == 1 && isStarted()) {
         // With a start time of 1000 and a current clock of 1450, 450 is recorded.
         request.setAdLoadToImpTime(getElapsedTime());
      }
   }

   private int getElapsedTime() {
      // Milliseconds since the value given to setStartTime.
      return (int) (SystemClock.elapsedRealtime() - startTime);
   }

   private boolean isStarted() {
      return startTime != 0;
   }

   public void setStartTime(long startTime) {
      this.startTime = startTime;
   }

   public EventDispatcher(AdEvent event, AdContext params, EventSentChecker sentChecker) {
      this.event = event;
      this.params = params;
      this.sentChecker = sentChecker;
   }
}
