// Stand-in for the vendor cover SDK's cover state, which can't be had: whether the cover is open
// (its switch on).
package com.samsung.android.sdk.cover;

public class ScoverState {
    private final boolean switchState;

    public ScoverState(boolean switchState) {
        this.switchState = switchState;
    }

    public boolean getSwitchState() {
        return switchState;
    }
}
