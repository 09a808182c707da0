/*
 * Applies GCF flags to a request. When GCF is not supported, it blanks the advertising ID and
 * empties the bapp list. In every case it writes both flags into the device extension, provided a
 * device exists.
 */
package com.samsung.android.mas.internal.adrequest.request.fieldsetter;

import com.samsung.android.mas.internal.adrequest.request.model.AdRequest;
import com.samsung.android.mas.internal.gcfconsent.GcfConsentState;

public class GcfConsentFieldSetter implements FieldSetter
{

   private final GcfConsentState gcfConsentState;

   public GcfConsentFieldSetter(GcfConsentState gcfConsentState)
   {
      this.gcfConsentState = gcfConsentState;
   }

   @Override
   public void apply(AdRequest adRequest)
   {
      if(!gcfConsentState.gcfSupported)
      {
         adRequest.setIfa("");
         adRequest.setBapp(new String[0]);
      }

      adRequest.setGcfExt(gcfConsentState.gcfSupported, gcfConsentState.gcfConsentRequired);
   }
}
