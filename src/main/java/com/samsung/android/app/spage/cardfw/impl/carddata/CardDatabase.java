/*
 * Abstract base that CardDatabase_Impl extends, holding one static a_2 built from 1 and 2.
 */
package com.samsung.android.app.spage.cardfw.impl.carddata;

import b.q.a.a_2;
import b.q.c_2;

public abstract class CardDatabase extends c_2 {

    private static final a_2 MIGRATION_1_2 = new a_2(1, 2);

}
