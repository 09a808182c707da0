/*
 * Empty abstract base with only a no-argument constructor and no behaviour.
 */
package com.samsung.android.app.spage.news.main;

public abstract class MainBase {
    public MainBase() {
    }
}
