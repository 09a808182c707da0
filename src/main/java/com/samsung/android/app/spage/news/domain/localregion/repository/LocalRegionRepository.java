package com.samsung.android.app.spage.news.domain.localregion.repository;

import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory2;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.f_2;

public interface LocalRegionRepository {
   Object clearRegions(Continuation continuation);

   Object deleteRegions(List regions, Continuation continuation);

   Object detectRegion(Continuation continuation);

   Object fetchCurrentRegion(Continuation continuation);

   Object fetchRegion(String regionId, Continuation continuation);

   /**
    * force is the only parameter with a default (false), which is supplied through
    * DefaultImpls.followWithDefaults.
    */
   Object follow(String regionId, PublisherCategory2 category, boolean force, Continuation continuation);

   f_2 observeCurrentRegion();

   f_2 observeFollowedRegions();

   f_2 observeRegionById(String regionId);

   f_2 observeRegionList();

   f_2 observeSelectedRegion();

   void refreshRegions();

   Object saveRegion(String regionId, PublisherCategory2 category, Continuation continuation);

   Object saveRegions(List regions, Continuation continuation);

   Object syncRegions(Continuation continuation);

   Object unFollow(String regionId, Continuation continuation);

   Object updateRegion(boolean enabled, String regionId, Continuation continuation);

   abstract class DefaultImpls {
      // Calls follow, using false for the flag when bit 4 of the mask is set.
      public static Object followWithDefaults(LocalRegionRepository repository, String regionId, PublisherCategory2 category, boolean force, Continuation continuation, int mask, Object marker) {
         // A non-null marker signals a super call with default arguments, which this bridge
         // rejects by throwing.
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: follow");
         } else {
            // Mask value 4 flags the third parameter, force, as omitted. regionId and category
            // have no defaults.
            if ((mask & 4) != 0) {
               force = false;
            }

            return repository.follow(regionId, category, force, continuation);
         }
      }
   }
}
