/*
 * AdEvent whose payload also carries the content id and IP app title from the AdContext.
 */
package com.samsung.android.mas.internal.adevent;

import android.content.Context;

import com.samsung.android.mas.internal.model.AdContext;
import com.samsung.android.mas.internal.model.AdRequest2;

public class ExtraAdEvent extends AdEvent {
   @Override
   public AdRequest2 createEventModel(Context context, AdContext adContext) {
      // Added after the base fields, so these are also set only when the cached model is first
      // created.
      AdRequest2 model = super.createEventModel(context, adContext);
      model.setContentId(adContext.contentId);
      model.setIPAppTitle(adContext.ipAppTitle);
      return model;
   }

   public ExtraAdEvent(String eventType) {
      super(eventType);
   }
}
