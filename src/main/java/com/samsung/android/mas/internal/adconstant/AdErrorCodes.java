/*
 * Translates internal error codes into the codes that are reported, and extends AdError.
 */
package com.samsung.android.mas.internal.adconstant;

import com.samsung.android.mas.ads.AdError;

public final class AdErrorCodes extends AdError {

   // Request-validation codes 301..307 are reported as the generic code 203
   public static int mapErrorCode(int code) {
      switch (code) {
         case 301:
         case 302:
         case 303:
         case 304:
         case 305:
         case 306:
         case 307:
            return 203;
         default:
            // Any other code, such as 500, is returned unchanged.
            return code;
      }
   }

}
