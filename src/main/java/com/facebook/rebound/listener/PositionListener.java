/*
 * Receives position updates as either one value or an x and y pair.
 */
package com.facebook.rebound.listener;

public interface PositionListener {
   void onPositionChanged(double value);

   void onPositionChanged(double x, double y);
}
