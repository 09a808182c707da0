/*
 * Recognizes ad-type strings by exact, case-sensitive comparison. Only the native video, image and
 * icon kinds get numeric codes, 1 to 3.
 */
package com.samsung.android.mas.internal.adconstant;

public final class NativeAdTypes {

   public static final int NATIVE_VIDEO = 1;
   public static final int NATIVE_IMAGE = 2;
   public static final int NATIVE_ICON = 3;

   public static boolean isNativeVideo(String adType) {
      return "native video".equals(adType);
   }

   /**
    * Recognized here but given no numeric code, so getNativeAdType returns 0 for it.
    */
   public static boolean isNonNativeVideo(String adType) {
      return "non native video".equals(adType);
   }

   public static boolean isNativeImage(String adType) {
      return "native image".equals(adType);
   }

   public static boolean isNativeIcon(String adType) {
      return "native icon".equals(adType);
   }

   /**
    * Also has no numeric code, so getNativeAdType maps it to 0.
    */
   public static boolean isHtml5Video(String adType) {
      return "html5_video".equals(adType);
   }

   /**
    * Null and unrecognized strings, as well as "non native video" and "html5_video", map to 0.
    */
   public static int getNativeAdType(String adType) {
      if (isNativeVideo(adType)) {
         return NativeAdTypes.NATIVE_VIDEO;

      } else if (isNativeImage(adType)) {
         return NativeAdTypes.NATIVE_IMAGE;

      } else if (isNativeIcon(adType)) {
         return NativeAdTypes.NATIVE_ICON;

      } else {
         return 0;
      }
   }

}
