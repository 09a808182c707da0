package com.facebook.rebound.state;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.f_2;

public final class ClearableTextImpl implements ClearableText {
   public MutableStateFlow state = StateFlowKt.MutableStateFlow(0);

   @Override
   public final void clear() {
      // Setting 0 when the value is already 0 emits nothing to collectors.
      this.state.setValue(0);
   }

   public final f_2 getState() {
      return this.state;
   }
}
