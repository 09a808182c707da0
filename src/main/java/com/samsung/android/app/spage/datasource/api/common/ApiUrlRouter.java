package com.samsung.android.app.spage.datasource.api.common;

import okhttp3.Request;

/**
 * The router that an API's Route annotation names: gives the host that a request goes to.
 */
public interface ApiUrlRouter {
    String routeUrl(Request request);
}
