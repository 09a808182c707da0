/*
 * Mutable holder for an ad's image, icon, text, URL and ready flag, filled through setters and
 * read back through getters. hasText treats null and empty strings alike as no text, and
 * recycleImage releases the bitmap's pixel memory through Bitmap.recycle.
 */
package com.samsung.android.mas.internal.adassets;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class AdAssets {
   private Bitmap image;
   private Drawable icon;
   private String text;
   /**
    * Set only through setReady; nothing in this class derives it from the other fields.
    */
   private boolean ready;
   private String url;

   public String getUrl() {
      return url;
   }

   public AdAssets() {
   }


   public Bitmap getImage() {
         return image;

   }

   public void setUrl(String url) {
      this.url = url;
   }

   public void setText(String text) {
      this.text = text;
   }

   public void setImage(Bitmap image) {
      this.image = image;
   }

   public void setIcon(Drawable icon) {
      this.icon = icon;
   }

   public void setReady(boolean ready) {
      this.ready = ready;
   }

   public Drawable getIcon() {
      return icon;
   }

   public boolean isReady() {
      return ready;
   }

   public String getText() {
      return text;
   }

   public boolean hasText() {
      return text != null && !text.isEmpty();
   }

   public void recycleImage() {
      // Does nothing when no image has been set.
      if (image != null)
         image.recycle();
   }
}
