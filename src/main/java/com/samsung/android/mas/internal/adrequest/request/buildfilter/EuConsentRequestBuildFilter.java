/*
 * Blocks building an ad request when the supplied consent state has coppaOptOut set, and logs the
 * reason; otherwise it allows the build.
 */
package com.samsung.android.mas.internal.adrequest.request.buildfilter;

import com.samsung.android.mas.internal.euconsent.EuConsentState;
import com.samsung.android.mas.utils.Logger;

public class EuConsentRequestBuildFilter implements RequestBuildFilter
{

   private final EuConsentState euConsentState;

   public EuConsentRequestBuildFilter(EuConsentState euConsentState)
   {
      this.euConsentState = euConsentState;
   }

   @Override
   public boolean shouldBuild()
   {
      if(euConsentState.coppaOptOut)
      {
          Logger.logError("EuConsentRequestBuildFilter", "build, Minor Coppa! return.");
         return false;
      }
      return true;
   }
}
