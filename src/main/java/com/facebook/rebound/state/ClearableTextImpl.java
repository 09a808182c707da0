/*
 * Keeps an integer in a MutableStateFlow that starts at 0 and that clear sets back to 0.
 */
package com.facebook.rebound.state;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ClearableTextImpl implements ClearableText {
   public MutableStateFlow<Integer> state = StateFlowKt.MutableStateFlow(0);

   @Override
   public final void clear() {
      // StateFlow ignores setting an equal value, so clearing a state that is already zero
      // notifies no collectors.
      this.state.setValue(0);
   }

   public final MutableStateFlow<Integer> getState() {
      return this.state;
   }
}
