/*
 * Immutable bundle of seven developer advertising settings, three booleans and four ints, passed
 * around as one value. Equals, hashCode and toString each cover all seven fields, so instances
 * compare by content. The constructor takes the fields in a different order from their
 * declarations, so callers passing arguments by position must follow the parameter list, not the
 * field list.
 */
package com.samsung.android.app.spage.news.domain.developer.model;

public final class DevAdConfig {
   public final boolean adFailureTestMode;
   public final int adFailPercent;
   public final boolean allowBannerFromFold;
   public final int maxImageAdCount;
   public final int maxVideoAdCount;
   public final boolean sectionImpPercentTestMode;
   public final int sectionPercentForLoadAd;

   /**
    * Each argument is stored exactly as given with no range checks, so percent or count values
    * below zero or above one hundred pass through unchanged.
    */
   public DevAdConfig(boolean allowBannerFromFold, boolean sectionImpPercentTestMode, int sectionPercentForLoadAd, boolean adFailureTestMode, int adFailPercent, int maxVideoAdCount, int maxImageAdCount) {
      this.allowBannerFromFold = allowBannerFromFold;
      this.sectionImpPercentTestMode = sectionImpPercentTestMode;
      this.sectionPercentForLoadAd = sectionPercentForLoadAd;
      this.adFailureTestMode = adFailureTestMode;
      this.adFailPercent = adFailPercent;
      this.maxVideoAdCount = maxVideoAdCount;
      this.maxImageAdCount = maxImageAdCount;
   }

   public final int getAdFailPercent() {
      return this.adFailPercent;
   }

   public final boolean getAdFailureTestMode() {
      return this.adFailureTestMode;
   }

   public final boolean getAllowBannerFromFold() {
      return this.allowBannerFromFold;
   }

   public final int getMaxImageAdCount() {
      return this.maxImageAdCount;
   }

   public final int getMaxVideoAdCount() {
      return this.maxVideoAdCount;
   }

   public final boolean getSectionImpPercentTestMode() {
      return this.sectionImpPercentTestMode;
   }

   public final int getSectionPercentForLoadAd() {
      return this.sectionPercentForLoadAd;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof DevAdConfig)) {
         return false;
      }
      DevAdConfig config = (DevAdConfig) other;
      // Fields are compared in constructor order and the first mismatch returns false at once; the
      // final comparison decides the result only when all earlier ones match.
      if (this.allowBannerFromFold != config.allowBannerFromFold) {
         return false;
      }
      if (this.sectionImpPercentTestMode != config.sectionImpPercentTestMode) {
         return false;
      }
      if (this.sectionPercentForLoadAd != config.sectionPercentForLoadAd) {
         return false;
      }
      if (this.adFailureTestMode != config.adFailureTestMode) {
         return false;
      }
      if (this.adFailPercent != config.adFailPercent) {
         return false;
      }
      if (this.maxVideoAdCount != config.maxVideoAdCount) {
         return false;
      }
      return this.maxImageAdCount == config.maxImageAdCount;
   }

   @Override
   public int hashCode() {
      // Boolean.hashCode yields 1231 for true and 1237 for false, while Integer.hashCode is the
      // int value itself.
      int allowBannerHash = Boolean.hashCode(this.allowBannerFromFold);
      int sectionImpHash = Boolean.hashCode(this.sectionImpPercentTestMode);
      int sectionPercentHash = Integer.hashCode(this.sectionPercentForLoadAd);
      int adFailureHash = Boolean.hashCode(this.adFailureTestMode);
      int adFailPercentHash = Integer.hashCode(this.adFailPercent);
      // Each step multiplies the running value by 31 and adds the next field's hash in constructor
      // order, so swapping two field values changes the hash; int overflow simply wraps around.
      return (((((allowBannerHash * 31 + sectionImpHash) * 31 + sectionPercentHash) * 31 + adFailureHash) * 31 + adFailPercentHash) * 31 + Integer.hashCode(this.maxVideoAdCount)) * 31 + Integer.hashCode(this.maxImageAdCount);
   }

   @Override
   public String toString() {
      return "DevAdConfig(allowBannerFromFold=" + this.allowBannerFromFold + ", sectionImpPercentTestMode=" + this.sectionImpPercentTestMode + ", sectionPercentForLoadAd=" + this.sectionPercentForLoadAd + ", adFailureTestMode=" + this.adFailureTestMode + ", adFailPercent=" + this.adFailPercent + ", maxVideoAdCount=" + this.maxVideoAdCount + ", maxImageAdCount=" + this.maxImageAdCount + ")";
   }
}
