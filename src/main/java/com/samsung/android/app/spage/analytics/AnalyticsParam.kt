package com.samsung.android.app.spage.analytics

/** A parameter of a tabbed-version event: a key and its value. */
class AnalyticsParam(val key: AnalyticsParamKey, val value: Any)
