/*
 * Single-method contract for objects that can be reset by calling clear.
 */
package com.facebook.rebound.state;

public interface ClearableText {
   void clear();
}
