/*
 * Contract for starting an OM session on a view.
 */
package com.samsung.android.mas.internal.om;

import android.view.View;

public interface OmSessionStarter {
    void startOmSession(View view, boolean omSdkExpanded);
}
