/*
 * Event variant that sends only click or impression trackers and never sets event trackers on the
 * model.
 */
package com.samsung.android.mas.internal.adevent;

import com.samsung.android.mas.internal.model.AdRequest2;

public class SimpleAdEvent extends ExtraAdEvent {
   @Override
   public void applyEventData(int eventType) {
      // Relies on buildEventModel having set the model first.
      AdRequest2 model = this.model;
      if (eventType == 2) {
         model.setClicktrackers(info.getClickTrackers());
      } else {
         model.setImptrackers(info.getImpTrackers());
      }
   }

   public SimpleAdEvent(String eventType) {
      super(eventType);
   }
}
