/*
 * Reports whether certain request fields are on the blocked-field list from the ad configuration.
 * The list is read again on every call, and a null list blocks nothing.
 */
package com.samsung.android.mas.internal.adrequest.request.fieldblocker;

import com.samsung.android.mas.internal.configuration.AdConfigLoader;

import java.util.List;

public final class FieldBlocker
{
   public static boolean isBappBlocked(){
      List<String> whitelist = AdConfigLoader.getInstance().getBlockedFields();

      return whitelist != null && whitelist.contains("adrequest.bapp");
   }

   public static boolean isGeoBlocked()
   {
      List<String> whitelist = AdConfigLoader.getInstance().getBlockedFields();
      return whitelist != null && whitelist.contains("device.geo");
   }

   public static boolean isIpBlocked()
   {
      List<String> whitelist = AdConfigLoader.getInstance().getBlockedFields();
      // IP counts as blocked only when both the IPv4 and IPv6 entries are listed; either entry
      // alone blocks neither address.
      return whitelist != null && whitelist.contains("device.ip") && whitelist.contains("device.ipv6");
   }
}
