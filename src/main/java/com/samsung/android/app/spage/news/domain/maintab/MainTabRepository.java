package com.samsung.android.app.spage.news.domain.maintab;

import com.samsung.android.app.spage.news.domain.config.entity.TabType;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.f_2;

public interface MainTabRepository {
   Object clearTabs(Continuation continuation);

   Object loadSelectedTab(Continuation continuation);

   Object loadTabConfig(Continuation continuation);

   Object loadTabs(Continuation continuation);

   f_2 observeSelectedTab();

   f_2 observeTabChanges();

   f_2 observeTabList();

   f_2 observeTabVisibility();

   f_2 observeVisitedTabs();

   /**
    * visited is the only parameter with a default (true), which is supplied through
    * DefaultImpls.visitTabWithDefaults.
    */
   Object visitTab(TabType tabType, boolean visited, Continuation continuation);

   abstract class DefaultImpls {
      // Calls visitTab, using true for the flag when bit 2 of the mask is set.
      public static Object visitTabWithDefaults(MainTabRepository repository, TabType tabType, boolean visited, Continuation continuation, int mask, Object marker) {
         // A non-null marker signals a super call with default arguments, which this target
         // rejects with UnsupportedOperationException.
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: visitTab");
         } else {
            // Mask value 2 flags the second parameter, visited, as omitted. tabType has no
            // default.
            if ((mask & 2) != 0) {
               visited = true;
            }

            return repository.visitTab(tabType, visited, continuation);
         }
      }
   }
}
