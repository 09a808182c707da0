/*
 * Contract for one step that writes or adjusts fields in an ad request.
 */
package com.samsung.android.mas.internal.adrequest.request.fieldsetter;

import com.samsung.android.mas.internal.adrequest.request.model.AdRequest;

public interface FieldSetter
{
   void apply(AdRequest request);
}
