/*
 * Applies EU consent choices to a built ad request. Without purpose-1 consent it blanks the
 * advertising ID and empties the bapp list. With combined consent it adds location. When tcfString
 * and tcfAddtlConsent are both present, it attaches them to the user.
 */
package com.samsung.android.mas.internal.adrequest.request.fieldsetter;

import android.content.Context;

import com.samsung.android.mas.internal.adrequest.request.model.AdRequest;
import com.samsung.android.mas.internal.euconsent.EuConsentState;

public class EuConsentFieldSetter implements FieldSetter
{

   private final Context context;
   private final EuConsentState euConsentState;

   public EuConsentFieldSetter(Context context, EuConsentState euConsentState)
   {
      this.context = context;
      this.euConsentState = euConsentState;
   }

   @Override
   public void apply(AdRequest adRequest)
   {
      if(!euConsentState.iabPurpose1Consent)
      {
         adRequest.setIfa("");
         adRequest.setBapp(new String[0]);
      }

      if(euConsentState.iabCombinedConsent)
      {
         // Has no effect unless the request's device was created before this setter runs.
         adRequest.fetchGeo(context);
      }

      if(euConsentState.tcfString != null && euConsentState.tcfAddtlConsent != null)
      {
         adRequest.setUserData(euConsentState.tcfString, euConsentState.tcfAddtlConsent);
      }
   }
}
