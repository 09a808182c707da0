/*
 * Puts a title, with no area ID, into the request's app extension and always sets the content ID;
 * the title is dropped when the request has no app yet.
 */
package com.samsung.android.mas.internal.adrequest.request.fieldsetter;

import com.samsung.android.mas.internal.adrequest.request.model.AdRequest;
import com.samsung.android.mas.internal.adrequest.request.model.Ext;

public class ExtFieldSetter implements FieldSetter {

   private final String title;
   private final String contentId;

    public ExtFieldSetter(String title, String contentId) {
      this.title = title;
      this.contentId = contentId;
    }

    @Override
    public void apply(AdRequest adRequest) {
      adRequest.setAppExt(new Ext(title, null));
      adRequest.setContentId(contentId);
    }
}
