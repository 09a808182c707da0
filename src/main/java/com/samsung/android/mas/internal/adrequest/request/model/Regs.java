/*
 * Request part whose coppa value is always set to 0 by its only constructor.
 */
package com.samsung.android.mas.internal.adrequest.request.model;

class Regs {

    private final int coppa;

    public Regs() {
        coppa = 0;
    }
}
