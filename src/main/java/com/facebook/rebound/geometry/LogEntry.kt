/*
 * A log record holding level, tags, text, a repeat count and a timestamp.
 */
package com.facebook.rebound.geometry

class LogEntry(
    val level: Int,
    val tag: String,
    val short: String,
    val message: String,
    var count: Int,
    var timeStamp: String
) {

}
