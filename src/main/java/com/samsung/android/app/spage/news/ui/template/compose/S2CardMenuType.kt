package com.samsung.android.app.spage.news.ui.template.compose

/** An entry of a card's drop-down menu: a [com.samsung.android.app.spage.news.ui.template.model.TitledValue] or the divider [DefaultHolder.Instance]. */
typealias S2CardMenuType = Any
