/*
 * Exception for a push device that is not registered; its default message repeats the class name.
 */
package com.samsung.android.app.spage.news.domain.push.exception

class PushDeviceNotRegisteredException(msg: String = "PushDeviceNotRegisteredException") : Exception(msg)
