package com.samsung.android.mas.internal.adrequest.request.model;

@SuppressWarnings("unused")
class GcfExt
{

   private Gcf gcf;

   /**
    * Flags are sent as strings. For example, supported but no consent needed gives pa "1" and tp
    * "0".
    */
   public GcfExt(boolean gcfSupported, boolean gcfConsentRequired)
   {
      this.gcf = new Gcf(gcfSupported, gcfConsentRequired);
   }

   public static class Gcf {
      private String pa;
      private String tp;

      public Gcf(boolean gcfSupported, boolean gcfConsentRequired)
      {
         this.pa = gcfSupported ? "1" : "0";
         this.tp = gcfConsentRequired ? "1" : "0";
      }
   }
}
