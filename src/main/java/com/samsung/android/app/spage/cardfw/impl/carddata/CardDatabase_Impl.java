/*
 * Concrete CardDatabase whose a() builds a b_2 from itself and the CardContentTable and
 * CardMetaTable names.
 */
package com.samsung.android.app.spage.cardfw.impl.carddata;

import b.q.b_2;

public final class CardDatabase_Impl extends CardDatabase {
  @Override
  protected b_2 a() {
    return new b_2(this, "CardContentTable","CardMetaTable");
  }
}
