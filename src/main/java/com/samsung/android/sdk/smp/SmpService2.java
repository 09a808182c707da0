package com.samsung.android.sdk.smp;

import android.app.Service;

/**
 * Empty abstract Service base; subclasses supply all behaviour.
 */
public abstract class SmpService2 extends Service {
}
