/*
 * Checker variant that leaves type 1 unrecorded as well as type 2, so both may repeat.
 */
package com.samsung.android.mas.internal.adevent;

public class ExtendedEventSentChecker extends EventSentChecker {
   @Override
   public boolean isExempt(int eventType) {
      if (super.isExempt(eventType))
         return true;
      return eventType == 1;
   }

}
