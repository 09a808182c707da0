package com.samsung.android.mas.internal.request;

class Regs
{
    /**
     * 1 when the request is subject to COPPA, otherwise 0.
     */
    private final int coppa; /*signal if request is subject to the US COPPA law*/

    Regs(int coppa)
    {
        this.coppa = coppa;
    }

}
