/*
 * Holds a result code and description, mapped from the JSON keys result_code and description and
 * exposed through read-only getters.
 */
package com.samsung.android.app.spage.ui.game.model.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public class VoBaseResult {
   @SerializedName("result_code")
   private final String resultCode;
   @SerializedName("description")
   private final String description;

   public VoBaseResult() {
      // Mask 3 sets bits 1 and 2, so both fields become empty strings rather than null.
      this(null, null, 3, null);
   }

   /**
    * Stores the values exactly as given, so null is kept here.
    */
   public VoBaseResult(String resultCode, String description) {
      this.resultCode = resultCode;
      this.description = description;
   }

   // Applies the default arguments selected by the mask bits.
   public VoBaseResult(String resultCode, String description, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? "" : resultCode, (mask & 2) != 0 ? "" : description);
   }

   public final String getDescription() {
      return this.description;
   }

   public final String getResultCode() {
      return this.resultCode;
   }
}
