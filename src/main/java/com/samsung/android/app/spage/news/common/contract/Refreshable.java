/*
 * Contract for any component that can reload its content on request.
 */
package com.samsung.android.app.spage.news.common.contract;

public interface Refreshable {
    void refresh();
}
