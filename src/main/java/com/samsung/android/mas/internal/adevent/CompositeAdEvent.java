/*
 * Sends one combined event on behalf of several child dispatchers. Each valid child has its
 * listeners notified, and is skipped if it already sent the type. Otherwise the child is marked
 * sent, and its first bid, trackers and checker are gathered. The gathered bids and trackers
 * replace this composite's own event data, and a single request goes out with every gathered
 * checker listening to its result.
 */
package com.samsung.android.mas.internal.adevent;

import android.content.Context;

import com.samsung.android.mas.internal.model.AdContext;
import com.samsung.android.mas.internal.model.BidInfo;
import com.samsung.android.mas.internal.model.TrackerCollection;

import java.util.ArrayList;
import java.util.List;

public class CompositeAdEvent extends EventDispatcher {
   private final List<EventDispatcher> children = new ArrayList<>();

   private boolean isInvalid(EventDispatcher child) {
      // Children lacking an event or context are skipped entirely, and their listeners are not
      // notified.
      return child == null || child.event == null || child.params == null;
   }

   @Override
   public void sendEvent(Context ctx, int eventType) {
      final List<EventSentChecker> checkers = new ArrayList<>();
      final List<BidInfo> items = new ArrayList<>();
      final TrackerCollection info = new TrackerCollection();

      for (EventDispatcher forwarder : children) {

         if (isInvalid(forwarder))
            continue;

         forwarder.notifyListeners(eventType);

         if (forwarder.isSent(eventType))
            continue;

         forwarder.markSent(eventType);
         checkers.add(forwarder.sentChecker);
         // getFirstItem returns null for a child with no bids, and that null is added as-is.
         items.add(forwarder.event.getFirstItem());
         info.merge(forwarder.event.getInfo());
      }

      // Items and trackers are replaced even when no child contributed, which leaves them empty.
      event.setItems(items);
      event.setInfo(info);

      if (!checkers.isEmpty()) {
         dispatchEvent(ctx, eventType, checkers);
      }
   }

   public CompositeAdEvent(AdEvent event, AdContext params) {
      // Has no checker of its own; deduplication happens per child.
      super(event, params, null);
   }

   public void setChildren(List<EventDispatcher> children) {
      this.children.clear();
      this.children.addAll(children);
   }
}
