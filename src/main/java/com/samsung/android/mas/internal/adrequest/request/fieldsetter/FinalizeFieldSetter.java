/*
 * Runs the request's init step, which adds the source and the native API values, but only when
 * constructed with isTest set to true.
 */
package com.samsung.android.mas.internal.adrequest.request.fieldsetter;

import com.samsung.android.mas.internal.adrequest.request.model.AdRequest;

public class FinalizeFieldSetter implements FieldSetter {

  private final boolean isTest;

  public FinalizeFieldSetter(boolean isTest) {
    this.isTest = isTest;
  }

  @Override
  public void apply(AdRequest adRequest) {
    if (isTest) {
      adRequest.init();
    }
  }
}
