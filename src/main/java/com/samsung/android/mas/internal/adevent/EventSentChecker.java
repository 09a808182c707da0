/*
 * Tracks which event types count as already sent. It starts with the reserved codes from
 * EventNames preloaded, so those types report as sent from the outset. A type is marked when it is
 * sent. As a ValueListener on the request callback, the checker removes the mark again on error,
 * so that type may be retried.
 */
package com.samsung.android.mas.internal.adevent;

import com.samsung.android.mas.internal.constant.EventNames;
import com.samsung.android.mas.utils.CollectionUtils;
import com.samsung.android.mas.utils.ValueHolder;
import com.samsung.android.mas.utils.ValueListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventSentChecker  implements ValueListener {
   private final Set<Integer> sentTypes;
   private static final List<Integer> defaultTypes =
      CollectionUtils.toList(EventNames.reservedCodes);

   public EventSentChecker() {
      sentTypes = new HashSet<>(defaultTypes);
   }

   public void markTypeSent(int eventType) {
      // Type 2 is never recorded, so it may be sent repeatedly.
      if (isExempt(eventType)) return;
      sentTypes.add(eventType);
   }

   @Override
   public void onSuccess(ValueHolder holder) {}

   @Override
   public void onError(ValueHolder holder) {
      // Expects the holder's value to be the Integer event type that AdEventRequest supplies.
      unmarkSent(((Integer) holder.value));
   }

   public boolean isExempt(int eventType) {
      return eventType == 2;
   }

   private void unmarkSent(int eventType) {
      sentTypes.remove(eventType);
   }

   public boolean isSent(int eventType) {
      return sentTypes.contains(eventType);
   }

}
