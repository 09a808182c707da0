/*
 * Contact card presenter for a rejected-call model that adds only a creation log; its constructor
 * is private, so other classes cannot call it.
 */
package com.samsung.android.app.spage.card.qcontact.presenter;

import android.content.Context;

import com.samsung.android.app.spage.card.qcontact.model.QContactRejectCallModel;
import com.samsung.android.app.spage.log.AppLog2;

final class QContactRejectCardPresenter extends QContactCardPresenter {

    private QContactRejectCardPresenter(QContactRejectCallModel model, Context context) {
        super(model, context);
        AppLog2.debug("QContactRejectCardPresenter", "created");
    }
}
