/*
 * Exception for an already registered push device; its default message repeats the class name.
 */
package com.samsung.android.app.spage.news.domain.push.exception

class PushDeviceAlreadyRegisteredException(msg: String = "PushDeviceAlreadyRegisteredException") : Exception(msg)
