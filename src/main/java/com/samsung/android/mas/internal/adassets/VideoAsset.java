/*
 * Describes a video asset by source, size and duration. The duration arrives as an
 * hours:minutes:seconds string and is stored as whole seconds.
 */
package com.samsung.android.mas.internal.adassets;

import com.samsung.android.mas.utils.Logger;

public class VideoAsset{

   private static String TAG = "Video";
   public String source;
   public int width;
   public int height;
   private long duration;

   /**
    * Converts "hours:minutes:seconds" to total seconds, e.g. "01:02:03" gives 3600 + 120 + 3 =
    * 3723. Null input, a string without exactly three parts, or a non-numeric part is logged and
    * yields 0.
    */
   public static long parseDuration(String durationStr) {
      if (durationStr == null) {
         Logger.logError(TAG, "durationToLong: invalid duration");
         return 0;
      }

      long duration = 0;
      String[] timeStr = durationStr.split(":");

      try {
         if (timeStr.length == 3) {
            long hours = Long.parseLong(timeStr[0]) * 3600;
            long minutes = Long.parseLong(timeStr[1]) * 60;
            // Assigned only after all three parts parse, so a failure partway through still
            // returns 0.
            duration = Long.parseLong(timeStr[2]) + (hours + minutes);
         } else {
            Logger.logError(TAG, "durationToLong: invalid duration");
         }
      } catch (NumberFormatException e) {
         Logger.logError(TAG, "durationToLong: invalid duration");
      }

      return duration;
   }

   public long getDuration() {
      return duration;
   }

   public void setDuration(String duration) {
      // An unparsable string resets the stored duration to 0.
      this.duration = parseDuration(duration);
   }
}
