/*
 * Declares a request type with no fields and only a no-argument constructor.
 */
package com.samsung.android.mas.internal.adrequest.request.model;

class TitleRequest {

    public TitleRequest() {
    }
}
