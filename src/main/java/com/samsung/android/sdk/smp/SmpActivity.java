package com.samsung.android.sdk.smp;

import android.app.Activity;

/**
 * Empty abstract Activity base; subclasses supply all behaviour.
 */
public abstract class SmpActivity extends Activity {
}
