/*
 * Callbacks for draggable bubble views: creating one from a view, spring-driven updates with an
 * index, drag start and end, clicks, and index lookup.
 */
package com.facebook.rebound.listener;

import android.view.View;
import android.widget.FrameLayout;

import com.facebook.rebound.Spring;

public interface BubbleTouchListener {
   FrameLayout createBubble(View view);

   void onBubbleUpdate(FrameLayout bubble, Spring spring, int index);

   void onBubbleDragStart(FrameLayout bubble);

   void onBubbleDragEnd(FrameLayout bubble);

   void onBubbleClicked(FrameLayout bubble);

   int getBubbleIndex(FrameLayout bubble);
}
