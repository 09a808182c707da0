package com.samsung.android.app.spage.news.domain.push.entity

/**
 * Adds nothing to PushAction and is abstract, so only subclasses get instantiated.
 */
abstract class PushEntity : PushAction()
