/*
 * Immutable holder of one boolean developer setting for account consent, with equals, hashCode and
 * toString all built from that flag, so two instances made from the same value compare equal.
 */
package com.samsung.android.app.spage.news.domain.developer.model;

public final class DevAccountConfig {
   public final boolean integratedConsentShortInterval;

   public DevAccountConfig(boolean integratedConsentShortInterval) {
      this.integratedConsentShortInterval = integratedConsentShortInterval;
   }

   public final boolean getIntegratedConsentShortInterval() {
      return this.integratedConsentShortInterval;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof DevAccountConfig)) {
         return false;
      }
      DevAccountConfig config = (DevAccountConfig) other;
      // Equality rests only on the single flag, so true and false give the only two distinct
      // values.
      return this.integratedConsentShortInterval == config.integratedConsentShortInterval;
   }

   @Override
   public int hashCode() {
      return Boolean.hashCode(this.integratedConsentShortInterval);
   }

   @Override
   public String toString() {
      return "DevAccountConfig(integratedConsentShortInterval=" + this.integratedConsentShortInterval + ")";
   }
}
