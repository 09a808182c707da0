/*
 * Contact card presenter for a favorite-contact model that adds only a creation log; its
 * constructor is private, so other classes cannot call it.
 */
package com.samsung.android.app.spage.card.qcontact.presenter;

import android.content.Context;

import com.samsung.android.app.spage.card.qcontact.model.QContactFavoriteModel;
import com.samsung.android.app.spage.log.AppLog2;

final class QContactFavoriteCardPresenter extends QContactCardPresenter {

    private QContactFavoriteCardPresenter(QContactFavoriteModel model, Context context) {
        super(model, context);
        AppLog2.debug("QContactFavoriteCardPresenter", "created");
    }
}
