/*
 * Holds one piece of ad text in a public, mutable field with no accessors.
 */
package com.samsung.android.mas.internal.adassets;

public class AdAssetText{

   public String text;
}
