package com.samsung.android.app.spage.ui.common.model

/** The tabbed version's services, by the type that the config server's tab list gives them. */
enum class ServiceType {
    TVPLUS,
}
