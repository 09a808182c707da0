/*
 * Callback that is told each event type a dispatcher is asked to send, duplicates included.
 */
package com.samsung.android.mas.internal.adevent;

public interface AdEventListener {
   void onEvent(int eventType);
}
