/*
 * Empty abstract Android Application subclass, usable only through a concrete subclass.
 */
package com.samsung.android.app.spage;

import android.app.Application;

public abstract class SpageBaseApplication extends Application {
}
