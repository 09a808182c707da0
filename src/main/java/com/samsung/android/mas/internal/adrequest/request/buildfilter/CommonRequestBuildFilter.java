/*
 * Decides whether an ad request may be built for one placement. It rejects the request when the
 * placement is null, when its ID is not in the configured allowed list, or when the user is a
 * child. Each rejection logs one error with the reason and returns false.
 */
package com.samsung.android.mas.internal.adrequest.request.buildfilter;

import com.samsung.android.mas.ads.UserAge;
import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.internal.model.AdPlacement;
import com.samsung.android.mas.utils.Logger;

import java.util.List;

public class CommonRequestBuildFilter implements RequestBuildFilter
{
   private final AdPlacement placement;

   @Override
   public boolean shouldBuild(){
      String errorMessage="";

      // The checks run in order and the first one that fails sets the message, so a null placement
      // never reaches the ID lookup.
      if(placement == null) {
         errorMessage = "build, Invalid placement! return.";
      } else if(!isPlacementIdAllowed(placement)) {
          errorMessage = "build, Invalid placement Id! return.";

      }else if(isChildUser()) {
          errorMessage = "build, Coppa is enforced! return.";
      }else{
         return true;
      }
      Logger.logError("CommonRequestBuildFilter", errorMessage);

      return false;
   }

   private boolean isPlacementIdAllowed(AdPlacement placement){
      List<String> whitelist = AdConfigLoader.getInstance().getAllowedPlacementIds();

      //If there is no whitelist, every placement is allowed.
      if(whitelist == null) {
         return true;
      }

      // Iterate over the whitelist and checks if the placementId is allowed.
      for(String placementId : whitelist) {
         if(placement.getPlacementId().equals(placementId)) {
            return true;
         }
      }

     // A list that is present but empty allows no placement at all.
     return false;
   }

   public CommonRequestBuildFilter(AdPlacement placement){
      this.placement = placement;
   }

    private boolean isChildUser()
    {
        return UserAge.isChild();
    }
}
